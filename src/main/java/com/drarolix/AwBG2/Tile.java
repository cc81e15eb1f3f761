package com.drarolix.AwBG2;

import javax.microedition.lcdui.Graphics;
import unnamed.Platform;

/**
 * One square of the board. occupants holds the slots that have been sent here, in order, with 4
 * for an empty entry; on tile 100 that is the finishing order.
 */
final class Tile
{
  static final int SIZE = 21;
  private static final int FLASH_MS = 400;

  short x;
  short y;
  short right;
  short bottom;
  byte ladderIndex;
  byte snakeIndex;
  final byte[] occupants = { 4, 4, 4, 4 };
  private long flashEnd;

  Tile( GameScreen screen ) {
  }

  final void setOwner( byte slot ) {
    for( int i = 0 ; i < occupants.length ; i++ ) {
      if( occupants[i] == slot )
        return;
      if( occupants[i] == 4 ) {
        occupants[i] = slot;
        return;
      }
    }
  }

  final void highlight() {
    flashEnd = Platform.now() + FLASH_MS;
  }

  // The point a ship stands at: its corner inside the tile.
  final int getX() {
    return right;
  }

  final int getY() {
    return bottom;
  }

  final void render( Graphics g ) {
    if( Platform.now() < flashEnd ) {
      g.setColor( 0xFFFF80 );
      g.fillRect( x, y, SIZE, SIZE );
    }
  }
}

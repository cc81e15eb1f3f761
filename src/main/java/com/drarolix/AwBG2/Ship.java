package com.drarolix.AwBG2;

import javax.microedition.lcdui.Graphics;
import unnamed.Platform;
import unnamed.Point;

/**
 * The piece of one slot. screenX and screenY are where it is drawn; tileX, tileY and goalX, goalY
 * are the start and end of the current leg in fixed point. step is the tile it is on or walking to
 * and goalStep the tile the move ends on. GameScreen.updateShips moves it.
 */
final class Ship
{
  static final int SIZE = 17;

  final GameScreen screen;
  boolean active;
  boolean moving;
  boolean arrived;
  boolean stopped;
  boolean atEnd;
  boolean pathing;
  boolean flashing;
  boolean flashUp;
  byte number;
  byte step;
  byte goalStep;
  byte pathIndex;
  byte pathStep;
  int screenX;
  int screenY;
  int tileX;
  int tileY;
  int goalX;
  int goalY;
  int duration;
  int flashCount;
  long startTime;
  private boolean highlighted;

  Ship( GameScreen screen ) {
    this.screen = screen;
  }

  // Asks for the area the ship covers to be painted again.
  final void refresh() {
    GameApp.instance.canvas.repaint( screenX, screenY, SIZE + 1, SIZE + 1 );
  }

  // Starts a leg from where the ship is drawn to (x, y), from now on.
  final void moveTo( int x, int y, boolean moving, boolean stopped ) {
    tileX = GameApp.toFixedX( screenX );
    tileY = GameApp.toFixedY( screenY );
    goalX = GameApp.toFixedX( x );
    goalY = GameApp.toFixedY( y );
    this.moving = moving;
    this.stopped = stopped;
    arrived = false;
    startTime = Platform.now();
  }

  // Gives the next path point of snake-table row pathIndex - 1, or false when all four are used.
  final boolean findNextTile( Point point ) {
    short[] row = GameScreen.snakeTable[ pathIndex - 1 ];
    int column = 2 + pathStep * 2;

    if( column + 1 >= row.length )
      return false;
    point.x = row[ column ];
    point.y = row[ column + 1 ];
    pathStep++;
    return true;
  }

  final void setHighlighted( boolean highlighted ) {
    this.highlighted = highlighted;
  }

  // Drawn in the colour of its slot; the ship that is not highlighted gets a ring, and a flashing
  // ship is hidden for half of each swing of flashCount.
  final void render( Graphics g ) {
    if( flashing && ( flashCount < 5 ) )
      return;
    g.setColor( ( ( Player )screen.players.elementAt( number ) ).getColor() );
    g.fillArc( screenX, screenY, SIZE, SIZE, 0, 360 );
    if( !highlighted ) {
      g.setColor( 0 );
      g.drawArc( screenX, screenY, SIZE, SIZE, 0, 360 );
    }
  }
}

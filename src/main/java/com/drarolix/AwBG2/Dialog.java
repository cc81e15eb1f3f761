package com.drarolix.AwBG2;

import javax.microedition.lcdui.Graphics;

/**
 * The die roll of a turn. A human's dialog closes on a key, a computer's by itself after a moment;
 * the menu soft key asks for the menu instead. Keys are kept until update acts on them.
 */
final class Dialog
{
  /** Frames a computer's roll stays on screen. */
  private static final int COMPUTER_FRAMES = 60;

  final boolean computer;
  final Die die = new Die();
  private char key;
  private int frames;

  Dialog( boolean computer ) {
    this.computer = computer;
  }

  final void onChar( char key ) {
    this.key = key;
  }

  final void update() {
    GameScreen screen = GameApp.instance.screen;

    if( frames++ == 0 )
      screen.updateStatusText();
    if( key == GameApp.MENU_KEY ) {
      screen.pendingChange = true;
    } else if( computer ? ( frames > COMPUTER_FRAMES ) : ( key != 0 ) ) {
      screen.dialog = null;
      screen.updateStatusText();
    }
    key = 0;
  }

  final void render() {
    GameScreen screen = GameApp.instance.screen;
    Graphics g = GameApp.instance.canvasGraphics;

    g.setColor( 0xFFFFFF );
    g.fillRect( 90, 110, 60, 60 );
    g.setColor( 0 );
    g.drawRect( 90, 110, 60, 60 );
    screen.graphics.drawSprite( 37, 104, 124, 0, 255 );
    screen.graphics.drawSprite( 38 + ( die.value - 1 ), 104, 124, 0, 255 );
    screen.graphics.drawText( String.valueOf( die.value ), screen.title, 116, 130, 0, 0, 256 );
  }

  /** The face of the die. */
  static final class Die
  {
    int value;

    final void setValue( int value ) {
      this.value = value;
    }
  }
}

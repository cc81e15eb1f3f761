package com.drarolix.AwBG2;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import unnamed.Graphics;

/**
 * A screen of turns: its players, the selected one, the open dialog and the end of the game.
 */
public abstract class BaseScreen
{
  /** Frames that the winner flashes before the places are shown. */
  private static final int FINISH_FRAMES = 150;

  Graphics graphics;
  Font title = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM );
  Vector players = new Vector();
  Component selectedPlayer;
  Dialog dialog;
  Music music;
  int[] counters = GameApp.instance.counters;
  boolean finished;
  boolean hidden;
  boolean pendingChange;
  int pendingScore;
  int finishCount;

  abstract void finishMenu();

  abstract void updateStatusText();

  // Passes the turn to the next player once the selected one is done; once the game is finished,
  // counts the winner's flashing and then asks for the places.
  void updateState() {
    if( finished ) {
      if( ++finishCount == FINISH_FRAMES )
        finishMenu();
      return;
    }
    if( selectedPlayer.checkTurn() && !finished ) {
      int next = ( players.indexOf( selectedPlayer ) + 1 ) % players.size();
      selectedPlayer.setActive( false );
      selectedPlayer = ( Component )players.elementAt( next );
      selectedPlayer.setActive( true );
    }
  }

  public void handleInput() {
    for( int i = 0 ; i < players.size() ; i++ )
      ( ( Component )players.elementAt( i ) ).update();
  }
}

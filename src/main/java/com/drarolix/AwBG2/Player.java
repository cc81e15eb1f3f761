/*
 * Drives one board slot's turn through a small step machine on GameScreen. update moves step from
 * 0 (resolve any pending jump, then roll) to 1 (walk by the roll) to 2 (turn done), looping back
 * to 0 after a 6 that does not aim at tile 100. setActive resets step and makes this player's
 * colorIndex the screen's current slot, so the screen methods update calls act on this player's
 * ship. When a human player has focus, onChar calls checkTurn, which records a finishing place
 * once the ship's goal is 100.
 */
package com.drarolix.AwBG2;

import unnamed.Graphics;
import unnamed.InputResult;

public final class Player extends Component
{

  /**
   * Slot 0 to 3. The constructor sets it to 4 until GameScreen assigns a slot, and 4 falls to the
   * default colour and icon.
   */
  byte colorIndex;
  private byte step = 0;
  int type = 0;
  byte result = 0;
  private boolean locked = false;

  public Player( GameScreen screen )
  {
    this.screen = screen;
    active = false;
    colorIndex = 4;
    type = 1;
    counters = this.screen.counters;
  }

  public final boolean appendTo(StringBuffer buffer) {
    buffer.append(label);
    return true;
  }

  public final void update() {
     GameScreen state = ( GameScreen ) screen;

    // Only the active player with no finishing place yet acts; type 0 players jump straight to
    // step 2.
    if( active && ( result == 0 ) ) {
      if( type != 0 ) {
        switch( state.phase ) {
          case 0: {
            // Phase 0 runs once per game: it schedules screen change 17 and moves the shared phase
            // to 1.
            GameApp.instance.nextScreen = new ScreenChange( 17 );
            screen.pendingChange = true;
            state.phase = 1;
            return;
          }
          case 1: {
            switch( step ) {
              case 0: {
                // advanceShip returns false while the ship moves or a jump has just started, so
                // the step is retried on a later update.
                if( state.advanceShip() ) {
                  state.showDialog(
                     (type == 2),
                     0
                    );
                  step = 1;
                }
                break;
              }
              case 1: {
                if( state.advanceShip() ) {
                  state.moveShipToTarget();
                  // A roll of 6 gives another turn unless the ship is now headed for tile 100.
                  if( ( state.getRoll() == 6 ) && ( state.isShipAtGoal() == false ) ) {
                    step = 0;
                    break;
                  }
                  step = 2;
                } else {
                  break;
                }
                break;
              }
            }
            break;
          }
        }
      } else {
        step = 2;
      }
    }
  }

  public final InputResult onChar(char key) {
    if( screen.dialog != null ) {
      screen.dialog.onChar( key );
      return InputResult.CONSUMED;
    }

    if( type == 1 ) {
      if( isFocused() ) {
        checkTurn();
      }
    }
    return InputResult.NONE;
  }

  public final boolean checkTurn() {
    GameScreen state = ( GameScreen ) screen;
    if( active && (step == 2) ) {
      if( ( result == 0 ) && state.isShipAtGoal() ) {
        // nextPlace raises the shared placesTaken count, so finishers get 1, 2, 3 in order of
        // arrival.
        result = state.nextPlace();
        if( result > 0 ) {
          if( result == 1 ) {
            if( state.hasPlayed == false ) {
              // Display an info screen
              GameApp.instance.nextScreen = new ScreenChange( 18 );
            }
          } else if( result >= 3 ) {
            // The third ship home ends the game
            state.finishGame();
          }
        }
      }
      return true;
    }
    return false;
  }

  public final InputResult getState() {
    return InputResult.NONE;
  }

  public final void setActive( boolean active ) {
    this.active = active;
    if( this.active ) {
      GameScreen state = ( GameScreen )screen;
      step = 0;
      state.setCurrentSlot( colorIndex );
      // Type 0 players and those already placed skip straight to the finished step.
      if( ( type == 0 ) || ( result > 0 ) )
        step = 2;
    }
  }

  final void setLabel( String string ) {
    label = string;
  }

  public final int getColor()
  {
    int c = 0;

    switch( colorIndex ) {
      case 0:
        c = Graphics.rgb( 
                 110, 140, 255
                );
        break;
      case 1:
        c = Graphics.rgb( 
                  255, 110, 110
                );
        break;
      case 2:
        c = Graphics.rgb( 
                 100, 255, 50
                );
        break;
      default:
        c = Graphics.rgb( 
                 255, 235, 50
                );
        break;
    }
    return c;
  }

  public final int getIconId() {
    int c = 0;

    switch( colorIndex ) {
      case 0:
        c = 33;
        break;
      case 1:
        c = 34;
        break;
      case 2:
        c = 35;
        break;
      default:
        c = 36;
        break;
    }
    return c;
  }

  public final boolean isEnabled() {
    if( type == 0 )
      return false;
    return true;
  }
}

package com.drarolix.AwBG2;

import unnamed.Picture;
import unnamed.Platform;
import unnamed.Point;
import unnamed.StringUtil;

/**
 * A 10x10 board of tiles numbered 1 to 100, with four player slots and one ship per slot. Die
 * rolls move ships tile by tile. Ladder entries lift a ship to a higher tile, and snake-table
 * entries send it down along a path.
 */
public final class GameScreen extends BaseScreen
{
  boolean hasPlayed = false;
  private static Picture background;
  private int timer;
  private Tile [][] grid = new Tile [10] [10];
  private byte roll;
  /**
   * Slots are 0 to 3, and 4 is used throughout as "no slot".
   */
  private byte startingSlot = 4;
  private byte placesTaken;
  int phase = 0;
  private Ship [] ships;
  /**
   * This is 0 to 3, or 4 when findWinnerSlot finds no first finisher, which is why render checks
   * it before indexing.
   */
  private byte currentSlot;
  private boolean fresh;

  // pairs of tiles; first value is the tile you land on, second is the tile it moves you to
  private static byte ladderTable[] = {
    10, 29,
    16, 63,
    21, 43,
    33, 55,
    45, 75,
    54, 72,
    61, 79,
    74, 95,
    82, 98,
  };

  // first value is the tile you land on, second is the tile it sends you to
  static final short snakeTable[][] = {
    { 17, 2, 75, 241, 61, 240, 62, 226, 42, 231 },
    { 38, 28, 89, 194, 137, 183, 176, 198, 184, 182 },
    { 50, 12, 210, 163, 239, 165, 243, 180, 217, 188 },
    { 64, 36, 122, 112, 91, 123, 119, 138, 102, 165 },
    { 71, 52, 248, 96, 227, 92, 219, 103, 231, 114 },
    { 81, 40, 4, 53, 25, 89, 3, 139, 22, 161 },
    { 89, 15, 196, 66, 209, 104, 135, 160, 155, 207 },
    { 94, 76, 152, 27, 163, 50, 149, 58, 127, 49 },
    { 99, 84, 58, 36, 62, 19, 85, 27, 80, 37 },
  };

  // Construct the game
  GameScreen() {

    // Load the background
    background = GameApp.loadImage( 1 );
    GameApp.preloadImages( 4 );

    // Set up the board, players and ships
    initLevel();
  }

  // Initialize the level
  final void initLevel() {
    int isEven = 1;

    // Increment the counter for this game
    GameApp.instance.counters[2]++;

    // Clear the state
    finished = false;
    hidden = false;

    // Init tiles
    {
      // Row r, column c sits at x = 20 + 21c, y = 27 + 21r, so grid[9][9] is at (209, 216).
      short screenX = 20;
      short screenY = 27;
      byte tileNumber = 100;

      for(byte r = 0 ; r < 10 ; r++) {
        for(byte c = 0 ; c < 10 ; c++) {
          // Allocate the Tile and set its properties
          grid[r][c] = new Tile( this );
          grid[r][c].x = screenX;
          grid[r][c].y = screenY;
          grid[r][c].right = (short)( grid[r][c].x + 2 );
          grid[r][c].bottom = (short)( grid[r][c].y + 2 );
          screenX += Tile.SIZE;
   
          // Calculate the next tile number
          if( isEven != 0 )
            tileNumber--;
          else
            tileNumber++;
        }
        screenY += Tile.SIZE;
        screenX = 20;
        isEven = ( ( isEven == 0 ) ? 1 : 0 );
        if( isEven != 0 )
          tileNumber -= 11;
        else
          tileNumber -= 9;
      }
    }

    // Init state variables
    fresh = false;
    roll = 0;
    placesTaken = 0;

    // Create the characters
    {
      LevelInfo [] characterList = new LevelInfo[ 4 ];

      // Describe each of the players
      for( int i = 0 ; i < 4 ; i++ ) {
        characterList[i] = new LevelInfo();
        // Slot 0 gets type 1 and the rest type 2. Player.update passes type 2 to showDialog as the
        // computer flag.
        characterList[i].type = ( i == 0 ) ? 1 : 2;
        characterList[i].name = GameApp.getString( ( i == 0 ) ? 2276 : 2277 );
      }
      characterList[0].slot = 0;
      characterList[1].slot = 1;
      characterList[2].slot = 2;
      characterList[3].slot = 3;

      // Create the player object for each of the entries
      {
        Player player;

        players.removeAllElements();
        for( int i = 0 ; i < 4 ; i++ ) {
          switch( characterList[i].type ) {
          // Both branches build the same Player; only the type copied below tells them apart.
          default: player = new Player( this ); break;
          case 2:  player = new Player( this ); break;
          }
          player.colorIndex = characterList[i].slot;
          player.setLabel( characterList[i].name );
          player.type = characterList[i].type;
          players.addElement( player );
        }

        // Select the first player
        selectedPlayer = ( Component )players.elementAt( 0 );
        // selectedPlayer must hold a player before selectPlayer runs, because selectPlayer
        // deactivates the current one first.
        selectedPlayer.setActive( true );
      }
    }

    // Choose the turn
    phase = 0;
    // With phase 0, the first active player's update requests screen change 17 once before play
    // starts.
    selectPlayer( ( byte )Platform.random(4) );

    // Create the ships
    {
      // Ships start off the board at x 2, stacked upward from the bottom tile row in 21-pixel
      // steps: y = 216, 195, 174, 153.
      short screenY = 216;
      byte shipNo = 0;

      ships = new Ship[ 4 ];
      for( int i = 0 ; i < 4 ; i++ ) {
        ships[i] = new Ship( this );
        ships[i].active = false;
        ships[i].number = shipNo;
        ships[i].refresh();
        ships[i].screenX = 2;
        ships[i].screenY = screenY;
        // Start and goal are the same point, so a ship stays at rest until moveTo gives it a new
        // goal.
        ships[i].tileX = GameApp.toFixedX( ships[i].screenX );
        ships[i].tileY = GameApp.toFixedY( ships[i].screenY );
        ships[i].goalX = GameApp.toFixedX( ships[i].screenX );
        ships[i].goalY = GameApp.toFixedY( ships[i].screenY );
        ships[i].refresh();
        shipNo++;
        screenY -= Tile.SIZE;
        ships[i].active = true;
      }
    }

    // Initialize the ladders
    {
      Tile cell;

      // Each tile stores its pair number plus one, so 0 means no ladder; advanceShip subtracts one.
      // The first values must be tile numbers 1 to 100 for tileAt.
      for( int i = 0 ; i < ( ladderTable.length / 2 ) ; i++ ) {
        cell = tileAt( ladderTable[ i*2 ] );
        cell.ladderIndex = (byte)( i+1 );
      }
    }

    // Init the snake table
    {
      Tile cell;

      // Same encoding as ladders: row number plus one, with 0 meaning no entry. Only columns 0 and
      // 1 are read in this class.
      for( int i = 0 ; i < snakeTable.length  ; i++ ) {
        cell = tileAt( snakeTable[i][0] );
        cell.snakeIndex = (byte)( i+1 );
      }
    }

    updateStatusText();

    // musicCreated[2] stops Music being created again when the level is set up a second time.
    if( GameApp.instance.musicCreated[2] == false ) {
      music = new Music();
      GameApp.instance.musicCreated[2] = true;
    }
  }

  // Update the game state
  final void updateState() {
    // Pending score is moved into the total and cleared, so each point counts once even though
    // this runs on every update.
    GameApp.instance.scores[2] += pendingScore;
    pendingScore = 0;
    // Ship 0 with goal 100 and no path running unlocks 7; checkAchievements tests the same
    // condition.
    if( ( ships[0].goalStep == 100 ) && ( ships[0].pathing == false ) ) {
      GameApp.instance.unlock(7);
    }
    GameApp.instance.save();

    super.updateState();
  }

  final void finishMenu() {
    GameApp.instance.nextScreen = new ScreenChange( 19 );
    pendingChange = true;
  }

  final void render() {

    graphics.drawSprite(18, 25, 0, 0, 255);

    // Render the Character in the upper right hand corner
    graphics.drawSprite(selectedPlayer.getIconId(), 161, 3, 0, 255);
    graphics.drawText(selectedPlayer.label, title, 60, 3, 0, 0, 256);

    // Highlight the active ship
    for( int i = 0 ; i < 4 ; i++ ) {
      ships[i].setHighlighted( true );
    }
    // All ships were set highlighted, so clearing the current one makes it alone render
    // differently.
    if( currentSlot < 4 )
      if( ships[ currentSlot ] != null )
        ships[ currentSlot ].setHighlighted( false );

    // Render the up top icon
    if( ( roll != 0 ) && ( roll <= 6 ) ) {
      if( ( dialog == null ) && ( hidden == false ) ) {
        graphics.drawSprite( 37, 186, 3, 0, 255 );
        graphics.drawSprite( 38 + ( roll - 1 ), 186, 3, 0, 255 );
      }
    }

    // Render the current dialog, if any
    if( dialog != null ) {
      dialog.render();
    }
  }

  final void renderBackground() {
    int w;
    int h;

    w = background.getWidth();
    h = background.getHeight();

    // Render the background
    graphics.drawImage( 
               GameApp.getBackdrop(), 
               0, 0, 
               GameApp.bgX, 
               GameApp.bgY - GameApp.scroll, 
               256 
              );
    graphics.drawImageRegion(
               background,
               0, 0, 
               20, 27, 
               w, h
              );
  }

  final void updateShips() {
    Ship ship;

    // Ships do not advance while a dialog is open.
    if( dialog != null ) return;

    // Process each of the ships
    for( int k = 0 ; k < 4 ; k++ ) {
      ship = ships[ k ];

      if( ship.active ) {
        if( ship.moving ) {
          ship.refresh();
          // Move the ship to its current position on the map
          long now = Platform.now();
          // Nothing moves until the clock passes startTime.
          if( now > ship.startTime ) {
            int deltaTime = (int)( now - ship.startTime );
            // Linear move from (tileX, tileY) toward (goalX, goalY). Example: tileX 1000, goalX
            // 3000, duration 30, 15 elapsed gives 1000 + 2000*15/30 = 2000. Each axis is split by
            // direction so the difference stays non-negative and truncation rounds toward the
            // start, never past the goal. Multiplying before dividing keeps the fraction from
            // truncating to 0.
            if( deltaTime < ship.duration ) {
              if( ship.tileX > ship.goalX ) {
                ship.screenX = GameApp.fromFixedX( 
                                         ship.tileX - 
                                         ( ( ship.tileX - ship.goalX ) * 
                                           deltaTime / ship.duration
                                         )
                                        );
              } else {
                ship.screenX = GameApp.fromFixedX( 
                                         ship.tileX + 
                                         ( ( ship.goalX - ship.tileX ) * 
                                           deltaTime / ship.duration
                                         )
                                        );
              }
              if( ship.tileY > ship.goalY ) {
                ship.screenY = GameApp.fromFixedY( 
                                         ship.tileY - 
                                         ( ( ship.tileY - ship.goalY ) * 
                                           deltaTime / ship.duration
                                         )
                                        );
              } else {
                ship.screenY = GameApp.fromFixedY( 
                                         ship.tileY + 
                                         ( ( ship.goalY - ship.tileY ) * 
                                           deltaTime / ship.duration
                                         )
                                        );
              }
            } else if( ( ship.step == ship.goalStep ) && ( !ship.stopped || ship.atEnd ) ) {
              // The last leg has ended. The goal is stored as the new start so the next move
              // begins here.
              ship.screenX = GameApp.fromFixedX( ship.goalX );
              ship.screenY = GameApp.fromFixedY( ship.goalY );

              // Move to the finish position
              ship.tileX = GameApp.toFixedX( ship.screenX );
              ship.tileY = GameApp.toFixedY( ship.screenY );
              ship.moving = false;
              ship.arrived = true;
            } else {
              // A nonzero pathIndex means a snake-table path is running; it holds the row plus one.
              if( ship.pathIndex != 0 ) {
                // The current position becomes the start of the next leg.
                ship.tileX = GameApp.toFixedX( ship.screenX );
                ship.tileY = GameApp.toFixedY( ship.screenY );
                Point target = new Point();
                if( ship.findNextTile( target ) ) {
                  ship.moving = false;
                  ship.moveTo(
                    target.x,
                    target.y,
                    true, false 
                  );
                } else {
                  // The path is used up: the ship is treated as on the destination tile, and one
                  // last leg of duration 30 goes there.
                  ship.pathIndex = 0;
                  ship.step = ship.goalStep;
                  ship.duration = 30;
                  ship.moveTo(
                    ship.screen.tileAt( ship.step ).getX(),
                    ship.screen.tileAt( ship.step ).getY(),
                    true, false 
                  );
                }
              } else {
                // Plain movement is one tile per leg. Once atEnd is set and step has reached
                // goalStep, the ship steps backward instead.
                ship.moving = false;
                if( 
                   ( ship.step >= ship.goalStep ) && 
                   ship.atEnd 
                  ) 
                {
                  ship.step--;
                } else {
                  ship.step++;
                  if( ship.step == 100 )
                    ship.atEnd = true;
                }
                ship.moveTo(
                  ship.screen.tileAt( ship.step ).getX(),
                  ship.screen.tileAt( ship.step ).getY(),
                  true, false 
                );
              }
            }
          }
          ship.refresh();
        }
  
        // flashCount swings between 0 and 10, reversing at each end.
        if( ship.flashing ) {
          ship.refresh();
          if( ship.flashUp ) {
            ship.flashCount++;
            if( ship.flashCount == 10 ) {
              ship.flashUp = false;
            }
          } else {
            ship.flashCount--;
            if( ship.flashCount == 0 ) {
              ship.flashUp = true;
            }
          }
          ship.refresh();
        }
      }
    }
  }

  /**
   * Resolves the tile the current ship stands on. Returns true when the ship is inactive, still
   * off the board at step 0, or idle on a plain tile, so the caller may go on. Returns false while
   * the ship moves or right after a jump starts, so the caller retries. A snake-table entry wins
   * over a ladder on the same tile.
   */
  final boolean advanceShip() {
    Ship tShip = ships[ currentSlot ];
    Tile tile;
    byte index;

    if( tShip.active == false )
      return true;
    if( ships[ currentSlot ].moving == false ) {
      if( ships[ currentSlot ].step > 0 ) {
        tile = tileAt( ships[ currentSlot ].step );
        if( tile.snakeIndex > 0 ) {
          GameApp.playSound( 4003 );
          tileAt( ships[ currentSlot ].step ).highlight();

          // Send the ship along the path of this table entry
          int entry = tile.snakeIndex - 1;
          Point target = new Point();

          tShip.refresh();
          tShip.pathing = true;
          tShip.duration = 14;
          tShip.goalStep = (byte)snakeTable[ entry ][ 1 ];
          // Row plus one, so updateShips can treat 0 as "no path".
          tShip.pathIndex = (byte)( entry + 1 );
          tShip.pathStep = 0;
          tShip.findNextTile( target );
          tShip.moveTo( target.x, target.y, true, false );
          tShip.refresh();

          // The destination of the same row as entry is claimed for this slot.
          tileAt(
            snakeTable[ tile.snakeIndex - 1 ][ 1 ]
          ).setOwner( 
                     currentSlot 
                    );
          return false;
        }
        if( tile.ladderIndex > 0 ) {
          GameApp.playSound( 4001 );
          tileAt( ships[ currentSlot ].step).highlight();
          index = (byte)( tile.ladderIndex - 1 );
          // Example: ladderIndex 1 is pair 0, so landing on 10 moves the ship to 29.
          index = ladderTable[ ( index * 2 ) + 1 ];
          ships[ currentSlot ].moveTo(
            tileAt( index ).getX(),
            tileAt( index ).getY(),
            true, false 
          );
          // Setting step and goalStep to the destination lets updateShips take the arrival branch
          // when the leg ends, instead of stepping on.
          ships[ currentSlot ].step = index;
          ships[ currentSlot ].goalStep = index;
          tileAt( index ).setOwner( currentSlot );
          return false;
        }
      }
      return true;
    }
    return false;
  }

  final void setCurrentSlot( byte newSlot ) {
    currentSlot = newSlot;
    fresh = false;
  }

  final void showDialog( boolean isComputer, int value ) {
    // roll is kept for moveShipToTarget, render and the extra-turn check in Player.update.
    roll = (byte)( Platform.random( 6 ) + 1 );
    dialog = new Dialog( isComputer );
    dialog.die.setValue( roll );
  }

  /**
   * Finishes any pending move, then starts a walk of roll tiles from there. The target is capped
   * at 100: a ship on 97 rolling 6 aims at 100, not 103.
   */
  final void moveShipToTarget() {
    Ship tShip = ships[ currentSlot ];
    int num;

    tShip.refresh();
    // The previous move is settled first so step is the tile the roll counts from.
    if( tShip.step == tShip.goalStep ) {
      tShip.screenX = GameApp.fromFixedX( tShip.goalX );
      tShip.screenY = GameApp.fromFixedY( tShip.goalY );
    } else {
      // Step 0 is off the board, so a ship that has never moved is not placed on a tile.
      if( ( tShip.step > 0 ) && ( tShip.goalStep > 0 ) ) {
        tShip.step = tShip.goalStep;
        tShip.screenX = tShip.screen.tileAt( tShip.step ).getX();
        tShip.screenY = tShip.screen.tileAt( tShip.step ).getY();
        tShip.goalX = GameApp.toFixedX( tShip.screenX );
        tShip.goalY = GameApp.toFixedY( tShip.screenY );
      }
    }
    tShip.moving = false;
    tShip.arrived = true;
    tShip.refresh();

    // Set the game piece
    num = ships[ currentSlot ].step + roll;
    if( num > 100 ) num = 100;
    // tileAt(0) would index row 9, column -1.
    if( ships[ currentSlot ].step > 0 )
      tileAt( ships[ currentSlot ].step).highlight();
    tileAt( num ).setOwner( currentSlot );

    // Start the ship stepping towards the new tile
    tShip.refresh();
    tShip.duration = 30;
    tShip.goalStep = (byte)( num );
    tShip.stopped = false;
    tShip.atEnd = false;
    // Only the first tile of the walk starts here. updateShips continues one tile per leg until
    // step equals goalStep.
    if( tShip.step < 100 ) {
      tShip.step++;
      if( tShip.step == 100 )
        tShip.atEnd = true;
    } else {
      tShip.step--;
    }
    tShip.moveTo(
      tShip.screen.tileAt( tShip.step ).getX(),
      tShip.screen.tileAt( tShip.step ).getY(),
      true, false 
    );
    tShip.refresh();
  }

  /**
   * A goal of 100 counts as home as soon as the final move is set, before the ship arrives.
   */
  final boolean isShipAtGoal() {
    if( ships[currentSlot].goalStep == 100 )
      return true;
    return false;
  }

  /**
   * Returns the finishing place, 1 for the first ship home, or 0 when the current goal is not 100.
   * Every qualifying call increments, so each ship must be ranked only once; checkTurn guards this
   * with result == 0.
   */
  final byte nextPlace() {
    if( isShipAtGoal() )
      return ++placesTaken;
    return 0;
  }

  /**
   * This runs after a third place is recorded, so a first finisher exists. With none, the slot
   * would be 4 and ships[4] out of range.
   */
  final void finishGame() {
    finished = true;
    finishCount = 0;
    setCurrentSlot( findWinnerSlot() );
    ships[currentSlot].flashing = true;
    pendingChange = true;
    GameApp.playSound( 4004 );
  }

  // Handle input, passing it to the dialog if one is shown
  public final void handleInput() {

    // If a dialog is displayed, run it
    if( dialog != null ) {
      // Cleared first so only a change requested during this dialog update sends the game to the
      // menu.
      pendingChange = false;
      dialog.update();
      if( pendingChange ) {
        GameApp.instance.goToMenu();
        return;
      }
    } else {
      super.handleInput();
    }
  }

  // Update the status text
  final void updateStatusText() {
    if( dialog != null ) {
      // Text 2290 is shown only while a human's dialog is open.
      if( dialog.computer == false ) {
        GameApp.instance.showText( 2290, 5010 );
      } else {
        GameApp.instance.showText( 0, 5010 );
      }
    } else {
      GameApp.instance.showText( 0, 5010 );
    }
  }

  // Get the tile at the passed number
  final Tile tileAt( int num ) {
    int r;
    int c;

    num--;
  
    // Within 0 to 99, (num - num % 10) / 10 equals num / 10.
    r = 10 - (num-( num % 10 ))/10 - 1;
    c = num % 10;

    if( ( r%2 ) == 0 )
      c = 10 - c - 1;

    return grid[r][c];
  }

  /**
   * Adds 10 per call and returns the new total.
   */
  final long tickTimer() {
    return ( timer+=10 );
  }

  final byte getRoll() {
    return roll;
  }

  final Ship getShip( byte slot ) {
    return ships[ slot ];
  }

  /**
   * Returns the slot of the player in first place (result 1), or 4 when nobody has finished.
   */
  private byte findWinnerSlot() {
    Player player;
    int count = players.size();

    for(int i = 0 ; i < count ; i++) {
      player = (Player)players.elementAt(i);
      if( player.result == 1 ) {
        return player.colorIndex;
      }
    }
    return 4;
  }

  /**
   * If no colorIndex matches, no player is left active and selectedPlayer keeps the old one.
   */
  private void selectPlayer(byte slot) {
    selectedPlayer.setActive(false);
    for(int i = 0 ; i < 4 ; i++) {
      Player player = (Player)players.elementAt( i );
      if( player.colorIndex == slot ) {
        player.setActive( true );
        selectedPlayer = player;
      }
    }
  }

  /**
   * Rolls a die for each enabled player to pick who starts. Returns one line per roll plus a line
   * naming the starter, and selects that player.
   */
  final String buildSummary() {
    int rolls[] = new int[ 4 ];
    Player player;
    byte slot = 4;
    int max = 0;
    String string;
    String label;
    StringBuffer buffer = new StringBuffer();
    String title;

    // Roll for each player
    for( byte i = 0 ; i < 4 ; i++ ) {
      player = (Player)players.elementAt( i );
      if( player.isEnabled() ) {
        // Roll the dice
        rolls[i] = Platform.random( 6 ) + 1;
        // Only ties with the running highest are broken. A 6 drops to 5; a 1 rises to 2; otherwise
        // there is an even chance of one lower or one higher. Example: max 3, roll 3 gives 2 or 4.
        if( rolls[i] == max ) {
          // Minor handling for ties
          if( max == 6 ) rolls[i] = max - 1;
          else if( ( max != 1 ) && ( Platform.random( 100 ) < 50 ) )
            rolls[i] = max - 1;
          else
            rolls[i] = max + 1;
        }
        // Track the highest roll
        if( rolls[i] > max ) {
          max = rolls[i];
          slot = i;
        }
        // Report the roll
        title = GameApp.getString( 2270 );
        label = GameApp.getString( 2511 + i );
        if( player.type == 1 )
          label = label + " (" + player.label + ")";
        buffer.append(
          StringUtil.replace( 
            StringUtil.replace( title, "#p", label ),
            "#n", rolls[i] + ""
          )
        );
        buffer.append( "\n" );
      }
    }
    // With no enabled player, slot is still 4 and string 2515 is used.
    string = GameApp.getString( 2511 + slot );
    buffer.append(
      StringUtil.replace( 
        GameApp.getString( 2271 ), "#p", string
      )
    );

    startingSlot = slot;
    selectPlayer( startingSlot );
    return buffer.toString();
  }

  final void checkAchievements() {
    // Player 0 finishing first counts a win; any other result unlocks 5. Unlock 3 follows once a
    // win is counted.
    boolean won = ( (Player)players.elementAt(0) ).result == 1;

    if( won == true ) {
      GameApp.instance.counts[2]++;
    } else {
      if( GameApp.instance.unlocked[5] == false) {
        GameApp.instance.unlock(5);
      }
    }

    if( GameApp.instance.unlocked[3] == false) {
      if( GameApp.instance.counts[2] > 0) {
        GameApp.instance.unlock(3);
      }
    }

    if( ( ships[0].goalStep == 100 ) && ( ships[0].pathing == false ) ) {
      GameApp.instance.unlock(7);
    }
  }

  public final String buildHeader()
  {
    StringBuffer buffer = new StringBuffer();
    Player player = ( Player )players.elementAt(0);
    byte slot;
    String pattern;
    String name;
    String title;

    // See who won
    slot = findWinnerSlot();

    // Build the header string
    title = ( player.result == 1 ) ? GameApp.getString( 2276 ) : GameApp.getString( 2277 );
    // slot is 4 when nobody finished.
    name = GameApp.getString( 2511 + slot );
    pattern = GameApp.getString( 2286 );
    pattern = StringUtil.replace( pattern, "#p", name );
    pattern = StringUtil.replace( pattern, "#t", title );
    buffer.append(pattern);
    buffer.append( "\n" );
    buffer.append( GameApp.getString( 5015 ) );
    return buffer.toString();
  }

  public final String buildResultText()
  {
    StringBuffer buffer = new StringBuffer();
    String title;
    String name;
    byte slot;
    byte [] owner = grid[ 0 ][ 0 ].occupants;

    for( int i = 0 ; i < 4 ; i++ ) {
      if( (slot = owner[i]) != 4 ) {
        title = GameApp.getString( 2275 + ( ( slot == 0 ) ? 1 : 2 ) );
        name = GameApp.getString( 2511 + slot );
        name = StringUtil.replace( GameApp.getString( 2286 + i ), "#p", name );
        name = StringUtil.replace( name, "#t", title );
        buffer.append( name );
        buffer.append( "\n" );
      }
    }

    return buffer.toString();
  }
}

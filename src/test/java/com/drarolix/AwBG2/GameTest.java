/*
 * The tests start the MIDlet once in the emulator's headless mode, wait for its menu and then end
 * its frame thread, so each test drives GameApp.frame itself. dice swaps Platform's random source
 * for a queue of fixed values, and the helpers choose menu entries, deliver one key per frame,
 * poll frames with a bound and set a ship at rest on a tile. The app is static and is started only
 * when none exists yet, so tests share the one instance and the progress it holds.
 */
package com.drarolix.AwBG2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import unnamed.Platform;

/** Runs JMEMain in the emulator's headless mode and plays through GameApp's frames and keys. */
public class GameTest
{
  /**
   * Shared by all tests; only the restart test replaces it by calling start again.
   */
  static GameApp app;
  GameScreen screen;

  static void start() throws Exception {
    Headless.main( new String[] { "--rms", "file", "--resizableDevice", "240", "320",
      "--usesystemclassloader", "--propertiesjad", "AwBG2.jad", JMEMain.class.getName() } );
    // Polls up to 500 times, 10 ms apart, until both the instance and its menu exist.
    for( int i = 0 ; ( app = GameApp.instance ) == null || app.menu == null ; i++ ) {
      assertTrue( "no menu", i < 500 );
      Thread.sleep( 10 );
    }
    // run loops only while loop is the current thread, so clearing it ends that thread after its
    // current frame.
    app.loop = null; // the test drives the frames
  }

  @Before
  public void setUp() throws Exception {
    if( app == null )
      start();
  }

  /** The next values of Platform.random, then real random ones. */
  static void dice( final int... values ) throws Exception {
    // Platform.random is static, so setting it with a null target affects every later draw until
    // the next call of dice.
    Field field = Platform.class.getDeclaredField( "random" );
    field.setAccessible( true );
    field.set( null, new Random() {
      int next;

      public int nextInt( int n ) {
        // Queued values are returned as given whatever bound n is asked for; once they run out the
        // draws are real again.
        return ( next < values.length ) ? values[next++] : super.nextInt( n );
      }
    } );
  }

  /** Goes to the menu and chooses an entry. */
  void menu( int index ) throws InterruptedException {
    app.goToMenu();
    showsMenu();
    // commandAction reads only the selected index: 0 plays, any other entry quits.
    app.menu.setSelectedIndex( index, true );
    app.commandAction( List.SELECT_COMMAND, app.menu );
    // Read after commandAction, because the first play is what creates the GameScreen.
    screen = app.screen;
  }

  void key( int code ) {
    // The canvas only queues the key; this frame then takes at most the front one.
    app.canvas.keyPressed( code );
    app.frame();
  }

  void until( BooleanSupplier done ) throws InterruptedException {
    // Gives up after 3000 frames; the 5 ms sleeps let real time pass for the legs and flashes that
    // are timed with Platform.now.
    for( int i = 0 ; !done.getAsBoolean() ; i++ ) {
      assertTrue( "timed out", i < 3000 );
      app.frame();
      Thread.sleep( 5 );
    }
  }

  void showsMenu() throws InterruptedException {
    until( () -> Display.getDisplay( app ).getCurrent() == app.menu );
  }

  Player player( int slot ) {
    return ( Player )screen.players.elementAt( slot );
  }

  Ship ship( int slot ) {
    return screen.getShip( ( byte )slot );
  }

  void place( int slot, int tile ) {
    Ship ship = ship( slot );
    // Both leg ends and both steps are set to the tile, so the ship is at rest there with no move
    // in progress.
    ship.step = ship.goalStep = ( byte )tile;
    ship.screenX = screen.tileAt( tile ).getX();
    ship.screenY = screen.tileAt( tile ).getY();
    ship.tileX = ship.goalX = GameApp.toFixedX( ship.screenX );
    ship.tileY = ship.goalY = GameApp.toFixedY( ship.screenY );
  }

  /** Plays from the menu with the human starting, and closes the panel of who starts. */
  void playHumanFirst( int... rolls ) throws Exception {
    // Positions 0 and 2 keep the default 0, and each roll r is queued as r - 1, so playHumanFirst(
    // 4 ) puts 3 at position 5.
    int[] values = new int[ 5 + rolls.length ];
    values[1] = 5;
    values[3] = 1;
    values[4] = 2;
    for( int i = 0 ; i < rolls.length ; i++ )
      values[5 + i] = rolls[i] - 1;
    dice( values );
    menu( 0 );
    app.frame();
    assertNotNull( app.panel );
    // Only queued: the caller's next frame takes it and closes the panel.
    app.canvas.keyPressed( '5' ); // taken by the next frame
  }

  void roll() throws InterruptedException {
    // A human's dialog stays open until a key, so this waits for it and then sends one.
    until( () -> screen.dialog != null );
    key( '5' );
  }

  @Test
  public void playShowsTheBoardWithFourPlayersAndShips() throws Exception {
    menu( 0 );
    until( () -> Display.getDisplay( app ).getCurrent() == app.canvas );
    assertEquals( 4, screen.players.size() );
    Image image = Image.createImage( 240, 320 );
    app.paint( image.getGraphics() );
    int[] pixel = new int[ 1 ];
    for( int i = 0 ; i < 4 ; i++ ) {
      Ship ship = ship( i );
      // Each ship's centre pixel must carry its player's colour, which checks that fillArc drew at
      // screenX, screenY.
      assertEquals( 2, ship.screenX );
      image.getRGB( pixel, 0, 1, ship.screenX + Ship.SIZE / 2, ship.screenY + Ship.SIZE / 2, 1, 1 );
      assertEquals( player( i ).getColor(), pixel[0] & 0xFFFFFF );
    }
    assertNotNull( screen.selectedPlayer.label );
  }

  @Test
  public void thePanelOfWhoStartsListsTheRollsAndTheStarterPlaysNext() throws Exception {
    dice( 0, 1, 4, 2, 5 );
    menu( 0 );
    app.frame();
    assertEquals( "Blue (You) rolls 2\nRed rolls 5\nGreen rolls 3\nYellow rolls 6\nYellow starts.",
                  app.panel );
    // The panel came from change 17, not 19, so closing it keeps the game going instead of
    // returning to the menu.
    key( '5' );
    app.frame();
    assertSame( player( 3 ), screen.selectedPlayer );
    assertTrue( screen.dialog.computer );
  }

  @Test
  public void aHumanTurnWaitsForAKeyThenWalksTheRollTileByTile() throws Exception {
    playHumanFirst( 4 );
    app.frame();
    app.frame();
    assertFalse( screen.dialog.computer );
    assertEquals( 2290, app.text );
    app.frame();
    assertNotNull( "a human's roll waits for a key", screen.dialog );
    key( '5' );
    // A step is appended only when it differs from the last one seen, so "01234" shows the ship
    // visited each tile on its way.
    StringBuffer steps = new StringBuffer( "0" );
    until( () -> {
      String step = String.valueOf( ship( 0 ).step );
      if( !steps.toString().endsWith( step ) )
        steps.append( step );
      return ship( 0 ).arrived;
    } );
    assertEquals( "01234", steps.toString() );
    assertEquals( screen.tileAt( 4 ).getX(), ship( 0 ).screenX );
  }

  @Test
  public void turnsPassInSlotOrder() throws Exception {
    playHumanFirst( 2, 2, 2, 2 );
    roll();
    StringBuffer order = new StringBuffer();
    until( () -> {
      order.append( ( ( Player )screen.selectedPlayer ).colorIndex );
      return ( order.length() > 1 ) && ( screen.selectedPlayer == player( 0 ) );
    } );
    // Each slot may hold the turn for many frames, but the order has to run 0, 1, 2, 3 and back to
    // 0.
    assertTrue( order.toString(), order.toString().matches( "0+1+2+3+0" ) );
  }

  @Test
  public void aShipOnTheFootOfALadderClimbsWhenItsTurnBegins() throws Exception {
    playHumanFirst();
    place( 0, 10 );
    until( () -> screen.dialog != null );
    // The climb is finished before the dialog of the turn appears.
    assertEquals( 29, ship( 0 ).step );
    assertEquals( screen.tileAt( 29 ).getY(), ship( 0 ).screenY );
  }

  @Test
  public void aShipOnASnakeSlidesAlongItsPathWhenItsTurnBegins() throws Exception {
    playHumanFirst();
    place( 0, 17 );
    until( () -> screen.dialog != null );
    // Four path points used means pathStep stands at 4, and then findNextTile has no column left
    // to give.
    assertEquals( 4, ship( 0 ).pathStep );
    assertEquals( 2, ship( 0 ).step );
    assertEquals( screen.tileAt( 2 ).getX(), ship( 0 ).screenX );
  }

  @Test
  public void aSixGivesTheSamePlayerAnotherRoll() throws Exception {
    playHumanFirst( 6 );
    roll();
    until( () -> screen.dialog != null );
    assertSame( player( 0 ), screen.selectedPlayer );
    assertFalse( screen.dialog.computer );
    assertEquals( 6, ship( 0 ).step );
  }

  @Test
  public void tilesRunInASerpentineFromBottomLeftToTopLeft() throws Exception {
    menu( 0 );
    // Tiles are 21 pixels apart: tile 10 sits at 20 + 9 * 21 = 209, tile 11 at 216 - 21 = 195 on
    // the row above, and tile 100 at 216 - 9 * 21 = 27.
    int[][] expected = { { 1, 20, 216 }, { 10, 209, 216 }, { 11, 209, 195 }, { 20, 20, 195 },
                         { 21, 20, 174 }, { 100, 20, 27 } };
    for( int[] tile : expected ) {
      assertEquals( "x of " + tile[0], tile[1], screen.tileAt( tile[0] ).x );
      assertEquals( "y of " + tile[0], tile[2], screen.tileAt( tile[0] ).y );
    }
  }

  String summary( int... values ) throws Exception {
    // Each summary queues its own values, so one result cannot leak into the next.
    dice( values );
    return screen.buildSummary();
  }

  @Test
  public void aRollThatTiesTheHighestIsMovedByOne() throws Exception {
    menu( 0 );
    assertTrue( summary( 5, 5, 0, 0 ).contains( "Red rolls 5" ) );
    assertTrue( summary( 0, 0, 0, 0 ).contains( "Red rolls 2\nGreen rolls 1" ) );
    assertTrue( summary( 2, 2, 10, 0, 0 ).contains( "Red rolls 2" ) );
    assertTrue( summary( 2, 2, 70, 0, 0 ).contains( "Red rolls 4" ) );
  }

  @Test
  public void aGameEndsWithTheWinnerThenThePlacesThenTheMenu() throws Exception {
    // Read before playing, so the check holds whatever count earlier tests left behind.
    int wins = app.counts[2];
    playHumanFirst( 3, 2, 2, 2, 5, 3 );
    place( 0, 98 );
    place( 1, 90 );
    place( 2, 98 );
    place( 3, 95 );
    roll();
    until( () -> app.panel != null );
    assertEquals( "1st: Blue (You)\nwins the race!", app.panel );
    key( '5' );
    until( () -> app.panel != null );
    assertEquals( "1st: Blue (You)\n2nd: Green (Computer)\n3rd: Yellow (Computer)\n", app.panel );
    assertEquals( 0, player( 1 ).result );
    assertEquals( 3, player( 3 ).result );
    assertEquals( wins + 1, app.counts[2] );
    assertTrue( app.unlocked[3] && app.unlocked[7] );
    key( '5' );
    showsMenu();
  }

  @Test
  public void aLossUnlocksFiveAndCountsNoWin() throws Exception {
    menu( 0 );
    int wins = app.counts[2];
    app.unlocked[5] = false;
    player( 0 ).result = 2;
    screen.checkAchievements();
    assertTrue( app.unlocked[5] );
    assertEquals( wins, app.counts[2] );
  }

  @Test
  public void theMenuKeyInTheDialogGoesToTheMenuAndPlayStartsAFreshBoard() throws Exception {
    playHumanFirst();
    until( () -> screen.dialog != null );
    // MENU_KEY is the char of -6, passed as a key code through the canvas like any other key.
    key( GameApp.MENU_KEY );
    showsMenu();
    // Read back at the menu, so the check counts only the second play.
    int games = app.counters[2];
    menu( 0 );
    assertEquals( games + 1, app.counters[2] );
    assertNull( screen.dialog );
    assertEquals( 0, ship( 0 ).step );
  }

  @Test
  public void progressIsKeptAcrossARestartAndExitEndsTheMidlet() throws Exception {
    menu( 0 );
    app.unlock( 5 );
    app.frame();
    int games = app.counters[2];
    GameApp old = app;
    // Entry 1 makes commandAction call quit, and afterwards the emulator holds no context for the
    // old MIDlet.
    menu( 1 );
    assertNull( MIDletBridge.getMIDletContext( old ) );
    // The record store is file-backed through "--rms file", so the new instance loads what the old
    // one stored.
    start();
    assertTrue( app != old );
    assertEquals( games, app.counters[2] );
    assertTrue( app.unlocked[5] );
  }

  @Test
  public void readPropertyAnswersFromTheDescriptor() {
    JMEMain main = ( JMEMain )app;
    // The values come from AwBG2.jad, passed to the emulator as --propertiesjad; a key it lacks
    // gives null.
    assertEquals( "AwBG2", main.readProperty( "MIDlet-Name" ) );
    assertEquals( "1.0.0", main.readProperty( "MIDlet-Version" ) );
    assertNull( main.readProperty( "MIDlet-Nothing" ) );
  }
}

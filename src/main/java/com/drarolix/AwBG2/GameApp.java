package com.drarolix.AwBG2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import unnamed.Picture;
import unnamed.StringUtil;

/**
 * The MIDlet around the game: saved progress, the string table, images and sounds, the menu, the
 * full-screen canvas and its frame loop, key delivery and the screen changes.
 */
public abstract class GameApp extends MIDlet implements CommandListener, Runnable
{
  /** The key char of the menu soft key (the left one, whose label the status line shows). */
  static final char MENU_KEY = ( char )-6;
  /** Shorter than a ship's leg (14 or 30 ms), so that each leg is drawn along its way. */
  private static final int FRAME_MS = 10;
  private static final String STORE = "AwBG2";

  static GameApp instance;
  static int bgX;
  static int bgY;
  static int scroll;
  private static final Hashtable images = new Hashtable();
  private static Hashtable strings;

  // Progress, one entry per game of the app; this game is number 2.
  int[] counters = new int[ 3 ];
  int[] scores = new int[ 3 ];
  int[] counts = new int[ 3 ];
  boolean[] musicCreated = new boolean[ 3 ];
  boolean[] unlocked = new boolean[ 8 ];
  ScreenChange nextScreen;

  GameScreen screen;
  View canvas;
  Graphics canvasGraphics;
  List menu;
  Thread loop;
  boolean playing;
  final Vector keys = new Vector();
  /** The text panel over the board, kept until a key, and the change that showed it. */
  String panel;
  ScreenChange shown;
  int text;
  int label;
  private byte[] saved;

  public abstract boolean quit( String value );

  protected void startApp() {
    if( canvas != null )
      return;
    load();
    canvas = new View();
    canvas.setFullScreenMode( true );
    loop = new Thread( this );
    loop.start();
    goToMenu();
  }

  protected void pauseApp() {
  }

  public void destroyApp( boolean unconditional ) {
    notifyDestroyed();
  }

  // Stops the game and the loop, saves, and hands a value to the platform.
  final void prepareExit( String value ) {
    playing = false;
    loop = null;
    save();
    if( value != null ) {
      try {
        platformRequest( value );
      } catch( IOException e ) {
        // The platform cannot open it.
      }
    }
  }

  static Picture loadImage( int id ) {
    Picture picture = ( Picture )images.get( new Integer( id ) );
    if( picture == null ) {
      try {
        picture = new Picture( Image.createImage( "/img/" + id + ".png" ) );
      } catch( IOException e ) {
        throw new RuntimeException( "image " + id + ": " + e );
      }
      images.put( new Integer( id ), picture );
    }
    return picture;
  }

  // Loads images 1 to count ahead of their first draw.
  static void preloadImages( int count ) {
    for( int id = 1 ; id <= count ; id++ )
      loadImage( id );
  }

  static Picture getBackdrop() {
    return loadImage( 2 );
  }

  static String getString( int id ) {
    if( strings == null ) {
      strings = new Hashtable();
      try {
        InputStream in = GameApp.class.getResourceAsStream( "/strings.txt" );
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for( int b = in.read() ; b >= 0 ; b = in.read() )
          bytes.write( b );
        in.close();
        Vector lines = lines( new String( bytes.toByteArray(), "UTF-8" ) );
        for( int i = 0 ; i < lines.size() ; i++ ) {
          String line = ( String )lines.elementAt( i );
          int equals = line.indexOf( '=' );
          if( equals > 0 )
            strings.put( line.substring( 0, equals ), line.substring( equals + 1 ) );
        }
      } catch( IOException e ) {
        throw new RuntimeException( "strings: " + e );
      }
    }
    return ( String )strings.get( String.valueOf( id ) );
  }

  // The lines of a text, split at each newline.
  private static Vector lines( String text ) {
    Vector lines = new Vector();
    for( int start = 0, end ; start < text.length() ; start = end + 1 ) {
      end = text.indexOf( '\n', start );
      if( end < 0 )
        end = text.length();
      lines.addElement( text.substring( start, end ) );
    }
    return lines;
  }

  // Fixed point with 8 bits of fraction, for ship motion.
  static int toFixedX( int x ) {
    return x << 8;
  }

  static int toFixedY( int y ) {
    return y << 8;
  }

  static int fromFixedX( int x ) {
    return x >> 8;
  }

  static int fromFixedY( int y ) {
    return y >> 8;
  }

  static void playSound( int id ) {
    try {
      Manager.createPlayer(
        GameApp.class.getResourceAsStream( "/snd/" + id + ".wav" ), "audio/x-wav" ).start();
    } catch( Exception e ) {
      // A device with no audio line plays nothing.
    }
  }

  final void unlock( int n ) {
    unlocked[n] = true;
  }

  // Writes the progress when it differs from what was last written.
  final void save() {
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream( bytes );
      for( int i = 0 ; i < counters.length ; i++ ) {
        out.writeInt( counters[i] );
        out.writeInt( scores[i] );
        out.writeInt( counts[i] );
      }
      for( int i = 0 ; i < unlocked.length ; i++ )
        out.writeBoolean( unlocked[i] );
      byte[] data = bytes.toByteArray();
      int same = 0;
      while( ( saved != null ) && ( same < data.length ) && ( data[same] == saved[same] ) )
        same++;
      if( same == data.length )
        return;
      RecordStore store = RecordStore.openRecordStore( STORE, true );
      if( store.getNumRecords() == 0 )
        store.addRecord( data, 0, data.length );
      else
        store.setRecord( 1, data, 0, data.length );
      store.closeRecordStore();
      saved = data;
    } catch( Exception e ) {
      // Progress stays in memory when the device cannot store it.
    }
  }

  private void load() {
    try {
      RecordStore store = RecordStore.openRecordStore( STORE, true );
      if( store.getNumRecords() > 0 ) {
        saved = store.getRecord( 1 );
        DataInputStream in = new DataInputStream( new ByteArrayInputStream( saved ) );
        for( int i = 0 ; i < counters.length ; i++ ) {
          counters[i] = in.readInt();
          scores[i] = in.readInt();
          counts[i] = in.readInt();
        }
        for( int i = 0 ; i < unlocked.length ; i++ )
          unlocked[i] = in.readBoolean();
      }
      store.closeRecordStore();
    } catch( Exception e ) {
      // No progress could be read: start from none.
    }
  }

  final void goToMenu() {
    int achievements = 0;

    playing = false;
    panel = null;
    if( menu == null ) {
      menu = new List( null, Choice.IMPLICIT );
      menu.append( getString( 5001 ), null );
      menu.append( getString( 5002 ), null );
      menu.setCommandListener( this );
    }
    for( int i = 0 ; i < unlocked.length ; i++ )
      if( unlocked[i] )
        achievements++;
    menu.setTitle( StringUtil.replace( StringUtil.replace( getString( 5000 ),
      "#g", String.valueOf( counters[2] ) ), "#a", String.valueOf( achievements ) ) );
    Display.getDisplay( this ).setCurrent( menu );
  }

  // The menu: play starts a level, exit quits.
  public void commandAction( Command command, Displayable displayable ) {
    if( menu.getSelectedIndex() != 0 ) {
      quit( null );
      return;
    }
    if( screen == null ) {
      screen = new GameScreen();
    } else {
      // A roll left for the menu does not carry over into the new level.
      screen.dialog = null;
      screen.initLevel();
    }
    Display.getDisplay( this ).setCurrent( canvas );
    playing = true;
  }

  final void showText( int text, int label ) {
    this.text = text;
    this.label = label;
  }

  public void run() {
    while( loop == Thread.currentThread() ) {
      frame();
      canvas.repaint();
      try {
        Thread.sleep( FRAME_MS );
      } catch( InterruptedException e ) {
        return;
      }
    }
  }

  // One frame of play: a key, the input, the state, the ships and the screen change.
  final synchronized void frame() {
    if( !playing )
      return;
    if( keys.size() > 0 ) {
      char key = ( char )( ( Integer )keys.elementAt( 0 ) ).intValue();
      keys.removeElementAt( 0 );
      if( panel == null ) {
        screen.selectedPlayer.onChar( key );
      } else {
        panel = null;
        if( shown.id == 19 ) {
          goToMenu();
          return;
        }
      }
    }
    if( panel != null )
      return;
    screen.handleInput();
    if( !playing )
      return;
    screen.updateState();
    screen.updateShips();
    if( screen.pendingChange ) {
      screen.pendingChange = false;
      shown = nextScreen;
      nextScreen = null;
      if( shown == null )
        return;
      if( shown.id == 17 ) {
        panel = screen.buildSummary();
      } else if( shown.id == 18 ) {
        panel = screen.buildHeader();
      } else if( shown.id == 19 ) {
        screen.checkAchievements();
        panel = screen.buildResultText();
      }
    }
  }

  // The board, the tiles, the ships and the screen's own drawing, then the panel and status line.
  final void paint( Graphics g ) {
    int width = canvas.getWidth();
    int height = canvas.getHeight();
    Font font = Font.getDefaultFont();

    canvasGraphics = g;
    g.setColor( 0xFFFFFF );
    g.fillRect( 0, 0, width, height );
    if( screen == null )
      return;
    screen.graphics = new unnamed.Graphics( g );
    screen.renderBackground();
    for( int n = 1 ; n <= 100 ; n++ )
      screen.tileAt( n ).render( g );
    for( byte i = 0 ; i < 4 ; i++ )
      screen.getShip( i ).render( g );
    g.setColor( 0 );
    screen.render();
    g.setFont( font );
    if( panel != null ) {
      Vector lines = lines( panel );
      int top = 60;
      int panelHeight = lines.size() * font.getHeight() + 8;
      g.setColor( 0xFFFFFF );
      g.fillRect( 10, top, width - 20, panelHeight );
      g.setColor( 0 );
      g.drawRect( 10, top, width - 20, panelHeight );
      for( int i = 0 ; i < lines.size() ; i++ )
        g.drawString( ( String )lines.elementAt( i ), 14, top + 4 + i * font.getHeight(),
                      Graphics.TOP | Graphics.LEFT );
    }
    if( text != 0 )
      g.drawString( getString( text ), 2, height - font.getHeight(), Graphics.BOTTOM | Graphics.LEFT );
    if( label != 0 )
      g.drawString( getString( label ), 2, height, Graphics.BOTTOM | Graphics.LEFT );
  }

  /** The full-screen canvas: paints the game and queues keys for the frame loop. */
  final class View extends Canvas
  {
    protected void paint( Graphics g ) {
      GameApp.this.paint( g );
    }

    protected void keyPressed( int code ) {
      keys.addElement( new Integer( code ) );
    }
  }
}

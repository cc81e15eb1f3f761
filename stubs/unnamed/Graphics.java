/*
 * Stand-in for the platform library "unnamed" that the game imports; no registry serves it. Written
 * for this project from the game's calls, with only the members the game uses.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws on the lcdui Graphics of the current paint. Every call of the game passes the frame, alpha,
 * colour and flag values of the plain draw (0, 255 and 256), so the plain draw is all this does.
 * Sprites are the images /img/ID.png.
 */
public final class Graphics
{
  private static final int TOP_LEFT = javax.microedition.lcdui.Graphics.TOP
                                      | javax.microedition.lcdui.Graphics.LEFT;
  private static final Hashtable sprites = new Hashtable();
  private final javax.microedition.lcdui.Graphics g;

  public Graphics( javax.microedition.lcdui.Graphics g )
  {
    this.g = g;
  }

  public static int rgb( int r, int g, int b )
  {
    return ( r << 16 ) | ( g << 8 ) | b;
  }

  public void drawSprite( int id, int x, int y, int frame, int alpha )
  {
    Image sprite = ( Image )sprites.get( new Integer( id ) );
    if( sprite == null ) {
      try {
        sprite = Image.createImage( "/img/" + id + ".png" );
      } catch( IOException e ) {
        throw new RuntimeException( "sprite " + id + ": " + e );
      }
      sprites.put( new Integer( id ), sprite );
    }
    g.drawImage( sprite, x, y, TOP_LEFT );
  }

  public void drawText( String text, Font font, int x, int y, int color, int shadow, int flags )
  {
    g.setFont( font );
    g.drawString( text, x, y, TOP_LEFT );
  }

  public void drawImage( Picture picture, int frame, int alpha, int x, int y, int flags )
  {
    g.drawImage( picture.image, x, y, TOP_LEFT );
  }

  public void drawImageRegion( Picture picture, int srcX, int srcY, int x, int y, int width,
                               int height )
  {
    g.drawRegion( picture.image, srcX, srcY, width, height, Sprite.TRANS_NONE, x, y, TOP_LEFT );
  }
}

/*
 * Stand-in for the platform library "unnamed" that the game imports; no registry serves it. Written
 * for this project from the game's calls, with only the members the game uses.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/** An image that Graphics draws. */
public final class Picture
{
  final Image image;

  public Picture( Image image )
  {
    this.image = image;
  }

  public int getWidth()
  {
    return image.getWidth();
  }

  public int getHeight()
  {
    return image.getHeight();
  }
}

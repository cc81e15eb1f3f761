/*
 * Stand-in for the platform library "unnamed" that the game imports; no registry serves it. Written
 * for this project from the game's calls, with only the members the game uses.
 */
package unnamed;

/** A point on the screen. */
public class Point
{
  public int x;
  public int y;
}

/*
 * Stand-in for the platform library "unnamed" that the game imports; no registry serves it. Written
 * for this project from the game's calls, with only the members the game uses.
 */
package unnamed;

import java.util.Random;

public final class Platform
{
  private static Random random = new Random();

  /** A random number from 0 to n - 1. */
  public static int random( int n )
  {
    return random.nextInt( n );
  }

  /** The clock in milliseconds. */
  public static long now()
  {
    return System.currentTimeMillis();
  }
}

/*
 * Stand-in for the platform library "unnamed" that the game imports; no registry serves it. Written
 * for this project from the game's calls, with only the members the game uses.
 */
package unnamed;

public final class StringUtil
{
  /** Replaces every occurrence of from in s with to. */
  public static String replace( String s, String from, String to )
  {
    StringBuffer buffer = new StringBuffer();
    int start = 0;
    int found;

    while( ( found = s.indexOf( from, start ) ) >= 0 ) {
      buffer.append( s.substring( start, found ) ).append( to );
      start = found + from.length();
    }
    return buffer.append( s.substring( start ) ).toString();
  }
}

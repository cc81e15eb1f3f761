/*
 * Stand-in for the platform library "unnamed" that the game imports; no registry serves it. Written
 * for this project from the game's calls, with only the members the game uses.
 */
package unnamed;

/** What a component did with a key. */
public final class InputResult
{
  public static final InputResult NONE = new InputResult();
  public static final InputResult CONSUMED = new InputResult();

  private InputResult()
  {
  }
}

/*
 * Holds nothing; the constructor takes the manager but keeps no reference to it.
 */
package unnamed;

public final class GameContext
{
	public GameContext(GameManager manager)
	{
	}
}

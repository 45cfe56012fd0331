/*
 * Lazily creates one shared instance that owns a GameContext, and offers static typed lookups that
 * forward a key and a default to ResourceManager.
 */
package unnamed;

public final class GameManager
{

	private static GameManager instance = null;

	/**
	 * Built while the manager is constructed, so it already exists when getInstance returns.
	 */
	private GameContext context = new GameContext(this);

	private GameManager()
	{
	}

	public static GameManager getInstance()
	{
		if (instance == null)
		{
			instance = new GameManager();
		}
		return instance;
	}

	public final GameContext getContext()
	{
		return this.context;
	}

	public static String getString(int key, String defaultValue)
	{
		return ResourceManager.readString(key, defaultValue);
	}

	public static int getInt(int key, int defaultValue)
	{
		return ResourceManager.readInt(key, defaultValue);
	}

	public static long getLong(int key, long defaultValue)
	{
		return ResourceManager.readLong(key, defaultValue);
	}

	public static boolean getBoolean(int key, boolean defaultValue)
	{
		return ResourceManager.readBoolean(key, defaultValue);
	}
}

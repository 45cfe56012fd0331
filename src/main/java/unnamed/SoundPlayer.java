/*
 * Queues sound ids 0 to 7 through ResourceManager while the game's musicEnabled flag is set,
 * logging each request. Other ids, and any request while the flag is cleared, are dropped.
 * isAvailable always reports false.
 */
package unnamed;

public final class SoundPlayer
{
	private boolean enabled = false;
	private MainScreen game;

	public SoundPlayer(MainScreen game)
	{
		this.game = game;
	}

	public final void playSound(int soundId)
	{
		DebugLog.log("PlaySnd " + soundId + " " + this.game.musicEnabled);
		if (!this.game.musicEnabled)
		{
			;
		}
		else
		{
			int id = soundId;
			if (soundId >= 0 && id < 8)
			{
				DebugLog.log("BaseClass.playSound " + id);
				ResourceManager.queueSound(id);
			}
		}
	}

    public static void stopAll() {
        ResourceManager.stopSound();
    }

    public static void reset() {
    }

    public final boolean isAvailable() {
        return false;
    }
}

package app.pool;

/**
 * The map's save version, stamped into every archive.
 */
public final class GameTimer {
	private static GameTimer instance;
	private int saveVersion;

	private GameTimer() {
	}

	public static GameTimer getInstance() {
		if (instance == null)
			instance = new GameTimer();
		return instance;
	}

	public int getSaveVersion() {
		return this.saveVersion;
	}

	public void setSaveVersion(int saveVersion) {
		this.saveVersion = saveVersion;
	}

	/** Nothing in the game reads the map's save flags back. */
	public void setFlags(int flags) {
	}
}

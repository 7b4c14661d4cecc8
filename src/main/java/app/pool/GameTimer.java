package app.pool;

/**
 * The map's save version and save flags, stamped into every archive.
 */
public final class GameTimer {
	private static GameTimer instance;
	private int saveVersion;
	private int flags;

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

	public int getFlags() {
		return this.flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}

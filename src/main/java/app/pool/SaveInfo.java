/*
 * Process-wide holder of the save version: one lazily created instance whose version stays 0 until
 * setSaveVersion is called.
 */
package app.pool;

/**
 * The map's save version, stamped into every archive.
 */
public final class SaveInfo {
	private static SaveInfo instance;
	private int saveVersion;

	private SaveInfo() {
	}

	/**
	 * The first call creates the instance, and every later call returns that same one.
	 */
	public static SaveInfo getInstance() {
		if (instance == null)
			instance = new SaveInfo();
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

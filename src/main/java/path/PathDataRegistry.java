/*
 * getInstance creates the single instance on its first call and returns that same one afterwards;
 * reset does nothing.
 */
package path;

/**
 * The path data shared by all maps. Nothing in the game stores paths in it yet, so it holds none.
 */
public final class PathDataRegistry {
	private static PathDataRegistry instance;

	private PathDataRegistry() {
	}

	public static PathDataRegistry getInstance() {
		if (instance == null)
			instance = new PathDataRegistry();
		return instance;
	}

	public void reset() {
	}
}

package path;

import java.util.HashMap;
import java.util.Map;

/**
 * The path data shared by all maps, by map id.
 */
public final class PathDataRegistry {
	private static PathDataRegistry instance;
	private final Map<Integer, PathData> data = new HashMap<>();

	private PathDataRegistry() {
	}

	public static PathDataRegistry getInstance() {
		if (instance == null)
			instance = new PathDataRegistry();
		return instance;
	}

	public PathData get(int mapId) {
		PathData pathData = this.data.get(mapId);
		if (pathData == null)
			this.data.put(mapId, pathData = new PathData());
		return pathData;
	}

	public void reset() {
		for (PathData pathData : this.data.values())
			pathData.reset();
		this.data.clear();
	}
}

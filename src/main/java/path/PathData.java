package path;

import java.util.HashMap;
import java.util.Map;

/**
 * 寻路数据: the paths found on the current map, as x, y point pairs keyed by object id.
 */
public class PathData {
	private Map<Integer, short[]> paths = new HashMap<>();

	public short[] getPath(int id) {
		return this.paths.get(id);
	}

	public void setPath(int id, short[] points) {
		this.paths.put(id, points);
	}

	public void reset() {
		this.paths.clear();
	}

	public void dispose() {
		this.paths.clear();
		this.paths = null;
	}
}

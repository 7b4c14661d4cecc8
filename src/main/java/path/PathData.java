/*
 * Both methods are empty, so calling them has no effect.
 */
package path;

/**
 * 寻路数据: the paths found on the current map. Nothing in the game finds or reads paths yet, so it
 * holds none.
 */
public class PathData {

	public void reset() {
	}

	public void dispose() {
	}
}

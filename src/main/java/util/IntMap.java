/*
 * Adds a one-argument get to IntIntMap, returning -1 for absent keys.
 */
package util;

import com.badlogic.gdx.utils.IntIntMap;

/**
 * libGDX's IntIntMap with the one-argument get its callers use: a missing key gives -1.
 */
public class IntMap extends IntIntMap {

  public int get(int key) {
    return get(key, -1);
  }
}

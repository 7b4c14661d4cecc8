/*
 * Abstract GameObject base with fixed defaults: a four-slot colour table starting with the default
 * colours, use checks that always fail, null clones and no-op copying.
 */
package app.pool;

import app.map.GameMap;

public abstract class BaseUnit extends GameObject {

	public BaseUnit(GameMap map) {
		super(map);
	}

	@Override
	public byte[][] getColors() {
		return new byte[][] { GameObject.DEFAULT_COLORS, null, new byte[0], new byte[0] };
	}

	@Override
	public final boolean canUse(GameObject obj, byte mode) {
		return false;
	}

	@Override
	public Object clone() {
		return null;
	}
	
	@Override
	public void copyFrom(GameObject obj){
		
	}

}

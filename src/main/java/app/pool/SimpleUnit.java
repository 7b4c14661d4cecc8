/*
 * A GameObject that can never be used, skips its turn when dead and draws with default colors
 * only. clone makes a fresh unit and fills it through copyFrom, which copies the arrays and then
 * restores state from them.
 */
package app.pool;

import app.map.GameMap;

public class SimpleUnit extends GameObject {
	
	public SimpleUnit(GameMap map) {
		super(map);
	}

	@Override
	public void updateTurn() {
		if (isDead())
			return;
		super.updateTurn();
	}

	@Override
	public final boolean canUse(GameObject obj, byte type) {
		return false;
	}

	@Override
	public byte[][] getColors() {
		return new byte[][] { DEFAULT_COLORS, null, new byte[0], new byte[0] };
	}

	@Override
	public Object clone() {
		// Only stats is allocated here before copyFrom copies into it.
		SimpleUnit simpleUnit = new SimpleUnit(this.map);
		simpleUnit.stats = new short[this.stats.length];
		simpleUnit.setPosition(getPosition());
		simpleUnit.copyFrom(this);
		return simpleUnit;
	}

	@Override
	public void copyFrom(GameObject obj) {
		try {
			super.copyFrom(obj);
			System.arraycopy(obj.stats, 0, this.stats, 0, this.stats.length);
			// extraValues is reallocated unless both arrays exist with equal lengths, and copied
			// only when both exist.
			if (this.extraValues == null || obj.extraValues == null || this.extraValues.length != obj.extraValues.length) {
				this.extraValues = null;
				if (obj.extraValues != null)
					this.extraValues = new int[obj.extraValues.length];
			}
			if (obj.extraValues == null && this.extraValues == null) {
			} else {
				System.arraycopy(obj.extraValues, 0, this.extraValues, 0, this.extraValues.length);
			}
			if (obj.effectValues != null) {
				if (this.effectValues == null || this.effectValues.length != obj.effectValues.length) {
					this.effectValues = null;
					this.effectValues = new int[obj.effectValues.length];
				}
				System.arraycopy(obj.effectValues, 0, this.effectValues, 0, this.effectValues.length);
			} else {
				this.effectValues = null;
			}
			recalculate();
			// Unlike PlayerUnit, this rebuilds state through restoreState on the copied arrays.
			restoreState(this.stats, this.extraValues, this.effectValues);
			clearFlag(FLAG_DEAD);
			this.stats[24] = -1;
			setFlag(FLAG_PLACED);
			setDirty(false);
			this.level = obj.stats[LEVEL];
		} catch (Exception exception) {
			throw new IllegalStateException(exception);
		}
	}
}

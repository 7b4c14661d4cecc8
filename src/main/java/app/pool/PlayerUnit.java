/*
 * A player unit whose stats come from a recipe record, chosen by stat slot 13. loadData looks up
 * the recipe, keeps its kind and hands the recipe's next recipe to setSkill as the drawn value
 * bar. Stat 13 is the level: applyStat adds the difference between the recipe's values at the new
 * and old level to each stat, caps each stat, then refills values[0] and values[2] to their
 * maximums. restoreState loads the recipe and then adds the level-0 values. clone and copyFrom
 * duplicate the arrays and reload the recipe.
 */
package app.pool;

import app.map.GameMap;
import data.item.ItemRecord;
import data.item.ItemRegistry;
import data.item.RecipeRecord;
import data.item.RecipeUtil;
import engine.App;

public class PlayerUnit extends AbstractSkillUnit {
	private RecipeRecord unitData;
	private byte kind;

	public PlayerUnit(GameMap map) {
		super(map);
	}
	
	/**
	 * Example: old level 2 and new level 3, where the material gives 20 at level 2 and 30 at level
	 * 3, so values[i] rises by 10. With skip true, the full new-level value is added.
	 */
	private void applyStat(int newVal, boolean skip) {
		int oldVal = this.values[13];
		this.values[13] = newVal;
		for (int i = 0; i < this.values.length; i++) {
			float[] mat = this.unitData.getMaterial(i);
			if (RecipeUtil.isValid(mat)) {
				int inc = RecipeUtil.getValue(newVal, mat) - (skip ? 0 : RecipeUtil.getValue(oldVal, mat));
				this.values[i] += inc;
				// mat[5] serves as the cap for the stat.
				if (this.values[i] > mat[5])
					this.values[i] = (int)mat[5];
			}
		}
		// Refills values[0] to values[1] and values[2] to values[3], then resyncs the bar so it
		// does not animate the jump.
		if (this.values[0] != this.values[1])
			this.values[0] = this.values[1];
		if (this.values[2] != this.values[3])
			this.values[2] = this.values[3];
		super.resetValue();
	}
	
	private void loadState(short[] statArr, int[] paramArr, int[] effectArr) throws Exception {
		// Calls the superclass restoreState directly, because this class's override calls
		// loadState and would re-enter it.
		super.restoreState(statArr, paramArr, effectArr);
		short recipeId = statArr[13];
		if (this.values == null)
			this.values = new int[VALUE_COUNT];
		this.targetId = -1;
		this.sourceId = -1;
		this.mode = Byte.MAX_VALUE;
		this.spentFlag = 0;
		loadData(recipeId);
		super.setPhase((byte)10);
	}
	
	private void loadData(int recipeId) {
		// recipeId indexes the registry directly, so it must be a valid recipe index.
		this.unitData = (RecipeRecord)ItemRegistry.getRecipes()[recipeId];
		this.kind = this.unitData.getKind();
		super.setSkill(this.unitData.getNextRecipe());
	}

	@Override
	public void applyEffect(int type, int amount, int itemId) {
		// Only types 0 and 33 do anything. A negative amount uses item slot 0 or 6, and a positive
		// amount uses slot 1 or 7. An amount of 0 does nothing.
		switch (type) {
		case 0:
			ItemRecord itemRecord1 = null;
			// The item is looked up only when an id is given and flag 64 is set; otherwise
			// effectId is -1 and the id arrays are null.
			if (itemId != -1)
				if (checkFlag(64))
					itemRecord1 = ItemRegistry.getItem(itemId);
			if (amount < 0) {
				short effectId = -1;
				short[] ids = null, extras = null;
				if (itemRecord1 != null) {
					effectId = itemRecord1.getSlot(0).getValue();
					ids = itemRecord1.getSlotIds(0);
					extras = itemRecord1.getSlotExtras(0);
				}
				// The y passed is Y plus Z.
				applyNegative(amount, effectId, this.stats[X], (short) (this.stats[Y] + this.stats[Z]),
						ids, extras);
			} else if (amount > 0) {
				short effectId = -1;
				short[] ids = null, extras = null;
				if (itemRecord1 != null) {
					effectId = itemRecord1.getSlot(1).getValue();
					ids = itemRecord1.getSlotIds(1);
					extras = itemRecord1.getSlotExtras(1);
				}
				applyPositive(amount, effectId, ids, extras);
			}
			break;
		case 33:
			ItemRecord itemRecord2 = null;
			if (itemId != -1)
				if (checkFlag(64))
					itemRecord2 = ItemRegistry.getItem(itemId);
			if (amount < 0) {
				short effectId = -1;
				short[] ids = null, extras = null;
				if (itemRecord2 != null) {
					effectId = itemRecord2.getSlot(6).getValue();
					ids = itemRecord2.getSlotIds(6);
					extras = itemRecord2.getSlotExtras(6);
				}
				applyNegative(amount, effectId, this.stats[X], (short) (this.stats[Y] + this.stats[Z]),
						ids, extras);
			} else if (amount > 0) {
				short effectId = -1;
				short[] ids = null, extras = null;
				if (itemRecord2 != null) {
					effectId = itemRecord2.getSlot(7).getValue();
					ids = itemRecord2.getSlotIds(7);
					extras = itemRecord2.getSlotExtras(7);
				}
				applyPositive(amount, effectId, ids, extras);
			}
			break;
		}
	}

	@Override
	public void setAttribute(int index, int value, boolean notify, int layer) {
		// Clamps to the recipe range, e.g. min 0 and max 99 turn 120 into 99.
		int min = this.unitData.getMinValue(index), max = this.unitData.getMaxValue(index);
		if (value < min) {
			value = min;
		} else if (value > max) {
			value = max;
		}
		switch (index) {
		case 0:
			// Emptying slot 0 stops the bar, unless there is no bar (state 2).
			if (value == 0 && this.state != 2)
				this.state = (byte) 1;
			break;
		case 13:
			// The level goes through applyStat and returns without super.setAttribute; a negative
			// level is ignored.
			if (value >= 0)
				applyStat(value, false);
			return;
		default:
			break;
		}
		super.setAttribute(index, value, notify, layer);
	}

	@Override
	public boolean isSameKind(GameObject gameobject) {
		// When the superclass reports the same kind, the cast assumes the other object is a
		// PlayerUnit and compares kind. Otherwise, kind -1 matches any Actor.
		boolean b = super.isSameKind(gameobject);
		if (b)
			b = (this.kind == ((PlayerUnit) gameobject).kind);
		else
			b = (this.kind == -1 && gameobject instanceof Actor);
		return b;
	}

	@Override
	public void updateTurn() {
		if (isDead())
			return;
		super.updateTurn();
	}

	@Override
	public void notifyEvent(byte type, int value) {
		App.getInstance().onUnitEvent(this, type, value);
	}
	
	public byte getKind() {
		return this.kind;
	}

	@Override
	public byte[][] getColors() {
		return new byte[][] { DEFAULT_COLORS, new byte[0], new byte[0], new byte[0] };
	}

	@Override
	public Object clone() {
		// Allocates arrays sized from this unit before copyFrom, which copies into them by
		// this.stats.length and this.values.length.
		PlayerUnit playerUnit = new PlayerUnit(this.map);
		playerUnit.stats = new short[this.stats.length];
		playerUnit.values = new int[this.values.length];
		playerUnit.setPosition(getPosition());
		playerUnit.copyFrom(this);
		return playerUnit;
	}

	@Override
	public void copyFrom(GameObject obj) {
		try {
			super.copyFrom(obj);
			System.arraycopy(obj.stats, 0, this.stats, 0, this.stats.length);
			System.arraycopy(obj.values, 0, this.values, 0, this.values.length);
			// Reallocates extraValues when either array is null or the lengths differ. The copy
			// below runs only when both arrays exist.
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
			// Uses loadState rather than restoreState, because restoreState adds the level-0
			// values again on top of the values already copied.
			recalculate();
			loadState(this.stats, this.extraValues, this.effectValues);
			clearFlag(FLAG_DEAD);
			this.stats[24] = -1;
			setFlag(FLAG_PLACED);
			setDirty(false);
			this.level = obj.stats[LEVEL];
		} catch (Exception exception) {
			// Wraps the checked exception from loadState so the override signature stays
			// unchanged.
			throw new IllegalStateException(exception);
		}
	}

	@Override
	protected boolean canAct(GameObject source, SkillInstance data, int rangeMode, int damageMode, byte skillType, SkillData skilldata, boolean onlyIfNotCasting, boolean triggeredOnly, boolean freeMove, boolean ignoreCooldown, boolean allowDead, boolean allowAlly, boolean allowEnemy, boolean includeSelf, int ignoreRange) {
		boolean b = super.canAct(source, data, rangeMode, damageMode, skillType, skilldata, onlyIfNotCasting, triggeredOnly, freeMove, ignoreCooldown,allowDead, allowAlly, allowEnemy, includeSelf, ignoreRange);
		// Drawing follows the result: state 0 when the unit can act, 1 when it cannot, and state 2
		// is kept.
		if (b) {
			if (this.state != 2)
				this.state = 0;
		} else if (this.state != 2) {
			this.state = (byte) 1;
		}
		return b;
	}

	@Override
	public void setBaseInfo(int index, short value) {
		switch (index) {
		case 13:
			// Slot 13 switches the recipe and skips the superclass.
			loadData(value);
			return;
		}
		super.setBaseInfo(index, value);
	}

	@Override
	public void setProperty(int index, int value) {
		switch (index) {
		case 13:
			// Same clamp as setAttribute before the level is applied.
			int min = this.unitData.getMinValue(index), max = this.unitData.getMaxValue(index);
			if (value < min) {
				value = min;
			} else if (value > max) {
				value = max;
			}
			if (value >= 0)
				applyStat(value, false);
			break;
		default:
			super.setProperty(index, value);
			break;
		}
	}
	
	@Override
	public void restoreState(short[] savedStats, int[] savedExtra, int[] savedEffects)
			throws Exception {
		loadState(savedStats, savedExtra, savedEffects);
		// skip true adds each stat's level-0 value in full, since there is no previous level to
		// subtract.
		applyStat(0, true);
	}
}

/*
 * Pooled skill instance. obtain reuses a pool entry whose cooldown has run out, or adds a new one,
 * and sets its skill record and level. init must follow to set owner, type, cooldown, flags and
 * base power. apply decodes the flags, computes the power and calls target.tryApply. On success,
 * the listener adds each skill effect into the target's effectValues and records the change, which
 * takeBack later subtracts. disposeAll disposes every entry and drops the pool.
 */
package app.pool;

import app.util.GameUtil;
import data.item.SkillEffect;
import data.item.SkillRecord;
import engine.App;
import events.ConditionUtil;
import java.util.ArrayList;
import java.util.List;
import resources.Disposable;
import util.Ops;

public class SkillCast implements SkillInstance, Disposable {
	private GameObject owner;
	private SkillRecord skillData;
	public int cooldown;
	public int turnCount;
	private short flags;
	private byte type;
	private int basePower;
	private short level;
	/** What this instance's effects added to each slot of its object's effect table. */
	private int[] changes;
	private static List<SkillCast> pool;
	private GameObject.UnitListener listener = new GameObject.UnitListener() {
			@Override
			public void onEvent(GameObject source, SkillInstance instance, GameObject target) {
				SkillCast buff = (SkillCast)instance;
				SkillEffect[] effects = buff.getData().getEffects();
				if (effects != null) {
					int count = effects.length;
					// The changes array is replaced on each call, so only the latest application
					// can be taken back.
					buff.changes = new int[target.effectValues.length];
					for (int i = 0; i < count; i++) {
						SkillEffect skillEffect = effects[i];
						// Each effect combines its value at the cast's level into the target's
						// effectValues slot given by its index; takeBack undoes the change.
						int before = target.effectValues[skillEffect.index];
						target.effectValues[skillEffect.index] = GameUtil.applyBonus(skillEffect.type,
								before, skillEffect.valueFor(buff.level));
						buff.changes[skillEffect.index] += target.effectValues[skillEffect.index] - before;
					}
				}
			}
		};
	
	public SkillCast() {}
	
	private void setFlags(short bits) {
		// ORs bits 0 to 12 into flags and ignores higher bits, e.g. 5 sets masks 1 and 4.
		for (int b = 0; b < 13; b++) {
			int mask = 1 << b;
			if (Ops.hasFlag(bits, mask))
				this.flags = GameUtil.setBit(this.flags, mask);
		}
	}
	
	public static void disposeAll() {
		if (pool != null) {
			for (SkillCast skillCast : pool)
				skillCast.dispose();
			pool.clear();
			pool = null;
		}
	}

	public static SkillCast obtain(int skill, short level) {
		if (pool == null)
			pool = new ArrayList<>();
		SkillCast buff = null;
		for (int b = 0; b < pool.size(); b++) {
			SkillCast skillCast = pool.get(b);
			// Keeps the last available entry found, not the first.
			if (skillCast.isAvailable())
				buff = skillCast;
		}
		if (buff == null) {
			buff = new SkillCast();
			pool.add(buff);
		}
		// A reused entry keeps its previous owner, type and cooldown until init runs; its flags are
		// cleared, so init does not add the new skill's flags to the previous skill's.
		buff.flags = 0;
		buff.setData(getSkillData(skill), level);
		return buff;
	}

	private int randomize(int value) {
		// Example: value 200 with getValue(15) of 100 gives a spread of 20 and a random pick in
		// 180 to 220; negative bounds are clamped to 0.
		int spread = value * getValue(15) / 1000;
		int low = value - spread, high = value + spread;
		if (low < 0)
			low = 0;
		if (high < 0)
			high = 0;
		return ConditionUtil.randomBetween(low, high);
	}

	public static SkillRecord getSkillData(int skill) {
		return (SkillRecord)App.getInstance().getGameDataAddin().getSkillDatas()[skill];
	}
	
	private int baseValue(byte type) {
		// Type selects which owner value is used; types outside 0 to 4 give 0.
		int i = 0;
		switch (type) {
			case 0:
				i = getValue(5);
				break;
			case 2:
				i = getValue(21);
				break;
			case 1:
				i = getValue(7);
				break;
			case 3:
			case 4:
				i = getValue(29);
				break;
		}
		return i;
	}

	public boolean isAvailable() {
		return (this.cooldown <= 0);
	}

	public GameObject getOwner() {
		return this.owner;
	}

	public void reset() {
		this.cooldown = 0;
	}

	/** Takes what this instance added to target's effect table back, once its time has ended. */
	void takeBack(GameObject target) {
		if (this.changes != null)
			for (int i = 0; i < this.changes.length; i++)
				target.effectValues[i] -= this.changes[i];
		this.changes = null;
	}

	public void init(int cooldown, GameObject owner, byte type, int basePower, short flags) {
		this.owner = owner;
		this.type = type;
		// Stackable skills cap the cooldown at the skill's max count.
		if (this.skillData.isStackable()) {
			this.cooldown = Math.min(cooldown, this.skillData.getMaxCount());
		} else {
			this.cooldown = cooldown;
		}
		// Short.MIN_VALUE means the skill's default flags; otherwise the given flags are ORed into
		// flags, which obtain cleared.
		if (flags == Short.MIN_VALUE) {
			this.flags = this.skillData.getDefaultFlags();
		} else {
			setFlags(flags);
		}
		this.basePower = basePower;
	}
	
	public SkillRecord getData() {
		return this.skillData;
	}
	
	@Override
	public int getProperty(int index) {
		return this.skillData.getProperty(index,this.level);
	}

	@Override
	public void dispose() {
		this.skillData = null;
		this.owner = null;
		// With listener null, apply skips onEvent.
		this.listener = null;
	}


	public void setData(SkillRecord data, short level) {
		this.level = level;
		this.skillData = data;
	}

	@Override
	public int getValue(int index) {
		// A property the record marks is read in ten-thousandths of the owner's value, e.g. value
		// 500 and property 2500 give 125; this needs owner set by init.
		if (this.skillData.hasProperty(index))
			return this.owner.values[index]*this.skillData.getProperty(index,this.level)/10000;
		return this.skillData.getProperty(index,this.level);
	}
	

	public void apply(GameObject target) {
		boolean direct = Ops.hasFlag(this.flags, 1);
		boolean buff = !Ops.hasFlag(this.flags, 2);
		boolean concurrent = Ops.hasFlag(this.flags, 4);
		boolean overwrite = Ops.hasFlag(this.flags, 8);
		boolean cumulative = Ops.hasFlag(this.flags, 16);
		boolean cloneable = Ops.hasFlag(this.flags, 32);
		boolean offensive = Ops.hasFlag(this.flags, 64);
		boolean skipUnique = Ops.hasFlag(this.flags, 128);
		boolean persistent = Ops.hasFlag(this.flags, 1024);
		boolean tool = Ops.hasFlag(this.flags, 256);
		boolean concurrentGroup = Ops.hasFlag(this.flags, 2048);
		boolean noDispel = Ops.hasFlag(this.flags, 4096);
		// Example: base 300 at basePower 150 gives 450. Type 2 is used as is; other types are
		// randomized.
		int effective = baseValue(this.type) * this.basePower / 100;
		int power = (this.type == 2) ? effective : randomize(effective);
		if (target.tryApply(this.owner, this, null, power, 
				this.basePower, this.type, direct, noDispel, buff, concurrent, overwrite, cumulative, cloneable, offensive, skipUnique, tool, true, true, persistent, concurrentGroup, null, this.listener)) {
			// Types 0 and 1 set flag 131072 and fall through to the listener; types 2 to 4 only
			// run the listener.
			switch (this.type) {
				case 0:
				case 1:
					target.setFlag(131072);
				case 2:
				case 3:
				case 4:
					if (this.listener != null)
						this.listener.onEvent(this.owner, this, target);
				default:
					break;
			} 
		}
	}

	@Override
	public boolean hasProperty(int index) {
		return this.skillData.hasProperty(index);
	}
}

/*
 * Loads a skill cast from a stream and, when executed, has one resolved object cast a skill on
 * another, either once or pairwise over groups. load reads a fixed header, then fields chosen by
 * optionBits bit 1 and flagBits bit 9, then a cast block, and last three effect arrays. start
 * looks up objects by skillKey and, with bit 1, by targetRef. execute pairs them, and applySkill
 * picks castWithTargets, castAt or castAll. The three listeners run the pre, hit and post effect
 * arrays.
 */
package app.effects;

import app.geom.Rect2;
import app.pool.GameObject;
import app.pool.SkillInstance;
import app.pool.SkillData;
import core.Loadable;
import data.item.Counter;
import data.item.DataRecord;
import data.item.SkillRecord;
import effects2.UnitEffect;
import java.io.DataInputStream;
import java.util.List;
import script.Action;
import util.TypeUtil;
import util.Ops;

public class CastSkillAction extends Action implements Loadable, SkillData {
	private short skillKey;
	private byte levelType;
	private short statIndex;
	private byte sourceMode;
	private short attrRef;
	private short powerIndex;
	private short flagBits;
	private short targetRef;
	private byte hitType;
	private byte castMode;
	private int seedValue;
	private short optionBits;
	private Rect2 skillParams;
	private short castCount;
	private short rangeValue;
	private short cooldown;
	/**
	 * Stays -1 when load skips the cast block, and getCooldown returns it.
	 */
	private int maxUses = -1;

	private short[] rangeIds;
	private short[] durationIds;
	private short[] altIds;
	private short[] statValues;
	private GameObject secondTarget;

	private short skillLevel;
	private byte sideType;
	private UnitEffect[] preEffects;
	private UnitEffect[] hitEffects;
	private UnitEffect[] postEffects;
	/**
	 * Static, so every instance shares it: each takeScratch or createEffect call overwrites the
	 * rectangle that an earlier call returned.
	 */
	private static Rect2 scratchEffect = new Rect2();
	private GameObject.UnitListener onMove;
	private GameObject.UnitListener onHit;
	private GameObject.UnitListener onEnd;

	public CastSkillAction() {
		onMove = new GameObject.UnitListener() {
			@Override
			public void onEvent(GameObject source, SkillInstance phase, GameObject target) {
				applyEffects(source, phase, target, preEffects, false);
			}
		};
		onHit = new GameObject.UnitListener() {
			@Override
			public void onEvent(GameObject source, SkillInstance phase, GameObject target) {
				applyEffects(source, phase, target, hitEffects, true);
			}
		};
		onEnd = new GameObject.UnitListener() {
			@Override
			public void onEvent(GameObject source, SkillInstance phase, GameObject target) {
				applyEffects(source, phase, target, postEffects, false);
			}
		};
	}

	/**
	 * Unless skipLinks is set, links the two objects both ways before anything else; only the hit
	 * listener sets it. Bit 3 of optionBits also marks the target, and a null array applies no
	 * effects.
	 */
	private void applyEffects(GameObject sourceObj, SkillInstance phase, GameObject targetObj, UnitEffect[] effects, boolean skipLinks) {
		if (!skipLinks) {
			targetObj.linkTo(sourceObj);
			sourceObj.linkFrom(targetObj);
		}
		if (Ops.hasFlag(optionBits, 1 << 3)) {
			sourceObj.markTarget(targetObj);
		}
		if (effects != null) {
			for (UnitEffect effect : effects) {
				effect.apply(sourceObj, phase, targetObj);
			}
		}
	}

	/**
	 * Derives the effect value from the source's stats. With stats[statIndex] 200 and a range stat
	 * of 50, baseEffect is 200 * 50 / 100 = 100, truncated by integer division. It then passes
	 * through applyResist unless levelType is 2.
	 */
	private void applySkill(GameObject sourceObj, GameObject targetObj) {
		SkillRecord data = findSkillData(sourceObj);
		sourceObj.setCurrentSkill(data, data != null ? (short) sourceObj.stats[powerIndex] : 0, Ops.hasFlag(optionBits, 1 << 2));
		int baseValue = sourceObj.stats[statIndex];
		int baseEffect = baseValue * rangeOf(sourceObj, levelType) / 100;
		int finalEffect = levelType != 2 ? sourceObj.applyResist(baseEffect) : baseEffect;
		short flags;
		// optionBits bit 0 takes fresh flags from the source for each cast instead of the loaded
		// flagBits.
		if (Ops.hasFlag(optionBits, 1)) {
			flags = sourceObj.nextFlags();
		} else {
			flags = flagBits;
		}
		boolean adaptRange = Ops.hasFlag(flags, 1);
		// buff is true when bit 2 is clear.
		boolean buff = !Ops.hasFlag(flags, 2);
		boolean concurrent = Ops.hasFlag(flags, 4);
		boolean overwrite = Ops.hasFlag(flags, 8);
		boolean cumulative = Ops.hasFlag(flags, 16);
		boolean cloneable = Ops.hasFlag(flags, 32);
		boolean offensive = Ops.hasFlag(flags, 64);
		boolean skipUnique = Ops.hasFlag(flags, 128);
		boolean persistent = Ops.hasFlag(flags, 1024);
		boolean tool = Ops.hasFlag(flags, 256);
		boolean concurrentGroup = Ops.hasFlag(flags, 2048);
		boolean forceBack = Ops.hasFlag(flags, 4096);
		sourceObj.setCastMode(castMode);
		// optionBits bit 1 casts toward the given target. castAll below receives persistent before
		// tool, while castWithTargets and castAt take tool first.
		if (Ops.hasFlag(optionBits, 1 << 1)) {
			sourceObj.castWithTargets(this, targetObj,
					levelType, finalEffect, baseValue, skillLevel, -32768, -32768, (short) -1,
					adaptRange, forceBack, buff, concurrent, overwrite, cumulative, cloneable, offensive, skipUnique,
					tool, persistent, concurrentGroup, onMove, onHit, onEnd);
		} else {
			// This branch runs only when bit 1 is clear, which is also when load read hitType. An
			// empty rectangle casts with castAt; otherwise castAll starts from the source's X, Y
			// and FACING stats.
			if (skillParams.isEmpty()) {
				sourceObj.castAt(hitType, levelType, finalEffect, baseValue, skillLevel, onMove, onHit, onEnd,
						adaptRange, forceBack, buff, concurrent, overwrite, cumulative, cloneable, offensive, skipUnique,
						tool, persistent, concurrentGroup, seedValue);
			} else {
				sourceObj.castAll(this, hitType, levelType, finalEffect, baseValue, skillLevel, sourceObj.stats[GameObject.X], sourceObj.stats[GameObject.Y], sourceObj.stats[GameObject.FACING],
						adaptRange, forceBack, buff, concurrent, overwrite, cumulative, cloneable, offensive, skipUnique,
						persistent, tool, true, false, concurrentGroup, onMove, onHit, onEnd, null, seedValue);
			}
		}
	}

	/**
	 * Maps levelType to a stat index: 0 reads stat 5, 1 reads stat 7, 2 reads stat 21, and 3 and 4
	 * read stat 29. Any other type returns 0, which makes the effect value 0.
	 */
	private int rangeOf(GameObject unit, byte type) {
		switch (type) {
		case 0:
			return unit.getStat(5);
		case 1:
			return unit.getStat(7);
		case 2:
			return unit.getStat(21);
		case 3:
		case 4:
			return unit.getStat(29);
		}
		return 0;
	}

	// Mode 0 uses a fixed 1-based index, otherwise the index is taken from the unit's stats
	private SkillRecord findSkillData(GameObject unit) {
		DataRecord[] datas = gameData.getSkillDatas();
		if (sourceMode == 0) {
			// attrRef 0 means no record, while attrRef 3 reads datas[2].
			if (attrRef == 0) {
				return null;
			}
			int slot = attrRef - 1;
			return (SkillRecord) datas[slot];
		}
		int id = unit.stats[attrRef];
		if ((id > -1) && (id < datas.length)) {
			return (SkillRecord) datas[id];
		}
		return null;
	}

	// Reads a byte-prefixed array of shorts
	private short[] readShortArray(DataInputStream dis) throws Exception {
		// The count is a signed byte, so a prefix above 127 reads negative and the array
		// allocation throws NegativeArraySizeException.
		byte count = dis.readByte();
		short[] data = new short[count];
		for (int i = 0; i < data.length; i++) {
			data[i] = dis.readShort();
		}
		return data;
	}

	@Override
	public void load(DataInputStream dis) throws Exception {
		skillKey = dis.readShort();
		levelType = dis.readByte();
		statIndex = dis.readShort();
		sourceMode = dis.readByte();
		attrRef = dis.readShort();
		powerIndex = dis.readShort();
		flagBits = dis.readShort();
		optionBits = dis.readShort();
		// Exactly one of targetRef and hitType is read, depending on optionBits bit 1.
		if (Ops.hasFlag(optionBits, 1 << 1)) {
			targetRef = dis.readShort();
		} else {
			hitType = dis.readByte();
		}
		// flagBits bit 9 copies a counter's value once at load time, so later counter changes do
		// not reach skillLevel. Without that bit skillLevel is -1.
		if (Ops.hasFlag(flagBits, 1 << 9)) {
			short counterSlot = dis.readShort();
			Counter counter = (Counter) gameData.getCounters()[counterSlot];
			skillLevel = (short) counter.getValue();
		} else {
			skillLevel = -1;
		}
		seedValue = dis.readInt();
		castMode = dis.readByte();

		skillParams = new Rect2();
		skillParams.x = dis.readShort();
		skillParams.y = dis.readShort();
		skillParams.width = dis.readShort();
		skillParams.height = dis.readShort();
		// The cast block is read only for a non-empty rectangle or optionBits bit 1. When it is
		// skipped, the id arrays stay null and the random getters return -1.
		if ((!skillParams.isEmpty()) || (Ops.hasFlag(optionBits, 1 << 1))) {
			castCount = dis.readShort();
			rangeValue = dis.readShort();
			cooldown = dis.readShort();
			maxUses = dis.readInt();
			sideType = dis.readByte();

			rangeIds = readShortArray(dis);
			durationIds = readShortArray(dis);
			altIds = readShortArray(dis);
			statValues = readShortArray(dis);
		}
		preEffects = UnitEffect.readArray(dis);
		hitEffects = UnitEffect.readArray(dis);
		postEffects = UnitEffect.readArray(dis);
	}

	@Override
	public short getCost() {
		return castCount;
	}

	@Override
	public Rect2 createEffect(int x, int y, short flags) {
		Rect2 rect = takeScratch();
		if (flags == 3) {
			int right = rect.x + rect.getRight();
			rect.x -= right;
		}
		rect.translate(x, y);
		return rect;
	}

	@Override
	public short getRange() {
		if (rangeIds == null) {
			return -1;
		}
		// Math.random() is below 1, so the index runs from 0 to length - 1; an empty array throws
		// here.
		return rangeIds[(int) (Math.random() * rangeIds.length)];
	}

	@Override
	public short getDamage() {
		if (statValues == null) {
			return -1;
		}
		return statValues[(int) (Math.random() * statValues.length)];
	}

	@Override
	public void start(GameObject parent) {
		super.start(parent);
		defaultTarget = findById(parent, skillKey);
		if (Ops.hasFlag(optionBits, 1 << 1)) {
			secondTarget = findById(parent, targetRef);
		}
	}

	@Override
	public int execute(GameObject parent) {
		// prepare runs before any lookup. A null cached object falls back to parent, and a group
		// type with a null or empty group casts nothing.
		prepare(parent);
		GameObject firstObj = defaultTarget;
		GameObject firstRoot = (firstObj == null) ? parent : parent.resolve(firstObj);
		GameObject secondObj = secondTarget;
		GameObject secondRoot = (secondObj == null) ? parent : parent.resolve(secondObj);
		byte firstType = TypeUtil.getChildType(firstRoot);
		byte secondType = TypeUtil.getChildType(secondRoot);
		List<GameObject> firstGroup = parent.getGroup(firstType);
		List<GameObject> secondGroup = parent.getGroup(secondType);
		// Same pairing as CopyValueAction: one cast when neither side is a group type, otherwise
		// pairwise up to the smaller group size.
		if ((firstType == -1) && (secondType == -1)) {
			applySkill(firstRoot, secondRoot);
			return 0;
		}
		int count = 0;
		if (firstType != -1) {
			if ((firstGroup == null) || (firstGroup.size() <= 0)) {
				return 0;
			}
			if (firstGroup.size() > 0) {
				count = firstGroup.size();
			}
		}
		if (secondType != -1) {
			if ((secondGroup == null) || (secondGroup.size() <= 0)) {
				return 0;
			}
			if (count == 0 || secondGroup.size() < count) {
				count = secondGroup.size();
			}
		}
		for (int i = 0; i < count; i++) {
			// A side uses element i of its list whenever getGroup returned one; otherwise its root
			// is reused on every pass.
			GameObject a = (firstGroup != null) ? firstGroup.get(i) : firstRoot;
			GameObject b = (secondGroup != null) ? secondGroup.get(i) : secondRoot;
			applySkill(a, b);
		}
		return 0;
	}

	@Override
	public short getSpeed() {
		return cooldown;
	}

	public Rect2 takeScratch() {
		skillParams.copyTo(scratchEffect);
		return scratchEffect;
	}

	@Override
	public void dispose() {
		super.dispose();
		skillParams = null;
		rangeIds = null;
		durationIds = null;
		altIds = null;
		statValues = null;
		preEffects = null;
		hitEffects = null;
		postEffects = null;
		onMove = null;
		onHit = null;
		onEnd = null;
	}

	@Override
	public int getCooldown() {
		return maxUses;
	}

	@Override
	public byte getType() {
		return 1;
	}

	@Override
	public short getDuration() {
		if (durationIds == null) {
			return -1;
		}
		return durationIds[(int) (Math.random() * durationIds.length)];
	}

	@Override
	public short getPower() {
		if (altIds == null) {
			return -1;
		}
		return altIds[(int) (Math.random() * altIds.length)];
	}

	@Override
	public byte getTarget() {
		return sideType;
	}

	@Override
	public short getCrit() {
		return rangeValue;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}

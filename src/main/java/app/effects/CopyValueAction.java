/*
 * Copies a value from one resolved object into another, scaled by ValueScale. start caches objects
 * looked up by the two reference ids. execute prefers getSpec results over that cache, falls back
 * to parent, and calls applyHit once or pairwise over groups. applyHit reads from its second
 * argument with attrIndex and powerValue, and writes into its first at firstSlot and firstOffset
 * with flagMask.
 */
package app.effects;

import app.pool.GameObject;
import calc.ValueScale;
import java.io.DataInputStream;
import java.util.List;
import script.Action;
import util.TypeUtil;
import util.Ops;

public class CopyValueAction extends Action {
	private short firstRefId = -1;
	private byte firstSlot;
	private short firstOffset;
	private byte flagMask;
	private short secondRefId = -1;
	private byte attrIndex;
	private short powerValue;
	private byte levelShift;
	private int baseValue;
	private GameObject firstTarget;
	private GameObject secondTarget;

	// Reads a value from the target and writes it scaled into the source; the integer
	// form is used only when the double form is not available.
	private void applyHit(GameObject sourceObj, GameObject targetObj) {
		double raw = Ops.readDouble(targetObj, attrIndex, powerValue);
		int iRaw;
		// NaN marks a missing double form, so the integer form is read instead; otherwise
		// Integer.MIN_VALUE forces the double branch. An integer read that itself yields
		// Integer.MIN_VALUE also takes the double branch, carrying the NaN.
		if (Double.isNaN(raw)) {
			iRaw = Ops.readInt(targetObj, attrIndex, powerValue);
		} else {
			iRaw = Integer.MIN_VALUE;
		}
		if (iRaw != Integer.MIN_VALUE) {
			iRaw = ValueScale.applyInt(iRaw, levelShift, baseValue);
			Ops.setIntValue(sourceObj, firstSlot, firstOffset, iRaw, flagMask);
		} else {
			raw = ValueScale.applyDouble(raw, levelShift, baseValue);
			Ops.setDoubleValue(sourceObj, firstSlot, firstOffset, raw, flagMask);
		}
	}

	@Override
	public void load(DataInputStream dis) throws Exception {
		firstRefId = dis.readShort();
		firstSlot = dis.readByte();
		firstOffset = dis.readShort();
		flagMask = dis.readByte();
		secondRefId = dis.readShort();
		attrIndex = dis.readByte();
		powerValue = dis.readShort();
		levelShift = dis.readByte();
		baseValue = dis.readInt();
	}

	@Override
	public void start(GameObject parent) {
		super.start(parent);
		// Each lookup also receives the slot or attribute index of its side.
		firstTarget = findByIdOfType(parent, firstRefId, firstSlot);
		secondTarget = findByIdOfType(parent, secondRefId, attrIndex);
	}

	@Override
	public int execute(GameObject parent) {
		prepare(parent);
		// A getSpec result wins over the object cached in start, so the cache only serves when
		// getSpec returns null.
		GameObject firstObj = parent.getSpec(firstRefId);
		if (firstObj == null) {
			firstObj = firstTarget;
		}
		GameObject secondObj = parent.getSpec(secondRefId);
		if (secondObj == null) {
			secondObj = secondTarget;
		}
		// A missing reference falls back to parent itself.
		GameObject firstRoot = (firstObj == null) ? parent : parent.resolve(firstObj);
		GameObject secondRoot = (secondObj == null) ? parent : parent.resolve(secondObj);
		byte firstType = TypeUtil.getChildType(firstRoot);
		byte secondType = TypeUtil.getChildType(secondRoot);
		List<GameObject> firstGroup = parent.getGroup(firstType);
		List<GameObject> secondGroup = parent.getGroup(secondType);
		if ((firstType == -1) && (secondType == -1)) {
			applyHit(firstRoot, secondRoot);
			return 0;
		}
		int count = 0;
		if (firstType != -1) {
			// A group type with a null or empty group ends execute without copying anything.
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
			// The pairs run to the smaller group size, e.g. sizes 3 and 5 give 3 passes.
			if (count == 0 || secondGroup.size() < count) {
				count = secondGroup.size();
			}
		}
		for (int i = 0; i < count; i++) {
			GameObject a = (firstGroup != null) ? firstGroup.get(i) : firstRoot;
			GameObject b = (secondGroup != null) ? secondGroup.get(i) : secondRoot;
			applyHit(a, b);
		}
		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}

/*
 * Reads a skill id from the object's stats at a loaded index and reports whether a skill record
 * exists at that id. The result is then matched against an expected flag.
 */
package game.condition;

import app.pool.GameObject;
import data.item.DataRecord;
import java.io.DataInputStream;
import script.ChildCondition;

/**
 * True when whether the object has a skill equals expected: the skill id is the object's stat at
 * statIndex (as CastSkillAction finds it), and an id outside the skill table means none.
 */
public class SkillCondition extends ChildCondition {

	private short statIndex;
	private boolean expected;

	@Override
	public void load(DataInputStream in) throws Exception {
		childId = in.readShort();
		statIndex = in.readShort();
		expected = in.readBoolean();
	}

	@Override
	protected boolean check(GameObject obj) {
		DataRecord[] skills = gameData.getSkillDatas();
		int id = obj.stats[statIndex];
		// Each test guards the next one: a missing table, a negative id, an id past the end or an
		// empty entry all mean no skill. For example, id -1 gives false before any indexing.
		boolean has = skills != null && id > -1 && id < skills.length && skills[id] != null;
		return has == expected;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}

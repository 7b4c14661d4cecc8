/*
 * Creates conditions from PrimaryRegistry's table by type id, loads each one from bytes written
 * just before, starts it on the owner and evaluates it. The owner, a (id 5) and b (id 6) share one
 * scene, so conditions that name unit ids can find their operands. The field out is refilled after
 * every load by written(), so each condition reads only its own bytes.
 */
package game.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.condition.PairCompareCondition;
import app.map.GameVariables;
import app.pool.GameObject;
import events.ConditionUtil;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import org.junit.Test;
import registry.PrimaryRegistry;
import script.Condition;
import script.ScriptManager;

public class ConditionRulesTest {
    // condition ids of PrimaryRegistry's table
    static final int RANGE = 9, SCORE = 10, SPEED = 22, VALUE_COMPARE = 30;

    private final ScriptManager manager = new ScriptManager();
    private ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private DataOutputStream out = new DataOutputStream(bytes);
    /**
     * One scene holds all three objects, and the constructor sets ids 5 and 6 on a and b.
     */
    private final GameVariables scene = new GameVariables(null, 1);
    private final GameObject owner = new GameObject(null), a = new GameObject(null), b = new GameObject(null);

    public ConditionRulesTest() {
        manager.setFactory(new PrimaryRegistry());
        for (GameObject obj : new GameObject[] { owner, a, b }) {
            scene.add(obj);
        }
        a.stats[GameObject.ID] = 5;
        b.stats[GameObject.ID] = 6;
    }

    /**
     * Hands out the bytes written so far and starts an empty buffer, so the next condition does
     * not read leftover bytes.
     */
    private DataInputStream written() {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        bytes = new ByteArrayOutputStream();
        out = new DataOutputStream(bytes);
        return in;
    }

    // created and loaded as ScriptBranch does, then started on the owner
    private Condition load(int type) throws Exception {
        // Every condition is created, given the manager, loaded and started in this order before a
        // test evaluates it.
        Condition condition = manager.getFactory().createCondition(type);
        condition.setManager(manager);
        condition.load(written());
        condition.start(owner);
        return condition;
    }

    private Condition range(int max, boolean expected) throws Exception {
        // a (5) and b (6) are the two units, followed by the min 0, the given max and the expected
        // result.
        out.writeShort(5);
        out.writeShort(6);
        out.writeInt(0);
        out.writeInt(max);
        out.writeBoolean(expected);
        return load(RANGE);
    }

    @Test
    public void twoObjectConditionsFindTheirOperandsByLoadId() throws Exception {
        a.setPosition((short) 0, (short) 0, (short) 0);
        b.setPosition((short) 3, (short) 4, (short) 0);
        // b lies at (3, 4) from a at the origin, 5 away, which is inside 0..5 but not inside 0..4;
        // expected false flips the second result.
        assertTrue(range(5, true).evaluate(owner));
        assertFalse(range(4, true).evaluate(owner));
        assertTrue(range(4, false).evaluate(owner));

        // register 0 of a greater than register 0 of b
        out.writeShort(5);
        out.writeByte(2);
        out.writeShort(0);
        out.writeByte(ConditionUtil.GREATER);
        out.writeShort(6);
        out.writeByte(2);
        out.writeShort(0);
        Condition compare = load(VALUE_COMPARE);
        a.registers[0] = 3;
        b.registers[0] = 2;
        assertTrue(compare.evaluate(owner));
        b.registers[0] = 3;
        // 3 against 3 is not greater, so the same loaded condition now fails.
        assertFalse(compare.evaluate(owner));
    }

    @Test
    public void objectConditionsCompareTheirValueWithTheOperator() throws Exception {
        // Unit id -1 makes the condition read the owner passed to evaluate, so values[0] of 7
        // equals 7 and 8 does not.
        out.writeShort(-1);
        out.writeByte(ConditionUtil.EQUAL);
        out.writeInt(7);
        Condition score = load(SCORE);
        owner.values[0] = 7;
        assertTrue(score.evaluate(owner));
        owner.values[0] = 8;
        assertFalse(score.evaluate(owner));

        // axis 0 is the moving speed, any other the vertical speed
        owner.stats[GameObject.SPEED] = 4;
        for (int axis = 0; axis < 2; axis++) {
            out.writeShort(-1);
            out.writeByte(axis);
            out.writeByte(ConditionUtil.GREATER_EQUAL);
            out.writeInt(4);
            // Speed 4 is at least 4 on axis 0, but the vertical speed was never set, so axis 1
            // fails.
            assertEquals(axis == 0, load(SPEED).evaluate(owner));
        }
    }

    @Test
    public void anEventPairComparisonUsesItsOperator() throws Exception {
        a.values[0] = 3;
        b.values[0] = 2;
        for (byte operator : new byte[] { ConditionUtil.GREATER, ConditionUtil.LESS }) {
            // Two pair conditions are written back to back into one stream and loaded from it in
            // order: a then b with GREATER, then with LESS.
            out.writeShort(5);
            out.writeByte(operator);
            out.writeShort(6);
        }
        DataInputStream in = written();
        PairCompareCondition greater = new PairCompareCondition(), less = new PairCompareCondition();
        greater.load(in);
        less.load(in);
        // a.values[0] is 3 and b.values[0] is 2, so greater holds and less does not.
        assertTrue(greater.evaluate(owner));
        assertFalse(less.evaluate(owner));
    }
}

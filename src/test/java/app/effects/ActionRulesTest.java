/*
 * Exercises script actions made by PrimaryRegistry's factory. Each test writes an action's
 * serialized parameters into the shared byte stream, and load creates the action by type id and
 * reads them back. The test then runs start and execute on game objects. The stream is replaced
 * after every load, so an action's bytes must be written in full just before its own load call.
 * addArray and coordinate append child entries for the list and sequence actions. An execute
 * result of 1 means the branch stops and 0 that it goes on, as the list and cooldown tests show.
 */
package app.effects;

import static org.junit.Assert.assertEquals;

import app.map.GameVariables;
import app.pool.Actor;
import data.item.GameData;
import engine.App;
import engine.GameEngine;
import app.pool.GameObject;
import engine.tilemap.TileMap;
import graphics.TileRenderer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.Test;
import registry.PrimaryRegistry;
import script.Action;
import script.ScriptManager;

public class ActionRulesTest {
    // action ids of PrimaryRegistry's table
    static final int SWAP = 2, SKILL = 6, LIST = 8, SEQUENCE = 9, COPY_VALUE = 17, COORDINATE = 23, ARRAY = 41,
            RANDOM_POSITION = 42, COOLDOWN = 48, COMPARE = 49;

    /**
     * One manager serves every action in the test; the constructor gives it the PrimaryRegistry
     * factory that load uses to create actions by id.
     */
    private final ScriptManager manager = new ScriptManager();
    /**
     * load replaces this stream and the writer after every read, so bytes written afterwards begin
     * the next action's data.
     */
    private ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private DataOutputStream out = new DataOutputStream(bytes);

    public ActionRulesTest() {
        manager.setFactory(new PrimaryRegistry());
    }

    // creates the action as ScriptBranch does and loads it from what was written so far
    private Action load(int type) throws Exception {
        Action action = manager.getFactory().createAction(type);
        action.setManager(manager);
        // The action reads its fields from everything written since the previous load, and in the
        // order written.
        action.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        // A fresh stream keeps this action's leftover bytes out of the next load.
        bytes = new ByteArrayOutputStream();
        out = new DataOutputStream(bytes);
        return action;
    }

    // a child entry: arrayValues[slot] += 1 on the executing object
    private void addArray(int slot) throws Exception {
        // A child entry begins with its action type as a short, followed by -1, the same
        // no-child-id marker the random position action reads, so the entry acts on the executing
        // object.
        out.writeShort(ARRAY);
        out.writeShort(-1);
        out.writeShort(slot);
        out.writeByte(1);
        out.writeInt(1);
        out.writeInt(0);
    }

    // a child entry: x (slot 1) or y (slot 0) set to value
    private void coordinate(int slot, int value) throws Exception {
        // Same layout as addArray: type, then -1 for the executing object, then the fields of a
        // coordinate set.
        out.writeShort(COORDINATE);
        out.writeShort(-1);
        out.writeBoolean(false);
        out.writeInt(value);
        out.writeByte(slot);
    }

    @Test
    public void aListRunsItsActionsInOrderUntilOneStopsTheBranch() throws Exception {
        // Mode 0: the list runs its children in order until one stops the branch.
        out.writeByte(0);
        // Three child entries follow: set x to 5, compare registers 0 and 1, set y to 9.
        out.writeShort(3);
        coordinate(1, 5);
        // registers 0 and 1 of the executing object must be equal, else the branch stops
        out.writeShort(COMPARE);
        out.writeShort(-1);
        out.writeByte(2);
        out.writeShort(0);
        out.writeByte(0);
        out.writeShort(-1);
        out.writeByte(2);
        out.writeShort(1);
        coordinate(0, 9);
        Action list = load(LIST);
        // The object has no map; these actions need none.
        GameObject obj = new GameObject(null);
        list.start(obj);
        // Registers 0 and 1 now differ (0 against 2), so the compare stops the list after x is set
        // and before y is.
        obj.registers[1] = 2;

        // 1 means the branch stopped at the compare: x is already 5 but y is still 0.
        assertEquals(1, list.execute(obj));
        assertEquals(5, obj.getX());
        assertEquals(0, obj.getY());
        obj.registers[1] = 0;
        // With both registers at 0 the compare passes, all three children run, and the result 0
        // lets the branch go on.
        assertEquals(0, list.execute(obj));
        assertEquals(9, obj.getY());

        // mode 1 runs just one of them
        out.writeByte(1);
        out.writeShort(2);
        addArray(0);
        addArray(0);
        Action one = load(LIST);
        one.start(obj);
        one.execute(obj);
        // Both children add 1 to slot 0, so 1 shows that only one of them ran, where 2 would mean
        // both ran.
        assertEquals(1, obj.arrayValues[0]);
    }

    @Test
    public void aSequenceRunsOneStepPerExecuteAndStartsOverOnlyWhenLooping() throws Exception {
        // Pass 0 writes the loop flag as false and pass 1 as true; the two sequences are otherwise
        // the same.
        for (int loop = 0; loop < 2; loop++) {
            out.writeBoolean(loop == 1);
            out.writeShort(2);
            addArray(0);
            addArray(1);
            Action sequence = load(SEQUENCE);
            GameObject obj = new GameObject(null);
            sequence.start(obj);
            // Three executes over two steps. Without looping, the third call does nothing, so slot
            // 0 ends at 1. With looping, the third call starts over and adds to slot 0 again,
            // making 2.
            for (int i = 0; i < 3; i++) {
                sequence.execute(obj);
            }
            assertEquals(loop == 1 ? 2 : 1, obj.arrayValues[0]);
            assertEquals(1, obj.arrayValues[1]);
        }
    }

    @Test
    public void swapAndPairwiseCopyFindTheirObjectsByLoadId() throws Exception {
        // The scene holds all six objects so that actions can find them by their load id in
        // stats[GameObject.ID].
        GameVariables scene = new GameVariables(null, 1);
        GameObject owner = new GameObject(null), a = new GameObject(null), b = new GameObject(null),
                c = new GameObject(null), bound = new GameObject(null), linked = new GameObject(null);
        for (GameObject obj : new GameObject[] { owner, a, b, c, bound, linked }) {
            scene.add(obj);
        }
        a.stats[GameObject.ID] = 5;
        a.setPosition((short) 1, (short) 2, (short) 0);
        b.stats[GameObject.ID] = 6;
        b.setPosition((short) 3, (short) 4, (short) 0);
        // The two load ids to swap: 5 is a and 6 is b.
        out.writeShort(5);
        out.writeShort(6);
        Action swap = load(SWAP);
        swap.start(owner);
        // The positions change places, so a moves to (3, 4) and b to (1, 2).
        swap.execute(owner);
        assertEquals(3, a.getX());
        assertEquals(4, a.getY());
        assertEquals(1, b.getX());
        assertEquals(2, b.getY());

        // references 7 and 8 stand for the owner's bound objects (a, b) and linked ones (c):
        // register 0 is copied pairwise as far as the smaller group goes
        bound.stats[GameObject.ID] = 7;
        bound.mode = GameObject.GROUP_BOUND;
        linked.stats[GameObject.ID] = 8;
        linked.mode = GameObject.GROUP_LINKED;
        // a and b become the owner's bound group in that order, and c its linked group.
        owner.bindObject(a, 0, (short) 0);
        owner.bindObject(b, 0, (short) 0);
        owner.linkTo(c);
        c.registers[0] = 12;
        // Destination first: reference 7 (the bound group), kind 2 with index 0 for register 0, as
        // in the compare entry. Then the source: reference 8 (the linked group), register 0. The
        // result shows c's value arriving in a.
        out.writeShort(7);
        out.writeByte(2);
        out.writeShort(0);
        out.writeByte(0);
        out.writeShort(8);
        out.writeByte(2);
        out.writeShort(0);
        out.writeByte(0);
        out.writeInt(0);
        Action copy = load(COPY_VALUE);
        copy.start(owner);
        copy.execute(owner);
        // The groups have 2 members and 1 member, so one pair is copied: a takes c's 12 and b
        // keeps 0.
        assertEquals(12, a.registers[0]);
        assertEquals(0, b.registers[0]);
    }

    @Test
    public void aSkillCastAppliesItsHitEffectsToTheObjectsItHits() throws Exception {
        // the game data add-in that the engine's start would set (the cast reads its skill table)
        Field data = GameEngine.class.getDeclaredField("gameDataAddin");
        data.setAccessible(true);
        data.set(App.getInstance(), new GameData());
        // no target reference, level type 0, stat 0, no skill data (mode 0, reference 0), power
        // stat 0, no flag or option bits, hit type 0 (the bound objects), seed 0, cast mode 0
        out.writeShort(-1);
        out.writeByte(0);
        out.writeShort(0);
        out.writeByte(0);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        // The hit type is written as GameObject.GROUP_BOUND, the same constant getGroup takes for
        // the bound objects.
        out.writeByte(GameObject.GROUP_BOUND);
        out.writeInt(0);
        out.writeByte(0);
        // an empty area
        for (int i = 0; i < 4; i++) {
            out.writeShort(0);
        }
        out.writeInt(0);
        // one hit effect: SetValue, mode 3, sets register 0 of the hit object to 77
        out.writeInt(1);
        out.writeByte(0);
        out.writeByte(2);
        out.writeShort(0);
        out.writeByte(0);
        out.writeByte(3);
        out.writeInt(77);
        out.writeInt(0);
        Action skill = load(SKILL);
        GameObject caster = new GameObject(null);
        // The hit object is an Actor, while the caster is a plain GameObject.
        GameObject enemy = new Actor(null);
        // Binding puts the enemy into the caster's bound group, which the hit type above selects.
        caster.bindObject(enemy, 0, (short) 0);
        // the amount is stat 0 times values[5] percent: 40 * 50% lowers the enemy from 100 to 80
        caster.stats[0] = 40;
        caster.values[5] = 50;
        // Both start at 100, so the loss of 40 * 50 / 100 = 20 shows up as values[0] dropping to
        // 80.
        enemy.values[0] = enemy.values[1] = 100;
        skill.start(caster);
        skill.execute(caster);
        // The hit effect landed only on the enemy; the caster's register 0 keeps its 0.
        assertEquals(77, enemy.registers[0]);
        assertEquals(0, caster.registers[0]);
        assertEquals(80, enemy.values[0]);
    }

    @Test
    public void aCooldownStopsTheBranchForEachObjectUntilItsFramesHavePassed() throws Exception {
        // The cooldown lasts 2 frames.
        out.writeInt(2);
        Action cooldown = load(COOLDOWN);
        GameObject a = new GameObject(null), b = new GameObject(null);
        // a's first call passes and starts its cooldown; the second call falls within the 2
        // frames, returns 1 and stops the branch.
        assertEquals(0, cooldown.execute(a));
        assertEquals(1, cooldown.execute(a));
        // b keeps its own count, so a's cooldown does not block it.
        assertEquals(0, cooldown.execute(b));
        // start resets the count for a, so a passes again at once.
        cooldown.start(a);
        assertEquals(0, cooldown.execute(a));
    }

    @Test
    public void aRandomPositionIsTheCentreOfATileOfTheGroup() throws Exception {
        // the map of TileMapTest: 4 x 3 tiles of 16 px; overlay 0x7f only in cell 6 (column 2, row 1)
        Constructor<TileMap> create = TileMap.class.getDeclaredConstructor(TileRenderer[].class);
        create.setAccessible(true);
        TileMap map = create.newInstance((Object) new TileRenderer[0]);
        Method read = TileMap.class.getDeclaredMethod("readFrom", DataInputStream.class);
        read.setAccessible(true);
        // shorts writes the layout readFrom reads, with Long entries written as ints.
        read.invoke(map, in(shorts(0L, 16, 16, 4, 3, 1, 1, 0, 0, 0, 0, 0L,
                9L, -1, 0, 0, 0, 1, 0, 0, 2, 0,
                1, 2, 0, 1, 0, 1, 1, 2, 2, 0, 0, 1,
                1, 2, 4, 30, 6, 0, 2, 1, 0, 1, 0, 0, 0, 0,
                1, 0, 10, 20, 0, 100, 100, 100, 100, 0,
                0, 1, 0, 0, 0, 0, 0x7f, 0, 0, 0, 0, 0)));
        GameVariables scene = new GameVariables(null, 1);
        scene.setMap(map);
        GameObject obj = new GameObject(null);
        scene.add(obj);
        // no child id: the object's own map is used; registers 3 and 4 get x and y
        out.writeShort(-1);
        out.writeShort(3);
        out.writeShort(4);
        // Group 0x7f matches the overlay of cell 6 alone, so there is one candidate and the pick
        // is deterministic.
        out.writeByte(0x7f);
        // Mode 1 picks from every tile of the group, in view or not.
        out.writeByte(1);
        Action place = load(RANDOM_POSITION);
        place.start(obj);
        place.execute(obj);
        // Cell 6 of a map 4 tiles wide is column 6 % 4 = 2 and row 6 / 4 = 1; adding half of a 16
        // px tile gives the centre (40, 24).
        assertEquals(2 * 16 + 8, obj.registers[3]);
        assertEquals(16 + 8, obj.registers[4]);

        // mode 0 picks only among the tiles in view: with none of them in view, nothing changes
        map.resize(16, 16, 0, 0);
        map.moveCamera(0, 0);
        // no child id, registers 5 and 6, group 0x7f, mode 0
        out.write(new byte[] { -1, -1, 0, 5, 0, 6, 0x7f, 0 });
        Action inView = load(RANDOM_POSITION);
        inView.start(obj);
        inView.execute(obj);
        // The registers keep their initial 0 because no tile was picked.
        assertEquals(0, obj.registers[5]);
        assertEquals(0, obj.registers[6]);
    }

    /** Shorts; a Long is written as an int, a String as UTF. */
    private static byte[] shorts(Object... values) throws Exception {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(data);
        for (Object v : values) {
            // intValue keeps only the low 32 bits of a Long. Any value that is neither a Long nor
            // a String must be an Integer, or the cast fails, and writeShort keeps its low 16
            // bits.
            if (v instanceof Long) stream.writeInt(((Long) v).intValue());
            else if (v instanceof String) stream.writeUTF((String) v);
            else stream.writeShort((Integer) v);
        }
        return data.toByteArray();
    }

    private static DataInputStream in(byte[] data) {
        return new DataInputStream(new ByteArrayInputStream(data));
    }
}

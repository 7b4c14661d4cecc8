/*
 * Writes scripts in ScriptBranch's byte layout with the Script builder and runs them on
 * GameObjects through ScriptManager and ScriptRunner. A script is a branch count, then per branch
 * a mode, a jump target for modes 4 and 5, a join, the conditions and the actions; each condition
 * or action starts with its table id and then -1. The first test loads a script from the data root
 * by the object's id and runs it on two turns. The second loads one straight from a stream and
 * runs it once.
 */
package script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.map.GameMap;
import app.pool.GameObject;
import app.render.AssetPath;
import com.garnevel.reserveir.atomic.Game;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import registry.PrimaryRegistry;

@RunWith(RobolectricTestRunner.class)
public class ScriptRunnerTest {
    // condition and action ids of PrimaryRegistry's tables
    static final short VARIABLE = 3, COORDINATE = 23, ARRAY = 41;

    /** Writes script bytes in ScriptBranch's layout. */
    static class Script {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);

        Script(int branches) throws Exception {
            // The branch count comes first, so it must equal the number of branch calls made
            // afterwards.
            out.writeShort(branches);
        }

        // mode, join 0 (all), then the condition count; the conditions follow
        Script branch(int mode, int conditions) throws Exception {
            // The -1 jump is written only if mode is 4 or 5; the tests use this form for the other
            // modes.
            return branch(mode, -1, 0, conditions);
        }

        // the jump target is written only for modes 4 and 5
        Script branch(int mode, int jump, int join, int conditions) throws Exception {
            out.writeByte(mode);
            if (mode == 4 || mode == 5) {
                out.writeShort(jump);
            }
            out.writeByte(join);
            out.writeShort(conditions);
            return this;
        }

        // byteVariables[index] == value on the object itself
        Script variableIs(int index, int value) throws Exception {
            out.writeShort(VARIABLE);
            out.writeShort(-1);
            out.writeByte(index);
            out.writeByte(0);
            out.writeInt(value);
            return this;
        }

        // slot 1 sets x, slot 0 sets y
        Script coordinate(int slot, int value) throws Exception {
            out.writeShort(COORDINATE);
            out.writeShort(-1);
            out.writeBoolean(false);
            out.writeInt(value);
            out.writeByte(slot);
            return this;
        }

        // arrayValues[slot] += amount
        Script addArray(int slot, int amount) throws Exception {
            out.writeShort(ARRAY);
            out.writeShort(-1);
            out.writeShort(slot);
            out.writeByte(1);
            out.writeInt(amount);
            out.writeInt(0);
            return this;
        }

        /**
         * The action count must be followed by exactly that many action writes.
         */
        Script actions(int count) throws Exception {
            out.writeShort(count);
            return this;
        }
    }

    @Test
    public void anObjectLoadsItsScriptByIdAndRunsItEachTurn() throws Exception {
        // Initialising AssetPath sets the data root that dataFileOf resolves against.
        AssetPath.init(Robolectric.buildActivity(Game.class).get());
        Script script = new Script(4);
        // if the variable is 5 (it is 0): x = 100
        script.branch(0, 1).variableIs(0, 5).actions(1).coordinate(1, 100);
        // else if the variable is 0: x = 7, arrayValues[2] += 5
        script.branch(1, 1).variableIs(0, 0).actions(2).coordinate(1, 7).addArray(2, 5);
        // a branch without conditions: y = 3
        script.branch(0, 0).actions(1).coordinate(0, 3);
        // its else-branch must not run: y = 99
        script.branch(1, 0).actions(1).coordinate(0, 99);
        short id = 30001;
        // The file is named from id 30001 by appendMixedShort; loadScript for 30002 finds no such
        // file and returns null.
        File file = AssetPath.dataFileOf(AssetPath.appendMixedShort(new StringBuilder(), id).toString());
        // The parent folder is created first, since the data root may not contain it yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), script.bytes.toByteArray());

        ScriptManager manager = new ScriptManager();
        manager.setFactory(new PrimaryRegistry());
        GameMap map = new GameMap();
        // The manager is attached to the map before any object is built on that map.
        map.onAttachComponent(null, manager);
        GameObject obj = new GameObject(map);
        obj.stats[GameObject.ID] = id;
        try {
            // start comes before the turns. On each turn the variable is 0, so the first branch
            // fails and the else-if sets x to 7 and adds 5 to arrayValues[2]. The condition-free
            // branch sets y to 3, and its else is skipped. Two turns give 5 + 5 = 10.
            obj.start();
            obj.updateTurn();
            obj.updateTurn();
        } finally {
            // later tests of the same sandbox share the data root
            file.delete();
        }

        assertEquals(7, obj.getX());
        assertEquals(3, obj.getY());
        assertEquals(10, obj.arrayValues[2]);
        assertNull(manager.loadScript((short) 30002));
    }

    @Test
    public void branchesJoinTheirConditionsAndStopOrJumpByMode() throws Exception {
        Script script = new Script(5);
        // any of the conditions: x = 1
        script.branch(0, -1, 1, 2).variableIs(0, 5).variableIs(0, 0).actions(1).coordinate(1, 1);
        // then jump to branch 3: y = 1
        script.branch(4, 3, 0, 0).actions(1).coordinate(0, 1);
        // Skipped by branch 1's jump to branch 3, so x never becomes 50.
        script.branch(0, 0).actions(1).coordinate(1, 50);
        // if, then stop: arrayValues[0] += 1
        script.branch(2, 0).actions(1).addArray(0, 1);
        // Never reached, because branch 3 stops the run, so x stays 1.
        script.branch(0, 0).actions(1).coordinate(1, 60);
        ScriptManager manager = new ScriptManager();
        manager.setFactory(new PrimaryRegistry());
        // load takes the script id and a stream directly, bypassing the data root; the object is
        // created with a null map.
        ScriptRunner runner = new ScriptRunner(manager).load((short) 1,
                new DataInputStream(new ByteArrayInputStream(script.bytes.toByteArray())));
        GameObject obj = new GameObject(null);
        // With the join set to any, the second condition (the variable is 0) is enough for x = 1.
        runner.start(obj);
        runner.run(obj);

        assertEquals(1, obj.getX());
        assertEquals(1, obj.getY());
        assertEquals(1, obj.arrayValues[0]);
    }
}

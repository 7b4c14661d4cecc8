/*
 * Boots the game activity under Robolectric, writes a string table, a start script and small
 * assets, then creates unit 3 in a scene. Each test writes an event asset, starts it on that unit
 * through the script add-in, and calls frame() to step the interpreter. Each event asset is a join
 * byte, a condition count and conditions, then a command count and commands. Every command is a
 * short opcode followed by its own fields. The helpers write those fields for the commands several
 * tests share. The app is disposed after every test.
 */
package events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.garnevel.reserveir.atomic.Game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.effects.FadeAction;
import app.effects.FlashAction;
import app.map.GameVariables;
import app.pool.GameObject;
import app.render.AssetPath;
import app.render.RecordStore;
import app.render.Renderer;
import app.view.GameListener;
import core.Loadable;
import engine.App;
import forms.DialogContent;
import forms.GameForm;
import gl.ShadowAndroidGraphics;
import modules.FontBase;
import script.Action;

/**
 * Runs event scripts through the booted engine: each event is written as an asset (the string
 * table names assets by their plain id), started on an object of a scene and run frame by frame
 * by the pause state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class EventInterpreterTest {
    private App app;
    private File root;
    private GameObject unit;
    /**
     * Stub renderer built as a dynamic proxy, answering false for boolean methods, 0 for int
     * methods and null otherwise, so a frame can run without real drawing.
     */
    private final Renderer renderer = (Renderer) Proxy.newProxyInstance(Renderer.class.getClassLoader(),
            new Class<?>[]{Renderer.class}, (proxy, method, args) -> {
                Class<?> type = method.getReturnType();
                return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
            });

    /**
     * Lets each caller fill the asset with a lambda over a data stream.
     */
    private interface Writer {
        void to(DataOutputStream out) throws Exception;
    }

    /**
     * Collects the bytes in memory first and creates missing parent folders, so nested names like
     * strings/table.db can be written.
     */
    private void write(String name, Writer writer) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        writer.to(new DataOutputStream(bytes));
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes.toByteArray());
        }
    }

    @Before
    public void boot() throws Exception {
        Game game = Robolectric.buildActivity(Game.class).get();
        // Assets live under external storage in a folder named after the package, and every write
        // below goes there.
        root = new File(Environment.getExternalStorageDirectory() + "/hardcore/dat/" + game.getPackageName() + "/");
        // Written before AssetPath.init reads the game's assets: 48 empty entries and then w0 to
        // w16, so entry 48 + n holds wn.
        write("strings/table.db", out -> {
            for (int i = 0; i < 48; i++) out.writeUTF("");
            for (int i = 0; i < 17; i++) out.writeUTF("w" + i);
        });
        // The int 1 and "Hello" are the content that the dialog-list test later expects to see in
        // its dialog control.
        write("w11", out -> {
            out.writeInt(1);
            out.writeUTF("Hello");
        });
        // The start script builds a 320 by 240 form, hands it to its argument through setGameForm
        // and shows a dialog on it.
        write("main.js", out -> out.write(("function hs_main(e) {\n"
                + "  var form = new Packages.forms.GameForm(0, 0, 320, 240);\n"
                + "  e.setGameForm(form);\n"
                + "  form.showDialog();\n"
                + "}\n").getBytes("UTF-8")));
        write("w8", out -> out.writeInt(0));
        // RecordStore is reset before init so each test starts from fresh records.
        AssetPath.init(game);
        RecordStore.reset();
        RecordStore.init(game);
        GameListener listener = new GameListener(game, 320, 240, (byte) 0);
        // The listener is set into the game's input field by reflection before initializeForView
        // gets it.
        ReflectionHelpers.setField(game, "input", listener);
        game.initializeForView(listener);
        app = App.getInstance();
        // The touch-up comes after App.getInstance and before any unit exists.
        game.onTouchUp(640, 480, 320, 240);

        unit = new GameObject(app.getSceneAddin());
        unit.stats[GameObject.ID] = 3;
        // Unit 3 is placed in a scene's variables, and every helper command and condition in this
        // class names it by that id.
        new GameVariables(app.getSceneAddin(), 0).add(unit);
    }

    @After
    public void tearDown() {
        // Disposing the app after each test keeps one test's booted state out of the next.
        app.dispose();
    }

    /**
     * One call to handleEvent is one frame of the running event.
     */
    private void frame() {
        app.handleEvent(renderer);
    }

    // StateCondition (12): unit 3 is in state
    private static void stateIs(DataOutputStream out, int state) throws Exception {
        // After the opcode come the unit id and the state as a single byte.
        out.writeShort(12);
        out.writeShort(3);
        out.writeByte(state);
    }

    // AttributeCommand (2): values[5] of unit 3 grows by amount
    private static void add(DataOutputStream out, int amount) throws Exception {
        // After the opcode come the unit id 3 and the value index 5, and the amount is the fourth
        // field.
        out.writeShort(2);
        out.writeShort(3);
        out.writeByte(5);
        out.writeByte(1);
        out.writeInt(amount);
        out.writeInt(0);
        out.writeBoolean(false);
    }

    // MoveCommand (6): unit 3 to (x, y)
    private static void move(DataOutputStream out, int x, int y) throws Exception {
        out.writeShort(6);
        out.writeShort(3);
        out.writeInt(x);
        out.writeInt(y);
    }

    @Test
    public void anEventRunsOnItsOwnerOnlyWhenItsConditionsHold() throws Exception {
        write("21", out -> {
            // Event 21 has join 0, one condition (unit 3 in state 2) and one command (a move to
            // 40, 50).
            out.writeByte(0);
            out.writeShort(1);
            stateIs(out, 2);
            out.writeShort(1);
            move(out, 40, 50);
        });
        EventInterpreter events = app.getScriptAddin();
        // The unit starts outside state 2, so start refuses and the game stays in its run state.
        assertFalse(events.start(unit, (short) 21));
        assertTrue(app.isInStateGameRun());

        unit.setState((byte) 2);
        assertTrue(events.start(unit, (short) 21));
        assertFalse("the event pauses the game", app.isInStateGameRun());
        // One frame is enough to run the single move and end the event.
        frame();
        assertEquals(40, unit.getX());
        assertEquals(50, unit.getY());
        assertFalse(events.isRunning());
        assertTrue("the game goes on once the event has ended", app.isInStateGameRun());
    }

    @Test
    public void aCommandThatSuspendsRunsAgainUntilItIsDoneOrResumed() throws Exception {
        // PauseCommand (22) waits 2 frames, MouseCommand (52) waits for a press anywhere
        write("22", out -> {
            // No conditions, then five commands: pause 2, add 1, wait for a press, add 10 and a
            // move to 7, 8.
            out.writeByte(0);
            out.writeShort(0);
            out.writeShort(5);
            out.writeShort(22);
            out.writeShort(2);
            add(out, 1);
            out.writeShort(52);
            out.writeShort(3);
            out.writeBoolean(false);
            add(out, 10);
            move(out, 7, 8);
        });
        EventInterpreter events = app.getScriptAddin();
        assertTrue(events.start(unit, (short) 22));
        // A second start while the first event still runs returns false.
        assertFalse("one event at a time", events.start(unit, (short) 22));
        frame();
        frame();
        // The pause uses up frames one and two, so nothing has been added yet.
        assertEquals(0, unit.values[5]);
        frame();
        // Frame three gets past the pause and adds 1, and then the mouse command begins waiting.
        assertEquals(1, unit.values[5]);
        frame();
        assertTrue("no press yet", events.isRunning());
        assertEquals(1, unit.values[5]);
        events.resume();
        frame();
        // After resume the frame runs add 10 and the move, so values[5] is 1 + 10 = 11 and x is 7.
        assertEquals(11, unit.values[5]);
        assertEquals(7, unit.getX());
        assertFalse(events.isRunning());
    }

    @Test
    public void aDialogListIsHandedToTheListStateAndOpenedAtOnce() throws Exception {
        GameForm form = new GameForm(0, 0, 320, 240);
        DialogContent content = new DialogContent(0, 0, 320, 60);
        form.addControl(content);
        // The form and its dialog control are registered for dialog 0 before the event runs, so
        // the list has somewhere to open.
        app.setNoInteractiveDialogForm(0, form, content, null);
        // ObjectListCommand (18) with flag 8 (open at once), text 0, no sounds; then a move
        write("23", out -> {
            // Two commands: the list command, whose remaining fields are all zero after the flag,
            // and a move to 9, 9.
            out.writeByte(0);
            out.writeShort(0);
            out.writeShort(2);
            out.writeShort(18);
            out.writeShort(8);
            out.writeShort(0);
            out.writeInt(0);
            out.writeByte(0);
            out.writeByte(0);
            out.writeShort(0);
            out.writeShort(0);
            out.writeShort(0);
            out.writeInt(0);
            out.writeShort(0);
            out.writeShort(0);
            move(out, 9, 9);
        });
        assertTrue(app.getScriptAddin().start(unit, (short) 23));
        frame();
        // Module 9 is cast to FontBase here only to ask whether it is open.
        FontBase dialog = (FontBase) app.getModule(9);
        assertTrue(dialog.isOpen());
        assertEquals("Hello", content.getText());
        // x is 9 after a single frame, so the list did not hold the event, and the event has
        // ended.
        assertEquals("the event went on while the list shows", 9, unit.getX());
        assertFalse(app.getScriptAddin().isRunning());
    }

    @Test
    public void controlCommandsRepeatSkipBranchAndJump() throws Exception {
        write("24", out -> {
            // Nine commands with no conditions; the trailing comments give each command's index,
            // and Repeat, Skip and Jump count in those indices.
            out.writeByte(0);
            out.writeShort(0);
            out.writeShort(9);
            add(out, 1);                                        // 0
            out.writeShort(44);                                 // 1 Repeat: 1 back, 2 times
            out.writeShort(1);
            out.writeShort(2);
            out.writeShort(16);                                 // 2 Skip 1
            out.writeShort(1);
            add(out, 100);                                      // 3
            out.writeShort(0);                                  // 4 Condition guarding 1
            stateIs(out, 7);
            out.writeShort(1);
            add(out, 1000);                                     // 5
            out.writeShort(45);                                 // 6 Jump to 8
            out.writeShort(8);
            add(out, 10000);                                    // 7
            add(out, 10);                                       // 8
        });
        EventInterpreter events = app.getScriptAddin();
        assertTrue(events.start(unit, (short) 24));
        frame();
        // Add 1 runs once and then twice more through Repeat, Skip drops add 100, the false
        // condition drops add 1000 and Jump drops add 10000, so 3 + 10 = 13.
        assertEquals(13, unit.values[5]);
        // the repeat counts again on the next run
        assertTrue(events.start(unit, (short) 24));
        frame();
        // A second run adds 13 again, which gives 26, so the repeat count did not carry over from
        // the first run.
        assertEquals(26, unit.values[5]);
        // a condition that holds runs the block it guards
        unit.setState((byte) 7);
        assertTrue(events.start(unit, (short) 24));
        frame();
        // With state 7 the guarded add 1000 also runs: 26 + 3 + 1000 + 10 = 1039.
        assertEquals(1039, unit.values[5]);
    }

    @Test
    public void conditionsJoinAllOrAny() throws Exception {
        for (int join = 0; join < 2; join++) {
            final int j = join;
            // Asset 25 uses join 0 and asset 26 uses join 1, and both test for state 1 and state 2
            // before adding 1.
            write("2" + (5 + join), out -> {
                out.writeByte(j);
                out.writeShort(2);
                stateIs(out, 1);
                stateIs(out, 2);
                out.writeShort(1);
                add(out, 1);
            });
        }
        EventInterpreter events = app.getScriptAddin();
        unit.setState((byte) 1);
        // In state 1 only the first condition holds, so the all-join fails and the any-join
        // passes.
        assertFalse("join 0 needs every condition", events.start(unit, (short) 25));
        assertTrue("join 1 needs one of them", events.start(unit, (short) 26));
        frame();
        assertEquals(1, unit.values[5]);
        unit.setState((byte) 3);
        // State 3 matches neither condition, so even the any-join refuses.
        assertFalse(events.start(unit, (short) 26));
    }

    @Test
    public void unitCommandsActOnTheUnitTheyNameAndTheirValuesBranch() throws Exception {
        GameObject other = new GameObject(app.getSceneAddin());
        other.stats[GameObject.ID] = 4;
        // Unit 4 joins the variables of unit 3, so the Select commands can find it by id.
        unit.getVariables().add(other);
        write("27", out -> {
            out.writeByte(0);
            out.writeShort(0);
            // Eight commands: random, set, range, add 1, range, add 10 and two selects.
            out.writeShort(8);
            out.writeShort(14);                                 // Random 7..7 into register 2
            out.writeShort(3);
            out.writeShort(2);
            out.writeInt(7);
            out.writeInt(7);
            out.writeShort(25);                                 // Set register 3 to register 2
            out.writeShort(3);
            out.writeByte(0);
            out.writeShort(2);
            out.writeShort(3);
            out.writeBoolean(true);
            out.writeInt(2);
            range(out, 5, 8);
            add(out, 1);
            range(out, 8, 9);
            add(out, 10);
            out.writeShort(42);                                 // Select: unit 4 bound to unit 3
            out.writeShort(3);
            out.writeShort(4);
            out.writeInt(1);
            out.writeShort(0);
            out.writeShort(42);                                 // a second one is over the count
            out.writeShort(3);
            out.writeShort(3);
            out.writeInt(1);
            out.writeShort(0);
        });
        assertTrue(app.getScriptAddin().start(unit, (short) 27));
        frame();
        assertEquals(7, unit.registers[2]);
        assertEquals(7, unit.registers[3]);
        // Register 2 holds 7, so the 5..8 range lets add 1 run and the 8..9 range skips add 10,
        // which leaves 1.
        assertEquals("register 2 is in 5..8 but not in 8..9", 1, unit.values[5]);
        assertEquals(1, unit.getBoundCount());
        // The second select, of unit 3 itself, goes over the count of 1, so unit 3 keeps a single
        // binding and unit 4 has none of its own.
        assertEquals(0, other.getBoundCount());
    }

    @Test
    public void aGuideShowsUntilItIsCompletedCountTimes() throws Exception {
        // GuideCommand (10): guide 2 finishing on its second completion; then guide -1, the
        // add-in's own execute, which is one completion
        write("28", out -> {
            out.writeByte(0);
            out.writeShort(0);
            out.writeShort(2);
            out.writeShort(10);
            out.writeShort(2);
            out.writeShort(2);
            out.writeShort(10);
            out.writeShort(-1);
            out.writeShort(0);
        });
        // The top form before the event is recorded so that the guide form can be told apart from
        // it afterwards.
        GameForm game = app.getUIAddin().getTopForm();
        assertTrue(app.getScriptAddin().start(unit, (short) 28));
        frame();
        GameForm guide = app.getUIAddin().getTopForm();
        assertNotSame(game, guide);
        assertTrue(guide.isShown());
        // The -1 command gave the first completion and this explicit execute gives the second,
        // which closes guide 2.
        app.getGuideAddin().execute();
        assertFalse(guide.isShown());
    }

    @Test
    public void aNegativeFadeOrFlashTurnsItsBufferOff() throws Exception {
        // FadeAction and FlashAction at -1 (the buffers start on)
        for (Action action : new Action[] {new FadeAction(), new FlashAction()}) {
            ((Loadable) action).load(new DataInputStream(new ByteArrayInputStream(new byte[] {-1, -1})));
            action.execute(unit);
        }
        // Both buffers report false once the negative fade and flash have run.
        assertFalse(app.getRenderAddin().sceneBuffer.kLP630());
        assertFalse(app.getRenderAddin().scratchBuffer.kLP630());
        // FadeCommand (28) and FlashCommand (29) at 15.00, then at -1
        write("29", out -> {
            out.writeByte(0);
            out.writeShort(0);
            out.writeShort(4);
            // Each strength writes one fade and one flash, so the event holds four commands that
            // end with the -1 pair.
            for (int strength : new int[] {1500, -1}) {
                out.writeShort(28);
                out.writeShort(strength);
                out.writeShort(29);
                out.writeShort(strength);
            }
        });
        assertTrue(app.getScriptAddin().start(unit, (short) 29));
        frame();
        // The later -1 pair wins over 1500, so both buffers are off again when the event ends.
        assertFalse(app.getRenderAddin().sceneBuffer.kLP630());
        assertFalse(app.getRenderAddin().scratchBuffer.kLP630());
    }

    // RangeCommand (26): the next command runs only when register 2 of unit 3 is in min..max
    private static void range(DataOutputStream out, int min, int max) throws Exception {
        // After the opcode come unit 3, register 2, min and max as ints, and a final short 1.
        out.writeShort(26);
        out.writeShort(3);
        out.writeShort(2);
        out.writeInt(min);
        out.writeInt(max);
        out.writeShort(1);
    }
}

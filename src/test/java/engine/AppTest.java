/*
 * Boots a Game activity under Robolectric with files written into the external data root, then
 * reaches the engine through the App singleton. Each frame is one handleEvent call with a Renderer
 * proxy that only records method names. Presses enter through keyTyped and releases through
 * doubleTap, both in screen pixels; click sends both and then runs a frame. The App is disposed
 * after every test, and RecordStore is reset before every boot, so no state survives between
 * tests.
 */
package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.garnevel.reserveir.atomic.Game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.map.GameMap;
import app.render.AssetPath;
import app.render.RecordStore;
import app.render.Renderer;
import app.timer.CountdownTimer;
import app.ui.LabelWidget;
import app.view.GameListener;
import app.ui.FrameHandler;
import app.ui.Sentinel;
import forms.DialogButton;
import forms.DialogContent;
import game.anim.AnimationEngine;
import forms.GameForm;
import gl.ShadowAndroidGraphics;
import modules.FontBase;
import modules.ShoppingModule;

/**
 * Boots the engine through App with a small game written into the data root: a string table that
 * names every asset plainly, a text table, a main script, and an event that shows a message list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AppTest {
    /**
     * hs_main receives the engine as e and leaves a shown game form behind, which the first test
     * checks. onTimer stores the seconds it is called with, and getFired hands them back through
     * the script bridge.
     */
    private static final String SCRIPT = "var fired = -1;\n"
            + "function hs_main(e) {\n"
            + "  e.setShoppingForm(null, null, 1, 2);\n"
            + "  var form = new Packages.forms.GameForm(0, 0, 320, 240);\n"
            + "  e.setGameForm(form);\n"
            + "  form.showDialog();\n"
            + "}\n"
            + "function onTimer(timer, seconds) { fired = seconds; }\n"
            + "function getFired() { return fired; }\n";

    private App app;
    private File root;
    private final List<String> drawn = new ArrayList<String>();
    /**
     * Every call is logged and answered with false, 0 or null, so frames run without drawing
     * anything.
     */
    private final Renderer renderer = (Renderer) Proxy.newProxyInstance(Renderer.class.getClassLoader(),
            new Class<?>[]{Renderer.class}, (proxy, method, args) -> {
                drawn.add(method.getName());
                Class<?> type = method.getReturnType();
                return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
            });

    private void write(String name, byte[] data) throws Exception {
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    private interface Writer {
        void to(DataOutputStream out) throws Exception;
    }

    /**
     * The writer fills a memory buffer, which is then saved with its folders created.
     */
    private void write(String name, Writer writer) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        writer.to(new DataOutputStream(bytes));
        write(name, bytes.toByteArray());
    }

    @Before
    public void boot() throws Exception {
        Game game = Robolectric.buildActivity(Game.class).get();
        root = new File(Environment.getExternalStorageDirectory() + "/hardcore/dat/" + game.getPackageName() + "/");
        // string table (the file util.AppKey names): no prefixes, infixes or suffixes; word i is "w<i>"
        write("strings/table.db", out -> {
            for (int i = 0; i < 48; i++) out.writeUTF("");
            for (int i = 0; i < 17; i++) out.writeUTF("w" + i);
        });
        // Word 11 names the text table: a count of 1, then text 0, "Hello", which
        // translateText("0") returns.
        write("w11", out -> {
            out.writeInt(1);
            out.writeUTF("Hello");
        });
        write("main.js", SCRIPT.getBytes(StandardCharsets.UTF_8));
        // the animation table (word 8): none
        write("w8", out -> out.writeInt(0));
        // event 5: no conditions, one command: the message list (18) with text 0, waiting for a click
        write("5", out -> {
            out.writeByte(0);
            out.writeShort(0);
            out.writeShort(1);
            out.writeShort(18);
            out.writeShort(0);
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
        });
        // event 6: one command, the target state (23) at 40, 50
        write("6", out -> {
            out.writeByte(0);
            out.writeShort(0);
            out.writeShort(1);
            out.writeShort(23);
            out.writeShort(40);
            out.writeShort(50);
        });
        AssetPath.init(game);
        // Reset comes before init so that record data from an earlier test is not carried over.
        RecordStore.reset();
        RecordStore.init(game);
        GameListener listener = new GameListener(game, 320, 240, (byte) 0);
        // The same listener becomes the activity's input field and its application listener.
        ReflectionHelpers.setField(game, "input", listener);
        game.initializeForView(listener);
        app = App.getInstance();
        // what the activity reports once its assets are loaded: real size, then design size
        game.onTouchUp(640, 480, 320, 240);
    }

    @After
    public void tearDown() {
        app.dispose();
    }

    private void frame() {
        app.handleEvent(renderer);
    }

    @Test
    public void bootRunsTheMainScriptAndAFrameRunsTheStateModule() {
        assertNotNull("hs_main ran once the modules existed", app.getGameForm());
        assertTrue(app.isInStateGameRun());
        frame();
        // frameCount rises only when the game form's paint reaches gamePaint.
        assertEquals("the game form's paint reached gamePaint", 1, app.frameCount);
        // a press in screen pixels reaches the game form at design size
        app.keyTyped(600, 400, 0);
        frame();
        // Screen 640 x 480 over design 320 x 240 halves each coordinate: 600, 400 becomes 300,
        // 200.
        assertEquals(300, app.getMouseEvent().getX());
        assertEquals(200, app.getMouseEvent().getY());
        assertEquals(0, app.getMouseEvent().getMouseType());
    }

    @Test
    public void theAddinsAreLinkedAndReachEachOther() {
        GameMap map = app.getSceneAddin();
        // Addin 8 is one shared object: the map's task manager and the animation engine's sheet.
        assertSame(app.getAddin(8), map.getTaskManager());
        assertSame(app.getAddin(8), ((AnimationEngine) app.getAddin(9)).getSheet());
        assertSame(app.getAddin(7), map.getPlayerManager());
        assertSame(app.getAddin(12), App.getInstance().getResource(12));
        assertEquals("Hello", app.translateText("0"));
        // Text with no entry in the table comes back unchanged.
        assertEquals("Bye", app.translateText("Bye"));
    }

    @Test
    public void theMapAddinReportsABrokenMapFileAndReadsASceneConfigWhole() throws Exception {
        GameMap map = app.getSceneAddin();
        // a map file (word 6) cut off in its first field: the failure is reported
        write("w6", new byte[] {0, 0});
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            // applyAction reads the cut-off map file and reports the failure on System.err without
            // throwing, so stderr is captured here and restored afterwards.
            map.applyAction(app);
        } finally {
            System.setErr(stderr);
        }
        assertTrue(err.toString().contains("EOFException"));
        // scene config 9: a two-byte character split by the 8192-byte read chunks
        byte[] config = new byte[8193];
        Arrays.fill(config, (byte) 'a');
        // The lead byte ends the first 8192-byte chunk and its continuation byte starts the
        // second. Decoding each chunk on its own would break the character, so the comparison
        // fails unless the file is read whole.
        config[8191] = (byte) 0xC3;
        config[8192] = (byte) 0xA9;
        write("9", config);
        assertEquals(new String(config), map.loadSceneCustomConfig(9));
    }

    @Test
    public void anEventShowsItsListAndAReleaseClosesItAndTheGameGoesOn() {
        GameForm form = new GameForm(0, 0, 320, 240);
        DialogContent content = new DialogContent(0, 0, 320, 60);
        form.addControl(content);
        // Registers the form with its DialogContent, which the message list writes its text into.
        app.setNoInteractiveDialogForm(0, form, content, null);
        FontBase dialog = (FontBase) app.getModule(9);

        // a press before the list shows
        app.keyTyped(600, 400, 0);
        assertTrue(app.getScriptAddin().start(null, (short) 5));
        assertFalse("the event pauses the game", app.isInStateGameRun());
        frame();
        assertTrue(dialog.isOpen());
        assertEquals("Hello", content.getText());
        assertSame(form, app.getUIAddin().getTopForm());
        app.doubleTap(600, 400, 0);
        frame();
        assertTrue("the release of that press leaves it open", dialog.isOpen());

        // A full press and release while the list is open closes it and ends event 5.
        click(600, 400);
        assertFalse(dialog.isOpen());
        assertFalse(form.isShown());
        assertFalse("the event has ended", app.getScriptAddin().isRunning());
        assertTrue(app.isInStateGameRun());
    }

    private void click(int x, int y) {
        app.keyTyped(x, y, 0);
        app.doubleTap(x, y, 0);
        frame();
    }

    @Test
    public void anInteractiveDialogWaitsForItsButton() {
        GameForm form = new GameForm(0, 0, 320, 240);
        DialogButton ok = new DialogButton(100, 100, 50, 20, "OK");
        form.addControl(ok);
        final boolean[] closed = new boolean[1];
        form.setCloseListener(new FrameHandler() {
            @Override
            public void onFrame(Object item, Sentinel sentinel) {
                closed[0] = true;
            }
        });
        app.setInteractiveDialogForm(form, null, ok);
        assertFalse(app.isInStateGameRun());
        // 20, 20 scales to 10, 10, outside the button at 100..150 by 100..120.
        click(20, 20);
        assertTrue("a release beside the button leaves it open", form.isShown());
        // 250, 220 scales to 125, 110, inside the button, so the close listener fires and the game
        // runs again.
        click(250, 220);
        assertTrue(closed[0]);
        assertFalse(form.isShown());
        assertTrue(app.isInStateGameRun());
    }

    @Test
    public void anEventsTargetStateEndsWithAButtonAndTheEventGoesOnOnlyOnYes() throws Exception {
        GameForm form = new GameForm(0, 0, 320, 240);
        DialogButton yes = new DialogButton(0, 200, 100, 40, "Yes");
        form.addControl(yes);
        DialogButton no = new DialogButton(220, 200, 100, 40, "No");
        form.addControl(no);
        form.showDialog();
        // Yes and No become the target state module's accept and reject buttons.
        app.setShoppingForm(yes, no, 1, 2);
        ShoppingModule target = (ShoppingModule) app.getModule(11);

        assertTrue(app.getScriptAddin().start(null, (short) 6));
        frame();
        assertEquals(40, target.getTarget().getTargetX());
        assertTrue(app.getScriptAddin().isRunning());
        // 100, 440 scales to 50, 220, inside Yes at 0..100 by 200..240.
        click(100, 440);
        assertTrue(target.isAccepted());
        assertFalse(yes.isVisible());
        assertFalse(app.getScriptAddin().isRunning());
        assertTrue(app.isInStateGameRun());

        // "No" ends the event there: the pause (22) after its choice does not run
        write("7", out -> {
            out.writeByte(0);
            out.writeShort(0);
            out.writeShort(2);
            out.writeShort(23);
            out.writeShort(40);
            out.writeShort(50);
            out.writeShort(22);
            out.writeShort(9);
        });
        assertTrue(app.getScriptAddin().start(null, (short) 7));
        frame();
        // 500, 440 scales to 250, 220, inside No at 220..320.
        click(500, 440);
        assertFalse(target.isAccepted());
        assertFalse(app.getScriptAddin().isRunning());
        assertTrue(app.isInStateGameRun());
    }

    @Test
    public void aGameArchiveIsSavedDeletedAndThenMissing() {
        assertFalse(app.gameArchiveExist(3));
        // Slot 3 has no archive before saving and none after deleting. The deletion reports true.
        app.saveGameArchive(3);
        assertTrue(app.gameArchiveExist(3));
        assertTrue(app.deleteGameArchive(3));
        assertFalse(app.gameArchiveExist(3));
    }

    @Test
    public void timersAreKeptWithTheGameArchiveRecord() {
        app.getTimerAddin().create(7, 60, true, "onTimer");
        // The timer is saved under the current record 0. Switching to record 2 reads that record's
        // timers, where id 7 does not exist.
        app.getTimerAddin().save();
        app.setGameArchiveRecordID((short) 2);
        assertEquals("record 2 has no timers", null, app.getTimerAddin().getTimer(7));
        app.setGameArchiveRecordID((short) 0);
        CountdownTimer timer = app.getTimerAddin().getTimer(7);
        assertNotNull("back on record 0 the saved timer is read again", timer);
        assertFalse(timer.isStopped());
    }

    @Test
    public void aTimerTicksItsLabelAndCallsTheScriptBack() throws Exception {
        // A timer of 0 seconds. The sleep lets real time pass, so the next frame finds it expired:
        // it writes 0 into the label, calls onTimer with 0 and stops.
        CountdownTimer timer = app.getTimerAddin().create(1, 0, false, "onTimer");
        LabelWidget label = new LabelWidget(0, 0, 40, 10);
        timer.bindingControl(label, "s");
        Thread.sleep(250);
        frame();
        assertEquals("0", label.getText());
        assertEquals(0, ((Number) app.getBridge().invoke("getFired")).intValue());
        assertTrue(timer.isStopped());
    }
}

/*
 * Runs the JavaScript bridge ScriptEngine, built on Rhino, against a GameEngine. The main script
 * is rewritten into the data root before every test, so each test starts from MAIN. The tests
 * cover calling the main function, the relay classes that call a named script function, restarting
 * with dispose, reset and reload, and how a missing or throwing function fails.
 */
package scripting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.bridge.PositionComparatorRelay;
import app.bridge.UnitPairTestRelay;
import app.bridge.VarArgsPredicate;
import app.render.AssetPath;
import com.garnevel.reserveir.atomic.Game;
import engine.GameEngine;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import jsapi.JsonValue;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.JavaScriptException;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScriptEngineTest {
    /**
     * runs counts the calls made within one script scope, and hs_main stores it through
     * setGameLoadType. getGameLoadType therefore shows how many times hs_main ran since the script
     * was last loaded. hs_main returns whether its argument is the script's global engine.
     */
    private static final String MAIN = "var runs = 0;\n"
            + "function hs_main(e) { runs++; e.setGameLoadType(runs); return e === engine; }\n"
            + "function bigger(a, b) { return a > b; }\n"
            + "function fail() { throw new Error('bad'); }\n";

    private GameEngine engine;
    private ScriptEngine bridge;

    // the main script is game data: a copy in the data root takes the asset's place
    private static void writeMain(String source) throws Exception {
        File file = AssetPath.dataFileOf(ScriptEngine.MAIN_SCRIPT);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), source.getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void setUp() throws Exception {
        AssetPath.init(Robolectric.buildActivity(Game.class).get());
        // Writing MAIN again here undoes the rewrite made in the reset test, so later tests see
        // the original script.
        writeMain(MAIN);
        engine = new GameEngine();
        bridge = new ScriptEngine();
        // The first test's TRUE result shows that, after applyAction, this engine is the script's
        // global engine.
        bridge.applyAction(engine);
    }

    @Test
    public void theMainScriptRunsWithTheEngineAndCallsBackIntoIt() throws Exception {
        assertEquals(Boolean.TRUE, bridge.run("hs_main", engine));
        assertEquals(1, engine.getGameLoadType());
    }

    @Test
    public void aRelayCallsTheNamedFunctionWithItsArgumentsAndReadsTheResult() {
        VarArgsPredicate bigger = new VarArgsPredicate(bridge, "bigger");
        // The script compares 5 > 3 and answers true; the arguments are passed on in order, so
        // swapping them gives false.
        assertTrue(bigger.test(5, 3));
        assertFalse(bigger.test(3, 5));
    }

    @Test
    public void resetAndReloadRunTheMainScriptAgain() throws Exception {
        bridge.run("hs_main", engine);
        bridge.run("hs_main", engine);
        // Two runs in one scope raise runs to 2. After dispose, reset and reload, the counter is
        // declared anew, so one run gives 1.
        assertEquals(2, engine.getGameLoadType());
        // the restart sequence of GameEngine.restart: a fresh scope and the script read again
        bridge.dispose();
        bridge.reset();
        bridge.reload();
        bridge.run("hs_main", engine);
        assertEquals(1, engine.getGameLoadType());

        // reset and reload read the rewritten file, so the new hs_main replaces the old one and
        // sets 9.
        writeMain("function hs_main(e) { e.setGameLoadType(9); }");
        bridge.reset();
        bridge.reload();
        bridge.run("hs_main", engine);
        assertEquals(9, engine.getGameLoadType());
    }

    @Test
    public void aMissingFunctionOrAThrowingScriptFailsTheCall() throws Exception {
        try {
            // An unknown function name raises NoSuchMethodException; a throw inside the script
            // comes out as Rhino's JavaScriptException.
            bridge.invoke("nothing", 1);
            fail();
        } catch (NoSuchMethodException expected) {
        }
        try {
            bridge.invoke("fail");
            fail();
        } catch (JavaScriptException expected) {
        }
        // a relay prints the failure and hands back null; a predicate relay answers false
        assertNull(new JsonValue(bridge, "fail").invoke());
        assertFalse(new PositionComparatorRelay(bridge, "fail").isSamePosition(null, null));
        assertFalse(new UnitPairTestRelay(bridge, "fail").test(null, null));
        assertFalse(new VarArgsPredicate(bridge, "fail").test());
    }
}

/*
 * applyAction stores the engine, makes a fresh scope through reset and runs the main script
 * through reload. invoke then looks up a global function of the script and calls it. Every method
 * enters a Rhino Context and exits it in finally, so no context stays entered on the thread
 * between calls.
 */
package scripting;

import actors.ActorBase;
import app.render.AssetPath;
import engine.GameEngine;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

/**
 * The script engine (add-in 10): runs the game's main script asset on Rhino in interpreted mode,
 * with the engine reachable from the script as "engine", and calls its functions by name.
 */
public class ScriptEngine extends ActorBase {
    /**
     * The main script asset; read like every other asset, so a downloaded copy takes precedence.
     */
    public static final String MAIN_SCRIPT = "main.js";

    /**
     * The engine that reset places in the scope as "engine"; applyAction sets it before reset
     * runs.
     */
    private GameEngine engine;
    /**
     * The script's global scope; null before reset and after dispose, when invoke finds no
     * function.
     */
    private Scriptable scope;

    /**
     * Interpreted mode: Android cannot load the classes the compiler would make.
     */
    private static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        return cx;
    }

    @Override
    public void applyAction(GameEngine engine) {
        this.engine = engine;
        register(this);
        reset();
        try {
            reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a fresh scope holding the standard objects and the engine.
     */
    public void reset() {
        Context cx = enter();
        try {
            this.scope = cx.initStandardObjects();
            // javaToJS wraps the engine, so the script can call its public methods directly.
            ScriptableObject.putProperty(this.scope, "engine", Context.javaToJS(this.engine, this.scope));
        } finally {
            Context.exit();
        }
    }

    /**
     * Runs the main script asset in the current scope.
     */
    public void reload() throws Exception {
        byte[] source = AssetPath.readAssetBytes(MAIN_SCRIPT);
        if (source == null) {
            throw new FileNotFoundException(MAIN_SCRIPT);
        }
        Context cx = enter();
        try {
            // Runs in the existing scope, so globals from an earlier reload stay unless the script
            // defines them again.
            cx.evaluateString(this.scope, new String(source, StandardCharsets.UTF_8), MAIN_SCRIPT, 1, null);
        } finally {
            Context.exit();
        }
    }

    /**
     * Runs the script's entry function with one argument.
     */
    public Object run(String function, Object arg) throws Exception {
        return invoke(function, arg);
    }

    /**
     * Calls the script function of that name; Java objects reach it wrapped, and its result comes
     * back unwrapped (undefined as null). A missing function throws NoSuchMethodException.
     */
    public Object invoke(String function, Object... args) throws Exception {
        Context cx = enter();
        try {
            Object target = this.scope == null ? null : ScriptableObject.getProperty(this.scope, function);
            if (!(target instanceof Function)) {
                throw new NoSuchMethodException(function);
            }
            // A null args array calls the function with no arguments.
            Object[] values = new Object[args == null ? 0 : args.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = Context.javaToJS(args[i], this.scope);
            }
            // The scope serves as both the call scope and this.
            Object result = ((Function) target).call(cx, this.scope, this.scope, values);
            if (result instanceof Wrapper) {
                result = ((Wrapper) result).unwrap();
            }
            // Example: a script that returns a wrapped Java list gives the list back, and one that
            // returns nothing gives null.
            return result instanceof Undefined ? null : result;
        } finally {
            Context.exit();
        }
    }

    /**
     * Drops the scope; reset and reload make a new one.
     */
    @Override
    public void dispose() {
        this.scope = null;
    }
}

/*
 * Each load method wraps a script function name and the engine in a relay of the interface the
 * platform expects, records it through keep, and returns it. dispose then disposes every recorded
 * relay and drops the engine.
 */
package scripting;

import app.bridge.AdLoadRelay;
import app.bridge.BoolStringRelay;
import app.bridge.CallbackBase;
import app.bridge.FloatArrayRelay;
import app.bridge.RequestRelay;
import app.render.ResultCallback;
import app.render.SensorListener;
import java.util.ArrayList;
import java.util.List;
import jsapi.JsonValue;
import net.AdLoader;
import request.RequestCallback;

/**
 * Makes the listeners the platform calls out of script function names. Each one is kept, and
 * dispose releases them all.
 */
public class ResourceLoader {
    private ScriptEngine bridge;
    /**
     * Every relay made so far, in order of creation; emptied by dispose.
     */
    private List<CallbackBase> loaded = new ArrayList<>();

    public ResourceLoader(ScriptEngine bridge) {
        this.bridge = bridge;
    }

    /**
     * Generic, so each load method keeps the relay's own type while recording it as CallbackBase.
     */
    private <T extends CallbackBase> T keep(T callback) {
        this.loaded.add(callback);
        return callback;
    }

    public JsonValue loadJson(String name) {
        return keep(new JsonValue(this.bridge, name));
    }

    public SensorListener loadSensor(String name) {
        return keep(new FloatArrayRelay(this.bridge, name));
    }

    public ResultCallback loadResultCallback(String name) {
        return keep(new BoolStringRelay(this.bridge, name));
    }

    public AdLoader.AdLoadListener loadAdListener(String name) {
        return keep(new AdLoadRelay(this.bridge, name));
    }

    public RequestCallback loadChargeCallback(String name) {
        return keep(new RequestRelay(this.bridge, name));
    }

    public void dispose() {
        // The relays are disposed before the list is cleared, so none is left undisposed once
        // dispose returns.
        for (CallbackBase callback : this.loaded) {
            callback.dispose();
        }
        this.loaded.clear();
        this.bridge = null;
    }
}

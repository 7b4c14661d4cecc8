/*
 * Forwards each ad load result, its type code and id, to the named bridge method through the
 * inherited invoke.
 */
package app.bridge;

import scripting.ScriptEngine;
import net.AdLoader;

public class AdLoadRelay extends CallbackBase implements AdLoader.AdLoadListener {
    public AdLoadRelay(ScriptEngine bridge, String methodName) {
        super(bridge, methodName);
    }

    @Override
    public void onResult(int type, String id) {
        super.invoke(type, id);
    }
}

/*
 * Forwards each token event to the bridge method named methodName with the source and the Token;
 * failures are printed, not rethrown.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.ui.Token;
import app.ui.TokenHandler;

public class TokenRelay extends TokenHandler {
    private ScriptEngine bridge;
    private String methodName;

    public TokenRelay(ScriptEngine bridge, String methodName) {
        this.bridge = bridge;
        this.methodName = methodName;
    }

    @Override
    public void onToken(Object source, Token token) {
        try {
            this.bridge.invoke(this.methodName, source, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

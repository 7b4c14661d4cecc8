package app.bridge;

import scripting.Settings2;
import app.ui.Token;
import app.ui.TokenHandler;

public class ScriptResultRelay extends TokenHandler {
    private Settings2 bridge;
    private String methodName;

    public ScriptResultRelay(Settings2 bridge, String methodName) {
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

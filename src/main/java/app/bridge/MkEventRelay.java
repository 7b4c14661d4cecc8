package app.bridge;

import scripting.Settings2;
import app.ui.ClickInfo;
import app.ui.ClickListener;

public class MkEventRelay extends ClickListener {
    private Settings2 bridge;
    private String methodName;

    public MkEventRelay(Settings2 bridge, String methodName) {
        this.bridge = bridge;
        this.methodName = methodName;
    }

    @Override
    public void onClick(Object source, ClickInfo info) {
        try {
            this.bridge.invoke(this.methodName, source, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

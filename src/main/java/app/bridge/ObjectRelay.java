package app.bridge;

import scripting.Settings2;
import app.ui.ListItem;
import app.ui.ListItemHandler;

public class ObjectRelay extends ListItemHandler {
    private Settings2 bridge;
    private String methodName;

    public ObjectRelay(Settings2 bridge, String methodName) {
        this.bridge = bridge;
        this.methodName = methodName;
    }

    @Override
    public void onListItem(Object source, ListItem item) {
        try {
            this.bridge.invoke(this.methodName, source, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

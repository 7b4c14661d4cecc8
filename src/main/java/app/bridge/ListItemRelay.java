/*
 * Forwards each list item event to the bridge method named methodName with the source and the
 * ListItem; failures are printed, not rethrown.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.ui.ListItem;
import app.ui.ListItemHandler;

public class ListItemRelay extends ListItemHandler {
    private ScriptEngine bridge;
    private String methodName;

    public ListItemRelay(ScriptEngine bridge, String methodName) {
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

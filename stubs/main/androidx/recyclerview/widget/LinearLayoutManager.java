// Stand-in for androidx RecyclerView's LinearLayoutManager (served only as an AAR): the list's
// orientation.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
        orientation = VERTICAL;
    }

    /**
     * Any value is kept here, while the library throws for any value other than HORIZONTAL or
     * VERTICAL.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}

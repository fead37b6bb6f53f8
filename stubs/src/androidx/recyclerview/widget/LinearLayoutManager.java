// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: the vertical list layout (the
// RecyclerView stand-in always lays rows out vertically).
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}

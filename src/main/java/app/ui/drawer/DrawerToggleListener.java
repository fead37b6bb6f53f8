/*
 * Toolbar click handler for a BaseActivity: it opens the end-side drawer, animated, when the
 * drawer is closed and closes it when open. The activity's drawerLayout must already be set, and
 * opening throws IllegalArgumentException if the layout has no drawer at the end gravity.
 */
package app.ui.drawer;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public class DrawerToggleListener implements View.OnClickListener {
    public final BaseActivity activity;

    public DrawerToggleListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.drawerLayout.isDrawerOpen(Gravity.END)) {
            DrawerLayout drawerLayout = activity.drawerLayout;
            View drawerView = drawerLayout.findDrawerWithGravity(Gravity.END);
            if (drawerView == null) {
                throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.gravityToString(Gravity.END));
            }
            drawerLayout.openDrawer(drawerView, true);
        } else {
            activity.drawerLayout.closeDrawer(Gravity.END);
        }
    }
}

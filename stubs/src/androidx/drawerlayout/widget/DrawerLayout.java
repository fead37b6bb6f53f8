// Stand-in for androidx.drawerlayout.widget.DrawerLayout: a FrameLayout whose children with a
// horizontal layout_gravity are drawers, hidden until opened. Obfuscated names the callers use:
// m = isDrawerOpen, b = closeDrawer, e = findDrawerWithGravity, j = gravityToString,
// q = openDrawer(View, boolean); c_2 = DrawerListener (a = state changed, b = slide, c = opened,
// d = closed).
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {
    public static final int STATE_IDLE = 0;

    public abstract static class c_2 {
        public abstract void a(int newState);

        public abstract void b(View drawerView, float slideOffset);

        public abstract void c(View drawerView);

        public abstract void d(View drawerView);
    }

    public final List<c_2> listeners = new ArrayList<>();

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDrawerListener(c_2 listener) {
        listeners.add(listener);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Drawers start closed.
        if (drawerGravity(child) != 0) child.setVisibility(View.INVISIBLE);
    }

    private int drawerGravity(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (!(lp instanceof FrameLayout.LayoutParams) || ((FrameLayout.LayoutParams) lp).gravity == -1) return 0;
        int g = Gravity.getAbsoluteGravity(((FrameLayout.LayoutParams) lp).gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        return (g == Gravity.LEFT || g == Gravity.RIGHT) ? g : 0;
    }

    public View e(int gravity) {
        int absolute = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (drawerGravity(child) != 0 && drawerGravity(child) == absolute) return child;
        }
        return null;
    }

    public static String j(int gravity) {
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) return "LEFT";
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) return "RIGHT";
        return Integer.toHexString(gravity);
    }

    public boolean m(int gravity) {
        View drawer = e(gravity);
        return drawer != null && drawer.getVisibility() == View.VISIBLE;
    }

    public boolean isDrawerOpen(int gravity) {
        return m(gravity);
    }

    public void q(View drawerView, boolean animate) {
        if (drawerGravity(drawerView) == 0) {
            throw new IllegalArgumentException("View " + drawerView + " is not a sliding drawer");
        }
        if (drawerView.getVisibility() == View.VISIBLE) return;
        drawerView.setVisibility(View.VISIBLE);
        drawerView.bringToFront();
        for (c_2 l : listeners) {
            l.b(drawerView, 1f);
            l.c(drawerView);
            l.a(STATE_IDLE);
        }
    }

    public void b(int gravity) {
        View drawer = e(gravity);
        if (drawer == null) throw new IllegalArgumentException("No drawer view found with gravity " + j(gravity));
        if (drawer.getVisibility() != View.VISIBLE) return;
        drawer.setVisibility(View.INVISIBLE);
        for (c_2 l : listeners) {
            l.b(drawer, 0f);
            l.d(drawer);
            l.a(STATE_IDLE);
        }
    }

    public void closeDrawer(int gravity) {
        b(gravity);
    }
}

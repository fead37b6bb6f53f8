// Stand-in for androidx.fragment.app.FragmentManagerImpl: creates fragments from <fragment> tags,
// puts fragments into containers, keeps a back stack and pops it.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManagerImpl extends FragmentManager {
    /** Primary navigation fragment: Back and the navigation host go through it. */
    public Fragment mPrimaryNav;

    public final FragmentActivity host;
    /** The fragment whose children this manager holds; null for an activity's own manager. */
    public final Fragment parent;
    public final List<Fragment> added = new ArrayList<>();
    public final List<Object[]> backStack = new ArrayList<>(); // {container, removed, added}

    public FragmentManagerImpl(FragmentActivity host) {
        this(host, null);
    }

    public FragmentManagerImpl(FragmentActivity host, Fragment parent) {
        this.host = host;
        this.parent = parent;
    }

    @Override
    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            Fragment f = added.get(i);
            if (f.mFragmentId == id) return f;
        }
        return null;
    }

    @Override
    public Fragment getPrimaryNavigationFragment() {
        return mPrimaryNav;
    }

    /** Builds the fragment a layout's <fragment> tag names and returns its view. */
    public View inflateFragment(View parent, Context context, AttributeSet attrs) {
        // Needs neither an id, a tag nor a parent with an id, unlike androidx, which throws
        // IllegalArgumentException when all are missing, and the tag attribute is not read.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.name, android.R.attr.id});
        String fname = attrs.getAttributeValue(null, "class");
        if (fname == null) fname = a.getString(0);
        int id = a.getResourceId(1, View.NO_ID);
        a.recycle();
        Fragment fragment;
        try {
            // Instantiates the class by reflection only, while androidx goes through the manager's
            // FragmentFactory.
            fragment = (Fragment) context.getClassLoader().loadClass(fname).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Unable to instantiate fragment " + fname, e);
        }
        fragment.mFragmentId = id;
        attach(fragment);
        // Passes null as saved state every time, because this manager saves and restores no
        // fragment state, unlike androidx.
        fragment.onInflate(context, attrs, null);
        fragment.onCreate(null);
        View view = fragment.onCreateView(LayoutInflater.from(context),
                parent instanceof ViewGroup ? (ViewGroup) parent : null, null);
        if (view == null) throw new IllegalStateException("Fragment " + fname + " did not create a view.");
        if (id != View.NO_ID) view.setId(id);
        fragment.mView = view;
        fragment.onViewCreated(view, null);
        return view;
    }

    private void attach(Fragment fragment) {
        fragment.mHost = host;
        fragment.mFragmentManager = this;
        fragment.mCreated = true;
        added.add(fragment);
    }

    private void showIn(ViewGroup container, Fragment fragment) {
        View view = fragment.onCreateView(LayoutInflater.from(host), container, null);
        fragment.mView = view;
        if (view != null) {
            container.addView(view);
            fragment.onViewCreated(view, null);
        }
    }

    private void hideFrom(ViewGroup container, Fragment fragment) {
        if (fragment.mView != null) container.removeView(fragment.mView);
        fragment.onDestroyView();
        fragment.mView = null;
    }

    private void destroy(Fragment fragment) {
        added.remove(fragment);
        if (fragment.mChildFragmentManager != null) fragment.mChildFragmentManager.dispatchDestroy();
        fragment.onDestroy();
    }

    /** Puts fragment into container in place of the one shown there; the old one may go on the back stack. */
    public void replace(ViewGroup container, Fragment fragment, boolean addToBackStack) {
        Fragment old = null;
        for (Fragment f : added) {
            if (f.mView != null && f.mView.getParent() == container) old = f;
        }
        if (old != null) {
            hideFrom(container, old);
            if (!addToBackStack) destroy(old);
        }
        fragment.mFragmentId = container.getId();
        attach(fragment);
        fragment.onCreate(null);
        showIn(container, fragment);
        if (addToBackStack) backStack.add(new Object[]{container, old, fragment});
        mPrimaryNav = fragment;
    }

    @Override
    public boolean popBackStackImmediate() {
        if (mPrimaryNav != null && mPrimaryNav.mChildFragmentManager != null && mPrimaryNav.mChildFragmentManager.popBackStackImmediate()) {
            return true;
        }
        if (backStack.isEmpty()) return false;
        Object[] op = backStack.remove(backStack.size() - 1);
        ViewGroup container = (ViewGroup) op[0];
        Fragment removed = (Fragment) op[1];
        Fragment shown = (Fragment) op[2];
        hideFrom(container, shown);
        destroy(shown);
        if (removed != null) showIn(container, removed);
        mPrimaryNav = removed;
        return true;
    }

    public void dispatchDestroy() {
        for (Fragment f : new ArrayList<>(added)) {
            if (f.mView != null) f.onDestroyView();
            destroy(f);
        }
        backStack.clear();
    }
}

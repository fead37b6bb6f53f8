// Stand-in for androidx.fragment.app.FragmentManager; b(int) is findFragmentById under its obfuscated
// name. The implementation is b.m.a.j.
package androidx.fragment.app;

public abstract class FragmentManager {
    public abstract Fragment findFragmentById(int id);

    public Fragment b(int id) {
        return findFragmentById(id);
    }

    public abstract Fragment getPrimaryNavigationFragment();

    public abstract boolean popBackStackImmediate();
}

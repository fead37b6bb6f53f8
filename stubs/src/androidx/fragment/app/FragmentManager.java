// Stand-in for androidx.fragment.app.FragmentManager. The implementation is FragmentManagerImpl.
package androidx.fragment.app;

public abstract class FragmentManager {
    public abstract Fragment findFragmentById(int id);

    public abstract Fragment getPrimaryNavigationFragment();

    public abstract boolean popBackStackImmediate();
}

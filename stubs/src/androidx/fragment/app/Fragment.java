// Stand-in for androidx.fragment.app.Fragment: a piece of a screen with its own view, hosted by a
// FragmentActivity through a FragmentManager (FragmentManagerImpl), from a <fragment> tag or a navigation host.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    public FragmentActivity mHost;
    public FragmentManager mFragmentManager;
    public FragmentManagerImpl mChildFragmentManager;
    public Bundle mArguments;
    public View mView;
    public int mFragmentId = View.NO_ID;
    public boolean mCreated;

    public Fragment() {
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public Context getContext() {
        return mHost;
    }

    public final FragmentActivity getActivity() {
        return mHost;
    }

    /**
     * With no host this throws NullPointerException, where androidx throws IllegalStateException
     * for a fragment not attached to a context.
     */
    public final Resources getResources() {
        return mHost.getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public View getView() {
        return mView;
    }

    public final int getId() {
        return mFragmentId;
    }

    public final FragmentManager getParentFragmentManager() {
        return mFragmentManager;
    }

    /**
     * Creates the child manager on first call even with no host, where androidx throws
     * IllegalStateException if the fragment has not been attached yet.
     */
    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) mChildFragmentManager = new FragmentManagerImpl(mHost, this);
        return mChildFragmentManager;
    }

    public final Fragment getParentFragment() {
        return mFragmentManager instanceof FragmentManagerImpl ? ((FragmentManagerImpl) mFragmentManager).parent : null;
    }

    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }
}

// Stand-in for androidx.navigation.fragment.NavHostFragment: a fragment whose view is the container
// of the navigation graph named by app:navGraph; it shows the start destination and, with
// app:defaultNavHost, takes Back as the activity's primary navigation fragment.
package androidx.navigation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManagerImpl;
import androidx.navigation.NavController;

public class NavHostFragment extends Fragment {
    public int graphId;
    public boolean defaultNavHost;
    public NavController navController;

    public static NavController findNavController(Fragment fragment) {
        // Only the parent chain is searched in this stub; the library also checks each level's
        // primary navigation fragment and the fragment's view.
        for (Fragment f = fragment; f != null; f = f.getParentFragment()) {
            if (f instanceof NavHostFragment) return ((NavHostFragment) f).navController;
        }
        throw new IllegalStateException("Fragment " + fragment + " does not have a NavController set");
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("navGraph".equals(attrs.getAttributeName(i))) graphId = attrs.getAttributeResourceValue(i, 0);
            if ("defaultNavHost".equals(attrs.getAttributeName(i))) defaultNavHost = attrs.getAttributeBooleanValue(i, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(getId());
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (defaultNavHost) ((FragmentManagerImpl) getParentFragmentManager()).mPrimaryNav = this;
        // The controller is made here, so it is null until the view exists; the library creates it
        // in onCreate.
        navController = new NavController(this, (ViewGroup) view);
        if (graphId != 0) navController.setGraph(graphId);
    }
}

// Stand-in for androidx.fragment.app.FragmentActivity: an Activity that hosts androidx fragments
// (inflated from <fragment> tags), keeps its view models, and lets Back pop the fragment back stack.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public class FragmentActivity extends Activity implements LifecycleOwner, ViewModelStoreOwner {
    private FragmentManagerImpl mFragments;
    private ViewModelStore mViewModelStore;

    public FragmentManager getSupportFragmentManager() {
        if (mFragments == null) mFragments = new FragmentManagerImpl(this);
        return mFragments;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        // The store lives only in this activity object, so a recreated activity starts with an
        // empty one, while androidx hands the store on to the new instance across configuration
        // changes.
        if (mViewModelStore == null) mViewModelStore = new ViewModelStore();
        return mViewModelStore;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) return super.onCreateView(parent, name, context, attrs);
        return ((FragmentManagerImpl) getSupportFragmentManager()).inflateFragment(parent, context, attrs);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().popBackStackImmediate()) return;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFragments != null) mFragments.dispatchDestroy();
        if (mViewModelStore != null && !isChangingConfigurations()) mViewModelStore.clear();
    }
}

/*
 * Base fragment that gives each subclass an AlertDialogHelper, built from its context once the
 * view exists and before super.onViewCreated runs.
 */
package app.ui.drawer;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.alert.AlertDialogHelper;

public class BaseFragment extends Fragment {
    public AlertDialogHelper presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        presenter = new AlertDialogHelper(this.getContext());
        super.onViewCreated(view, savedInstanceState);
    }
}

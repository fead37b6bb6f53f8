// Stand-in for androidx.lifecycle.ViewModelProviders.
package androidx.lifecycle;

import androidx.fragment.app.FragmentActivity;

public class ViewModelProviders {
    public static ViewModelProvider of(FragmentActivity activity) {
        // Needs no factory here, so a view model without a no-argument constructor cannot be
        // built, unlike with androidx's default application factory.
        return new ViewModelProvider(activity);
    }
}

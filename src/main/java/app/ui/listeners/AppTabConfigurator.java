/*
 * Tab configuration strategy for a TabLayoutMediator that leaves each tab as created, with no text
 * or icon set. The activity argument is ignored.
 */
package app.ui.listeners;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import kr.co.solveza.ionepass.activity.IOnePassAppActivity;

public class AppTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public AppTabConfigurator(final IOnePassAppActivity activity) {

    }

    @Override
    public void onConfigureTab(final TabLayout.Tab tab, final int position) {
    }
}

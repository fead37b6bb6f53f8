/*
 * Tab configuration strategy for the deregistration screen's TabLayoutMediator that leaves each
 * tab unchanged and ignores the activity argument.
 */
package app.ui.listeners;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import kr.co.solveza.ionepass.activity.IOnePassDeregActivity;

public class DeregTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public DeregTabConfigurator(final IOnePassDeregActivity activity) {

    }

    @Override
    public void onConfigureTab(final TabLayout.Tab tab, final int position) {
    }
}

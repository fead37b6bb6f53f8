/*
 * Tab configuration strategy for the push screen's TabLayoutMediator that leaves each tab
 * unchanged and ignores the activity argument.
 */
package app.ui.listeners;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import kr.co.solveza.ionepass.activity.IOnePassPushActivity;

public class PushTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public PushTabConfigurator(final IOnePassPushActivity activity) {

    }

    @Override
    public void onConfigureTab(final TabLayout.Tab tab, final int position) {
    }
}

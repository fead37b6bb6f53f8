/*
 * Tab configuration strategy for the main screen's TabLayoutMediator that leaves each tab
 * unchanged and ignores the activity argument.
 */
package app.ui.listeners;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import kr.co.solveza.ionepass.activity.IOnePassMainActivity;

public class MainTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public MainTabConfigurator(final IOnePassMainActivity activity) {

    }

    @Override
    public void onConfigureTab(final TabLayout.Tab tab, final int position) {
    }
}

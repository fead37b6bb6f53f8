/*
 * Tab configuration strategy for the auth screen's TabLayoutMediator that leaves each tab
 * unchanged and ignores the activity argument.
 */
package app.ui.listeners;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import kr.co.solveza.ionepass.activity.IOnePassAuthActivity;

public class AuthTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public AuthTabConfigurator(final IOnePassAuthActivity activity) {

    }

    @Override
    public void onConfigureTab(final TabLayout.Tab tab, final int position) {
    }
}

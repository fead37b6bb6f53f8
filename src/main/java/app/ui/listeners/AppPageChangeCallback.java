/*
 * Updates the activity's tab position label each time the ViewPager2 selects a page.
 */
package app.ui.listeners;

import androidx.viewpager2.widget.ViewPager2;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.ionepass.activity.IOnePassAppActivity;

public class AppPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    private final IOnePassAppActivity activity;

    public AppPageChangeCallback(final IOnePassAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(final int position) {
        // position is zero-based, so selecting the first of three tabs passes 1 and 3 to
        // main_tab_count.
        this.activity.tabPositionText.setText(this.activity.getString(R.string.main_tab_count, position + 1, this.activity.tabLayout.getTabCount()));
    }
}

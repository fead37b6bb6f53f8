/*
 * Keeps the main activity's tab count label in step with the selected ViewPager2 page.
 */
package app.ui.listeners;

import androidx.viewpager2.widget.ViewPager2;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.ionepass.activity.IOnePassMainActivity;

public class MainPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    private final IOnePassMainActivity activity;

    public MainPageChangeCallback(final IOnePassMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(final int position) {
        // The zero-based position is shown one-based. For example, page 2 of 5 tabs passes 3 and 5
        // to main_tab_count.
        this.activity.tabCountText.setText(this.activity.getString(R.string.main_tab_count, position + 1, this.activity.tabLayout.getTabCount()));
    }
}

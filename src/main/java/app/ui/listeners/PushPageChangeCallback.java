/*
 * Keeps the push activity's tab count label in step with the selected ViewPager2 page.
 */
package app.ui.listeners;

import androidx.viewpager2.widget.ViewPager2;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.ionepass.activity.IOnePassPushActivity;

public class PushPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    private final IOnePassPushActivity activity;

    public PushPageChangeCallback(final IOnePassPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(final int position) {
        // The zero-based position is shown one-based. For example, page 3 of 4 tabs passes 4 and 4
        // to main_tab_count.
        this.activity.tabCountText.setText(this.activity.getString(R.string.main_tab_count, position + 1, this.activity.tabLayout.getTabCount()));
    }
}

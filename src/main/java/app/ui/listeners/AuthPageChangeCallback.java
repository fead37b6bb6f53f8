/*
 * Keeps the auth activity's tab position label in step with the selected ViewPager2 page.
 */
package app.ui.listeners;

import androidx.viewpager2.widget.ViewPager2;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.ionepass.activity.IOnePassAuthActivity;

public class AuthPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    private final IOnePassAuthActivity activity;

    public AuthPageChangeCallback(final IOnePassAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(final int position) {
        // The zero-based position is shown one-based. For example, page 1 of 4 tabs passes 2 and 4
        // to main_tab_count.
        this.activity.tabPositionText.setText(this.activity.getString(R.string.main_tab_count, position + 1, this.activity.tabLayout.getTabCount()));
    }
}

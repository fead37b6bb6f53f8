/*
 * On each touch of the pattern view, stops the ScrollView from intercepting the gesture, so a
 * drawing is not taken as a scroll. Returning false leaves the event to the pattern view.
 */
package app.auth.fingerprint;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import kr.co.solveza.ionepass.R;

public class ScrollTouchListener implements View.OnTouchListener {
    public final PatternAuthView owner;

    public ScrollTouchListener(PatternAuthView patternAuthView) {
        this.owner = patternAuthView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The owner's layout must contain a view with this id, or the next call fails on null.
        ScrollView scrollView = (ScrollView) this.owner.findViewById(R.id.scrollView);
        scrollView.requestDisallowInterceptTouchEvent(true);

        return false;
    }
}

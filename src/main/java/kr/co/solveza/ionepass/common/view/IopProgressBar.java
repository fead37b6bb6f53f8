/*
 * ImageView used as a busy spinner: setVisible(true) shows it and spins it with the rotate
 * animation, and setVisible(false) stops the animation and hides it with GONE, so it takes no
 * layout space.
 */
package kr.co.solveza.ionepass.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import kr.co.solveza.ionepass.R;

/**
 * Spinner shown on a customer row while its request runs.
 */
public class IopProgressBar extends ImageView {

    public IopProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisible(boolean visible) {
        if (visible) {
            setVisibility(View.VISIBLE);
            // Each call with true loads a fresh animation, so the spin restarts from its
            // beginning.
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
        } else {
            clearAnimation();
            setVisibility(View.GONE);
        }
    }
}

/*
 * Animator listener that, when its animation ends, sets the cell state's animator field back to
 * null, so code checking that field sees no running animation for that cell.
 */
package app.pattern;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kr.co.solveza.lib.lib_patten.PatternLockView;

public class PatternAnimatorEndListener extends AnimatorListenerAdapter {
    public final PatternLockView.CellState cellState;

    public PatternAnimatorEndListener(PatternLockView patternLockView, PatternLockView.CellState cellState) {
        this.cellState = cellState;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        this.cellState.animator = null;
    }
}

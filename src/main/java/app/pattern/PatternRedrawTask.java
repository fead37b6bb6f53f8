/*
 * Runnable that calls the view's redraw for one cell, passing the view's own normal and selected
 * dot sizes, animation duration and interpolator, with null as the last argument.
 */
package app.pattern;

import kr.co.solveza.lib.lib_patten.PatternLockView;

public class PatternRedrawTask implements Runnable {
    public final PatternLockView view;
    public final PatternLockView.CellState cellState;

    public PatternRedrawTask(PatternLockView patternLockView, PatternLockView.CellState cellState) {
        this.view = patternLockView;
        this.cellState = cellState;
    }

    @Override // java.lang.Runnable
    public void run() {
        PatternLockView view = this.view;
        view.redraw(view.dotNormalSize, view.dotSelectedSize, view.dotAnimationDuration, view.dotAnimationInterpolator, this.cellState, null);
    }
}

/*
 * Update listener that moves one pattern cell between two points while a ValueAnimator runs, then
 * asks the view to redraw; constructor arguments come as the start and end x pair, then the start
 * and end y pair.
 */
package app.pattern;

import android.animation.ValueAnimator;

import kr.co.solveza.lib.lib_patten.PatternLockView;

public class PatternAnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {
    public final PatternLockView view;
    public final PatternLockView.CellState cellState;
    public final float startX;
    public final float endX;
    public final float startY;
    public final float endY;

    public PatternAnimatorUpdate(PatternLockView patternLockView, PatternLockView.CellState cellState, float f, float f2, float f3, float f4) {
        this.view = patternLockView;
        this.cellState = cellState;
        this.startX = f;
        this.endX = f2;
        this.startY = f3;
        this.endY = f4;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value is the weight of the end point: with 0.25, a start x of 0 and an end
        // x of 100, the cell sits at x 25; 0 gives the start point and 1 the end point.
        float floatValue = (Float) valueAnimator.getAnimatedValue();
        PatternLockView.CellState cellState = this.cellState;
        float f = 1.0f - floatValue;
        cellState.x = (this.startX * f) + (this.endX * floatValue);
        cellState.y = (f * this.startY) + (floatValue * this.endY);
        // Invalidating on every frame makes the view draw the cell at its new position.
        this.view.invalidate();
    }
}

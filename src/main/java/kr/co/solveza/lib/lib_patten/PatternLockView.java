/*
 * Draws a square grid of dots and turns a touch drag into an ordered list of dots. onTouchEvent
 * starts a pattern when ACTION_DOWN lands on a dot, and moveTo adds each further dot the finger
 * crosses, historical move points included. addDot also fills in a middle dot that was jumped
 * over, and starts the dot's size animation and the line animation. On ACTION_UP the listeners
 * receive the pattern through onPatternDetected; a new touch clears the old pattern first.
 * selected records which dots are in the pattern, and cellStates holds each dot's drawn size and
 * the moving end of the line into it; onDraw reads both.
 */
package kr.co.solveza.lib.lib_patten;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

import app.pattern.PatternAnimatorEndListener;
import app.pattern.PatternAnimatorUpdate;
import app.pattern.PatternRedrawTask;
import app.pattern.listener.PatternLockListener;

/**
 * A grid of dotCount x dotCount dots. A touch that starts on a dot and moves over others draws a
 * pattern; the listeners hear the start, each added dot, the finished pattern when the finger
 * lifts, and the clearing. A disabled view takes no input.
 */
public class PatternLockView extends View {

    /** One dot of the grid: n = row, o = column. */
    public static class Dot {
        public final int n;
        public final int o;

        public Dot(int row, int column) {
            this.n = row;
            this.o = column;
        }

        public int getRow() {
            return n;
        }

        public int getColumn() {
            return o;
        }

        @Override
        public boolean equals(Object other) {
            // Equality by row and column lets a Dot built by hitDot compare equal to one already
            // stored.
            return other instanceof Dot && ((Dot) other).n == n && ((Dot) other).o == o;
        }

        @Override
        public int hashCode() {
            // Within this 3x3 grid every dot gets a distinct hash; for example, (1, 2) gives 1 *
            // 31 + 2 = 33.
            return n * 31 + o;
        }

        @Override
        public String toString() {
            return "(Row = " + n + ", Col = " + o + ")";
        }
    }

    /** Drawing state of one dot: its size, and the end of the line that runs into it. */
    public static class CellState {
        public float size;
        /**
         * Float.MIN_VALUE, the smallest positive float, marks "no line end yet"; onDraw tests for
         * equality with it, so it is not a negative sentinel.
         */
        public float x = Float.MIN_VALUE;
        public float y = Float.MIN_VALUE;
        /**
         * Line animator for the segment that ends at this dot; clearPattern cancels it.
         */
        public ValueAnimator animator;
        /**
         * Size animator started by redraw; clearPattern cancels it.
         */
        public ValueAnimator sizeAnimator;
    }

    /**
     * Each notification loop copies this list first, so a listener may add or remove listeners
     * during its callback.
     */
    public final List<PatternLockListener> patternListeners = new ArrayList<>();

    public float dotNormalSize;
    public float dotSelectedSize;
    /**
     * Durations are in milliseconds, as ValueAnimator.setDuration takes them.
     */
    public long dotAnimationDuration = 190;
    public Interpolator dotAnimationInterpolator = new DecelerateInterpolator();
    public long lineAnimationDuration = 100;

    /**
     * The grid is fixed at 3 by 3, and the state arrays below are sized from this value.
     */
    private final int dotCount = 3;
    private final CellState[][] cellStates = new CellState[dotCount][dotCount];
    private final boolean[][] selected = new boolean[dotCount][dotCount];
    private final ArrayList<Dot> pattern = new ArrayList<>();
    private float touchX = -1;
    private float touchY = -1;
    private boolean drawing = false;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and scaled by display density; for example, a density of 2 gives
        // 20 px for a normal dot and 48 px for a selected one.
        dotNormalSize = 10 * density;
        dotSelectedSize = 24 * density;
        for (int i = 0; i < dotCount; i++) {
            for (int j = 0; j < dotCount; j++) {
                cellStates[i][j] = new CellState();
                cellStates[i][j].size = dotNormalSize;
            }
        }
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(4 * density);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        // onDraw uses the same blue for selected dots, so lines and selected dots match.
        pathPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public int getDotCount() {
        return dotCount;
    }

    public List<Dot> getPattern() {
        // Returns a copy, so callers and listeners cannot change the view's own list.
        return new ArrayList<>(pattern);
    }

    public void clearPattern() {
        // Only dots in the pattern are reset. Their animators are cancelled first so that no later
        // update writes a size over the reset value.
        for (Dot dot : pattern) {
            CellState state = cellStates[dot.n][dot.o];
            if (state.animator != null) state.animator.cancel();
            if (state.sizeAnimator != null) state.sizeAnimator.cancel();
            state.size = dotNormalSize;
            state.x = Float.MIN_VALUE;
            state.y = Float.MIN_VALUE;
        }
        pattern.clear();
        for (boolean[] row : selected) java.util.Arrays.fill(row, false);
        drawing = false;
        invalidate();
        // Listeners hear onPatternCleared on every call, even when nothing was selected.
        for (PatternLockListener l : new ArrayList<>(patternListeners)) l.onPatternCleared();
    }

    /** Animates a dot's size from start to end; endRunnable runs when it finishes. */
    public void redraw(float start, float end, long duration, Interpolator interpolator, final CellState state, final Runnable endRunnable) {
        // addDot passes the selected size as start and the normal size as end, so a dot pops up
        // and then shrinks back.
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                state.size = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        if (endRunnable != null) {
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator a) {
                    endRunnable.run();
                }
            });
        }
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        // The reference is kept so clearPattern can cancel the animation; a newer animator simply
        // replaces it.
        state.sizeAnimator = animator;
        animator.start();
    }

    private float centerX(int column) {
        // The content width is split into dotCount equal columns; for example, a width of 300 with
        // no padding gives w = 100, and column 2 is centred at 250.
        float w = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) dotCount;
        return getPaddingLeft() + column * w + w / 2f;
    }

    private float centerY(int row) {
        float h = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) dotCount;
        return getPaddingTop() + row * h + h / 2f;
    }

    private Dot hitDot(float x, float y) {
        float w = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) dotCount;
        float h = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) dotCount;
        // The int cast truncates toward zero, so a point just left of or above the padding would
        // map to 0. The check on the next line rejects those points, and also points past the last
        // column or row.
        int column = (int) ((x - getPaddingLeft()) / w);
        int row = (int) ((y - getPaddingTop()) / h);
        if (x < getPaddingLeft() || y < getPaddingTop() || column >= dotCount || row >= dotCount) return null;
        // only the inner 70% of a cell counts, so a diagonal move does not catch its neighbours
        float hitRadius = Math.min(w, h) * 0.35f;
        // For example, with 100 px cells the radius is 35, so only points 15 to 85 px into the
        // cell count on each axis.
        if (Math.abs(x - centerX(column)) > hitRadius || Math.abs(y - centerY(row)) > hitRadius) return null;
        // An already selected dot is never returned again, so each dot joins the pattern at most
        // once.
        return selected[row][column] ? null : new Dot(row, column);
    }

    private void addDot(Dot dot) {
        if (!pattern.isEmpty()) {
            // a dot jumped over on a straight line is taken too
            Dot last = pattern.get(pattern.size() - 1);
            int dr = dot.n - last.n;
            int dc = dot.o - last.o;
            // A middle dot exists when each difference is 0 or ±2; for example, (0,0) to (2,2)
            // takes (1,1), and (0,0) to (0,2) takes (0,1). The recursive call adds the middle dot
            // before this one, so the pattern order follows the path.
            if ((Math.abs(dr) == 2 || dr == 0) && (Math.abs(dc) == 2 || dc == 0)) {
                int mr = last.n + dr / 2;
                int mc = last.o + dc / 2;
                if (!selected[mr][mc]) addDot(new Dot(mr, mc));
            }
        }
        selected[dot.n][dot.o] = true;
        CellState state = cellStates[dot.n][dot.o];
        redraw(dotSelectedSize, dotNormalSize, dotAnimationDuration, dotAnimationInterpolator, state, new PatternRedrawTask(this, state));
        if (!pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            ValueAnimator line = ValueAnimator.ofFloat(0f, 1f);
            // The line runs from the previous dot's centre to this one's, and its moving end is
            // stored in this dot's CellState for onDraw to use.
            line.addUpdateListener(new PatternAnimatorUpdate(this, state, centerX(last.o), centerX(dot.o), centerY(last.n), centerY(dot.n)));
            line.addListener(new PatternAnimatorEndListener(this, state));
            line.setInterpolator(dotAnimationInterpolator);
            line.setDuration(lineAnimationDuration);
            state.animator = line;
            line.start();
        }
        // The dot is added after the line is built, so "last" above still refers to the previous
        // dot.
        pattern.add(dot);
        // onPatternCompleted fires after every added dot with the whole pattern so far; the
        // finished pattern is reported separately on ACTION_UP.
        for (PatternLockListener l : new ArrayList<>(patternListeners)) l.onPatternCompleted(getPattern());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so a disabled view lets the touch pass on.
        if (!isEnabled()) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!pattern.isEmpty()) clearPattern();
                Dot first = hitDot(x, y);
                if (first != null) {
                    drawing = true;
                    for (PatternLockListener l : new ArrayList<>(patternListeners)) l.onPatternStart();
                    addDot(first);
                }
                touchX = x;
                touchY = y;
                invalidate();
                // true is returned even when no dot was hit, so later ACTION_MOVE events keep
                // arriving and a pattern can still start in moveTo.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The historical points are replayed in order, so a fast swipe that crosses
                // several dots between two events still catches each of them.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                moveTo(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                // The pattern is reported only when a drawing was under way and has at least one
                // dot.
                boolean finished = drawing && !pattern.isEmpty();
                drawing = false;
                invalidate();
                if (finished) {
                    for (PatternLockListener l : new ArrayList<>(patternListeners)) l.onPatternDetected(getPattern());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Only a drawing in progress is cleared; a pattern left after ACTION_UP stays
                // until the next ACTION_DOWN.
                if (drawing) clearPattern();
                return true;
            default:
                return false;
        }
    }

    private void moveTo(float x, float y) {
        Dot dot = hitDot(x, y);
        if (dot != null) {
            // A touch that began off every dot starts the pattern at the first dot it reaches.
            if (!drawing) {
                drawing = true;
                for (PatternLockListener l : new ArrayList<>(patternListeners)) l.onPatternStart();
            }
            addDot(dot);
        }
        touchX = x;
        touchY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 1; i < pattern.size(); i++) {
            Dot from = pattern.get(i - 1);
            Dot to = pattern.get(i);
            CellState state = cellStates[to.n][to.o];
            // The segment ends at the animated point while the dot has a line animator and a
            // stored x; otherwise it ends at the dot's centre.
            boolean moving = state.animator != null && state.x != Float.MIN_VALUE;
            canvas.drawLine(centerX(from.o), centerY(from.n), moving ? state.x : centerX(to.o), moving ? state.y : centerY(to.n), pathPaint);
        }
        // While the finger is down, a loose segment follows it from the last dot.
        if (drawing && !pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.o), centerY(last.n), touchX, touchY, pathPaint);
        }
        // Dots are drawn after the lines so they sit on top; each radius is half of the current
        // animated size.
        for (int i = 0; i < dotCount; i++) {
            for (int j = 0; j < dotCount; j++) {
                dotPaint.setColor(selected[i][j] ? Color.rgb(0x1E, 0x88, 0xE5) : Color.rgb(0x75, 0x75, 0x75));
                canvas.drawCircle(centerX(j), centerY(i), cellStates[i][j].size / 2f, dotPaint);
            }
        }
    }
}

package app.pattern.listener;

import java.util.List;

import kr.co.solveza.lib.lib_patten.PatternLockView;

/**
 * Receives pattern events. The lists hold the cells of the pattern in the order they were
 * selected.
 */
public interface PatternLockListener {
    void onPatternDetected(List<PatternLockView.Cell> list);

    void onPatternCompleted(List<PatternLockView.Cell> list);

    void onPatternStart();

    void onPatternCleared();
}

/*
 * Callbacks for pattern lock events: a start, each detected dot list, the completed pattern and a
 * clear.
 */
package app.pattern.listener;

import java.util.List;

import kr.co.solveza.lib.lib_patten.PatternLockView;

public interface PatternLockListener {
    void onPatternDetected(List<PatternLockView.Dot> list);

    void onPatternCompleted(List<PatternLockView.Dot> list);

    void onPatternStart();

    void onPatternCleared();
}

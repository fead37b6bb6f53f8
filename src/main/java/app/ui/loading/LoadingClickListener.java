package app.ui.loading;

import android.view.View;

import kr.co.solveza.ionepass.common.view.IopLoading;

/**
 * Takes the taps on the loading overlay so the screen beneath cannot be used while it shows.
 */
public class LoadingClickListener implements View.OnClickListener {
    public final IopLoading loading;

    public LoadingClickListener(IopLoading loading) {
        this.loading = loading;
    }

    /**
     * Doing nothing is the point: the tap is consumed here instead of passing on.
     */
    @Override
    public void onClick(View v) {
    }
}

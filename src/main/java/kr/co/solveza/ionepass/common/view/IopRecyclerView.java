/*
 * Configures itself in its XML constructor with a vertical LinearLayoutManager, auto-measure off
 * and no fixed-size assumption, so layouts need not supply a manager.
 */
package kr.co.solveza.ionepass.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView에 이원패스 커스텀 옵션 적용
 */

public class IopRecyclerView extends RecyclerView {

    public IopRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setAutoMeasureEnabled(false);
        setLayoutManager(layoutManager);
        setHasFixedSize(false);
    }
}

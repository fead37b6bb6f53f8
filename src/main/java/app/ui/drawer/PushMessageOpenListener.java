/*
 * Click handler that starts IOnePassPushMessageActivity from the given BaseActivity with a plain
 * intent that carries no extras.
 */
package app.ui.drawer;

import android.content.Intent;
import android.view.View;

import kr.co.solveza.ionepass.activity.IOnePassPushMessageActivity;

public class PushMessageOpenListener implements View.OnClickListener {
    public final BaseActivity activity;

    public PushMessageOpenListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, IOnePassPushMessageActivity.class);
        activity.startActivity(intent);
    }
}

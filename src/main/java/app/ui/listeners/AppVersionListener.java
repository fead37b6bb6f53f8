/*
 * Handles the app version response and picks the next startup step. If no update is required, or
 * the update type is neither 1 nor 2, it moves on to refreshing customer images. Type 1 offers an
 * optional store update with a continue button. Type 2 offers only the store or closing the
 * activity. Errors are shown in a message dialog.
 */
package app.ui.listeners;

import kr.co.solveza.ionepass.activity.AppMainActivity;
import kr.co.solveza.ionepass.networks.NetworkCloudListener;
import kr.co.solveza.ionepass.networks.model.AppVersion;

public class AppVersionListener implements NetworkCloudListener {
    /**
     * Public so the dialog listeners created below can reach the activity through this listener.
     */
    public final AppMainActivity activity;

    public AppVersionListener(final AppMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(final String resultCode, final String errorMessage) {
        activity.alertHelper.showMessage("결과", errorMessage);
    }

    @Override
    public void success(final Object result) {
        // success expects an AppVersion. Any other result type throws a ClassCastException here.
        final AppVersion data = (AppVersion) result;

        if (!AppMainActivity.isUpdateRequired(activity, data)) {
            // 현재 버전이 최신버전인 경우
            AppMainActivity.updateCustomerImages(activity);
            return;
        }

        // Type 1 lets the user continue without updating, through UpdateContinueListener.
        if (data.getUpdateType() == 1) {
            activity.alertHelper.showConfirm("업데이트", "업데이트가 있습니다. 업데이트를 위해 스토어로 이동하시겠습니까?", "PLAY스토어 이동",
                new PlayStoreUpdateListener(this), "계속", new UpdateContinueListener(this));
            return;
        }

        // Type 2 has no continue path. Its second button closes the activity.
        if (data.getUpdateType() == 2) {
            activity.alertHelper.showConfirm("업데이트",
                "업데이트가 있습니다. 업데이트를 받지 않으면 앱을 사용하실 수 없습니다. 업데이트를 위해 스토어로 이동하시겠습니까?", "PLAY스토어 이동",
                new PlayStoreForcedUpdateListener(this), "닫기", new ForcedUpdateCloseListener(this));
            return;
        }

        // 업데이트가 없는 경우
        AppMainActivity.updateCustomerImages(activity);
    }
}

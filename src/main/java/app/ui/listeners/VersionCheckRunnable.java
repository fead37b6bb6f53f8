/*
 * Delayed startup step that makes sure the authenticator for rsassa_der_key_raw is set up. Only
 * when ensureAuthenticator returns 1 does it show a progress message and request the app version,
 * which AppVersionListener handles.
 */
package app.ui.listeners;

import kr.co.solveza.ionepass.activity.AppMainActivity;
import kr.co.solveza.ionepass.networks.NetworkCloudRequest;

public class VersionCheckRunnable implements Runnable {
    private final AppMainActivity activity;

    public VersionCheckRunnable(final AppMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final int selectedCount = AppMainActivity.ensureAuthenticator(activity, "rsassa_der_key_raw");
        // Any other return value ends the chain here, with no version request.
        if (selectedCount == 1) {
            activity.infoText.setText("앱 버전을 확인하는 중입니다..");
            new NetworkCloudRequest<>().callAppVersion(activity, new AppVersionListener(activity));
        }
    }
}

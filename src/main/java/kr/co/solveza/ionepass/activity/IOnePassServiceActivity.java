/*
 * Shows the service-management screen by setting its layout first, then calling the inherited
 * toolbar and loading-view setup.
 */
package kr.co.solveza.ionepass.activity;

import android.os.Bundle;

import app.ui.drawer.BaseActivity;

import kr.co.solveza.ionepass.R;

/**
 * 이원패스 관리 서비스
 */

public class IOnePassServiceActivity extends BaseActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ionepass_service);

        setupToolbar(true, null);
        findLoadingView();
    }

}

/*
 * Hosts a registration flow whose screens live in the nav_host_fragment navigation host. A
 * FIRST_REG extra marks a first registration: the toolbar back button stays hidden, and leaving
 * from CustomerFragment needs confirmation through confirmExit. Without the flag, the toolbar
 * button on CustomerFragment finishes the activity directly, and elsewhere it steps back.
 * onBackPressed and navClickListener both find the current screen as the host's primary navigation
 * fragment. Activity results are forwarded to that fragment.
 */
package kr.co.solveza.ionepass.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.drawer.BaseActivity;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.ionepass.fragment.CustomerFragment;

/**
 * 등록
 */
public class IOnePassRegActivity extends BaseActivity {

    /**
     * Read once in onCreate. It decides whether back and toolbar navigation ask before leaving the
     * flow.
     */
    public boolean isFirstReg = false;

    /**
     * 등록
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ionepass_reg);
        // navClickListener is a field initializer, so it is already non-null when passed to the
        // toolbar here.
        setupToolbar(true, navClickListener);
        findLoadingView();

        Intent intent = getIntent();
        // A launch without the extra defaults to false, meaning the normal, non-first
        // registration.
        isFirstReg = intent.getBooleanExtra("FIRST_REG", false);

        if(isFirstReg) {
            setBackButtonVisible(false);
        }
    }

    @Override
    public void onBackPressed() {
        if (isFirstReg) {
            Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            // The primary navigation fragment of the host is the destination currently shown.
            Fragment fragment = navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
            if (fragment instanceof CustomerFragment) {
                confirmExit();
            } else {
                // isFirstReg is always true in this branch, so the back button is kept hidden
                // while popping to an earlier destination.
                if(isFirstReg) setBackButtonVisible(false);
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment fragment = navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        // Results are sent only to the current destination, whatever the requestCode, so the
        // fragment that started the request must still be on screen.
        fragment.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * View.OnClickListener > onClick()
     */
    public View.OnClickListener navClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            Fragment fragment = navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();

            if (isFirstReg) {
                if (fragment instanceof CustomerFragment) {
                    confirmExit();
                } else {
                    setBackButtonVisible(false);
                    // This goes back through the activity's onBackPressed, which repeats the
                    // CustomerFragment check before popping.
                    onBackPressed();
                }
            } else {
                if (fragment instanceof CustomerFragment) {
                    finish();
                } else {
                    onBackPressed();
                }
            }
        }
    };

    public final void confirmExit() {
        String title = getString(R.string.activity_ionepass_reg_title);
        // The screen title appears in quotes inside a question asking whether to quit.
        String message = "'" + getString(R.string.activity_ionepass_reg_title) + "'을 종료하시겠습니까?";
        presenter.showConfirm(title, message, "확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }, "취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel only closes the dialog, and the registration flow stays where it was.
                dialogInterface.dismiss();
            }
        });
    }
}

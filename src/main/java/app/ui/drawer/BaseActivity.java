/*
 * Shared base for screens that have a toolbar, an end-side navigation drawer, a loading overlay
 * and an alert bell. setupToolbar and findLoadingView look up the toolbar and loading views, while
 * drawerLayout, window and navigationFragment are never assigned in this class and stay null until
 * set elsewhere. onResume and each push regDate callback refresh the bell from the unread alerts
 * in AlertDatabase, and drawer state changes reapply the status bar flags. Several methods
 * null-check these fields and skip their work when one is unset.
 */
package app.ui.drawer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.alert.data.AlertDatabase;
import app.alert.data.AlertRecord;
import app.push.PushReceiver;
import app.ui.alert.AlertDialogHelper;
import kr.co.solveza.ionepass.R;
import kr.co.solveza.ionepass.common.view.IopLoading;
import kr.co.solveza.ionepass.fragment.NavigationFragment;

public class BaseActivity extends AppCompatActivity implements NavigationFragment.DrawerController, PushReceiver.RegDateListener {

    public DrawerLayout drawerLayout;
    public NavigationFragment navigationFragment;
    public ImageView alertButton;
    public RelativeLayout toolbarLayout;
    public ImageView menuButton;
    public ImageView backButton;
    public IopLoading loadingView;
    public Window window;
    public AlertDialogHelper presenter;

    /**
     * Shared handler for the toolbar back and close buttons. Back first closes an open end drawer
     * and otherwise runs normal back navigation, while close finishes the activity outright;
     * setupToolbar uses this handler when no listener is passed.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.back) {
                if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    onBackPressed();
                }
            } else if (id == R.id.close) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that every subclass has a dialog helper once super.onCreate returns.
        presenter = new AlertDialogHelper(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed on every resume so the bell reflects alerts read or received while another
        // screen was in front.
        updateAlertIcon();
        // Both fields must be set, because updateSystemUiVisibility dereferences them without
        // checks.
        if (window != null && drawerLayout != null) {
            updateSystemUiVisibility();
        }
    }

    /**
     * Requests dark status bar icons (LIGHT_STATUS_BAR) only while the end drawer is closed; both
     * states keep the layout drawn behind the status bar.
     */
    public void updateSystemUiVisibility() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            window.getDecorView().setSystemUiVisibility(
                    (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            );
        } else {
            window.getDecorView().setSystemUiVisibility(
                    (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            );
        }
    }

    /**
     * Clears every text before hiding, so the next showLoading starts from a blank overlay, and
     * removes the rotation from the icon.
     */
    public void hideLoading() {
        if(loadingView != null) {
            loadingView.setTitle("");
            loadingView.setSubTitle("");
            loadingView.setCardTitle(null);
            loadingView.setCardSub(null);
            loadingView.setMessage("");
            loadingView.loadingIcon.setAnimation(null);
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showLoading(String title, String subTitle, String cardTitle, String cardSub, String message) {
        if(loadingView != null) {
            loadingView.setTitle(title);
            loadingView.setSubTitle(subTitle);
            loadingView.setCardTitle(cardTitle);
            loadingView.setCardSub(cardSub);
            loadingView.setMessage(message);
            loadingView.setVisibility(View.VISIBLE);
            // The rotation is attached with setAnimation, and hideLoading clears it again.
            Animation animation = AnimationUtils.loadAnimation(loadingView.getContext(), R.anim.rotate);
            loadingView.loadingIcon.setAnimation(animation);
        }
    }

    @Override
    public void onRegDateReceived(String regDate) {
        updateAlertIcon();
    }

    /**
     * Does nothing until setupToolbar has set alertButton, and a database failure counts as no
     * unread alerts. With one or more unread alerts, the toolbar shows common_icon_alert and the
     * drawer shows menu_alert_icon; with none, both show their _new variants.
     */
    public void updateAlertIcon() {
        if (alertButton == null) return;
        List<AlertRecord> unreadAlerts;
        try {
            AlertDatabase database = AlertDatabase.getInstance(BaseActivity.this);
            unreadAlerts = database.getUnreadAlerts();
        } catch (Exception e) {
            unreadAlerts = new ArrayList<>();
        }
        if (unreadAlerts.size() > 0) {
            alertButton.setImageDrawable(getDrawable(R.drawable.common_icon_alert));
            Fragment navigationFragment = this.navigationFragment;
            if (navigationFragment != null) {
                // The fragment's view must already exist here, because getView returns null before
                // the view is created.
                View fragmentRootView = navigationFragment.getView();
                ImageView drawerAlert = fragmentRootView.findViewById(R.id.drawer_alert);
                drawerAlert.setImageResource(R.drawable.menu_alert_icon);
            }
        } else {
            alertButton.setImageDrawable(getDrawable(R.drawable.common_icon_alert_new));
            Fragment navigationFragment = this.navigationFragment;
            if (navigationFragment != null) {
                View fragmentRootView = navigationFragment.getView();
                ImageView drawerAlert = fragmentRootView.findViewById(R.id.drawer_alert);
                drawerAlert.setImageResource(R.drawable.menu_alert_icon_new);
            }
        }
    }

    public void findLoadingView() {
        try {
            // Stays null if the layout has no view with id loading, in which case showLoading and
            // hideLoading do nothing.
            loadingView = findViewById(R.id.loading);
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Requires a Toolbar with id toolbar that holds layout_toolbar_title and its menu, back and
     * alert children. The menu and alert buttons start hidden, and a null clickListener falls back
     * to backClickListener.
     */
    public void setupToolbar(boolean showBackButton, View.OnClickListener clickListener) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbarLayout = toolbar.findViewById(R.id.layout_toolbar_title);
        menuButton = toolbarLayout.findViewById(R.id.menu);
        backButton = toolbarLayout.findViewById(R.id.back);
        alertButton = toolbarLayout.findViewById(R.id.alert);

        menuButton.setVisibility(View.GONE);
        backButton.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
        alertButton.setVisibility(View.GONE);
        backButton.setOnClickListener(clickListener == null ? backClickListener : clickListener);
    }

    public void setBackButtonVisible(boolean isVisible) {
        // Looks the back view up again through toolbarLayout, so setupToolbar must have run first.
        ImageView backButton = toolbarLayout.findViewById(R.id.back);
        backButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only state changes act: each one reruns updateSystemUiVisibility, so window and drawerLayout
     * must both be set before this listener is attached.
     */
    public DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {

        }

        @Override
        public void onDrawerStateChanged(int newState) {
            updateSystemUiVisibility();
        }
    };
}

/*
 * Main screen that shows each stored customer as a tab and pager page and starts authentication
 * for the selected one. Every onResume reloads the customers through the view model. The observer
 * then rebuilds the tabs or, when nothing is stored, opens the registration screen in
 * first-registration mode. Selecting a customer shows a numeric confirmation dialog first or
 * requests authentication directly, and the library reports back through authCallback. A broadcast
 * receiver for two actions may be registered in onCreate and is released in onDestroy.
 */
package kr.co.solveza.ionepass.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.lifecycle.Observer;
import app.auth.util.PushTokenStore;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import androidx.lifecycle.ViewModelProviders;

import app.fido.callback.ResultCallback;
import app.ui.dialog.AuthNegativeClickListener;
import app.ui.dialog.AuthNumberDialog;
import app.ui.dialog.AuthPositiveClickListener;
import app.ui.drawer.BaseActivity;
import app.ui.drawer.DigestUtil;
import app.ui.drawer.DrawerToggleListener;
import app.ui.drawer.PushMessageOpenListener;
import app.ui.list.CustomerProgressAdapter;
import app.ui.listeners.AuthSuccessReceiver;
import app.ui.listeners.MainActionListener;
import app.ui.listeners.MainDeleteCustomerListener;
import app.ui.listeners.MainPageChangeCallback;
import app.ui.listeners.MainTabConfigurator;
import app.viewmodel.CustomerListViewModel;

import java.util.List;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.ionepass.fragment.NavigationFragment;
import kr.co.solveza.lib.core.IOnePassLib;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;

/**
 * 인증요청 페이지 액티비티
 */
public class IOnePassMainActivity extends BaseActivity implements CustomerProgressAdapter.CustomerProgressListener {
    public TabLayout                   tabLayout = null;  // 탭 레이아웃 객체
    public TextView                    tabCountText = null;
    public ViewPager2                  viewPager = null;  // 페이지 액션 제어용 뷰 페이저 객체
    public CustomerProgressAdapter     pagerAdapter = null; // 탭 선택 어댑터 객체
    public IOnePassLib                 ionePassLib;
    public CustomerListViewModel       viewModel;
    /**
     * Created in onCreate and registered there for ACTION_TID_NOTI and ACTION_AUTH_SUCCESS unless
     * a matching PendingIntent already exists; unregistered in onDestroy.
     */
    public BroadcastReceiver receiver;
    /**
     * Holds at most one number dialog: a new selection dismisses a dialog that is still showing
     * before creating another.
     */
    public AuthNumberDialog pushDialog;

    public Observer<List<CustomerDB>> customerListObserver = new Observer<List<CustomerDB>>() {
        @Override
        public void onChanged(List<CustomerDB> list) {
            // With no customers stored there is nothing to authenticate. The registration screen
            // opens with FIRST_REG set to true, and this activity finishes.
            if(list.size() < 1) {
                Intent intent = new Intent(IOnePassMainActivity.this, IOnePassRegActivity.class);
                intent.putExtra("FIRST_REG", true);
                startActivity(intent);
                finish();
            }
            else {
                // The rebuild turns -1 (no selection) into 0, and a stale position past the new
                // end falls back to the last tab. For example, position 2 with a list of 2 selects
                // tab 1, and the counter gets 2 and 2.
                int selectedPosition = Math.max(tabLayout.getSelectedTabPosition(), 0);
                tabLayout.removeAllTabs();
                for(int i=0; i<list.size(); i++)
                    tabLayout.addTab(tabLayout.newTab());
                tabLayout.getTabAt((selectedPosition >= list.size()) ? (list.size() - 1) : selectedPosition).select();
                tabCountText.setText(getString(R.string.main_tab_count, tabLayout.getSelectedTabPosition() + 1, tabLayout.getTabCount()));
                pagerAdapter.customers = list;
                pagerAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 인증성공/실패 Callback
     */
    public ResultCallback authCallback = new ResultCallback() {
        @Override
        public void onError(int reqType, String errorCode, String errorMsg) {

            // The loading view is hidden before any branch, so every error path leaves the screen
            // usable.
            hideLoading();
            // Three library codes get fixed messages. Any other code shows the library's message,
            // or a generic text with the code when that message is null or empty.
            if(errorCode.equals("UAF_ERR_16")){
                presenter.showMessage(getString(R.string.activity_ionepass_main_title),getString(R.string.progress_ionepass_auth_fail));
            }else if(errorCode.equals("UAF_ERR_3")){
                presenter.showMessage(getString(R.string.activity_ionepass_main_title), "인증을 취소하였습니다.");

            }else if(errorCode.equals("UAF_ERR_0")){
                presenter.showMessage(getString(R.string.activity_ionepass_main_title), "인증 중 오류가 발생하여 인증에 실패하였습니다.");
            } else{

                    if (errorMsg == null || errorMsg.equals("")) {
                        errorMsg = "[" + errorCode + "] 알수없는 오류가 발생하였습니다.";
                    }

                    presenter.showMessage(getString(R.string.activity_ionepass_main_title), errorMsg);
            }
        }

        @Override
        public void onSuccess(int reqType) {
            hideLoading();
            presenter.showMessageWithAction(getString(R.string.activity_ionepass_auth_title), "인증이 완료되었습니다.", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Confirming the success message closes the main screen.
                    finish();
                }
            });
        }
    };

    /**
     * 해당 액티비티에서 다른 액티비티를 호출하고 완료된 경우 호출된다.
     *
     * @param requestCode Original identifier 요청시의 고유 식별 값.
     * @param resultCode The integer result code returned by the child activity through its setResult().
     * @param data An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Child activity results are handed to the library with an empty string as the last
        // argument. The library was obtained with authCallback, which is where results are
        // reported.
        ionePassLib.sendUAFResponseData(requestCode, resultCode, data,"");
    }

    /**
     * 고객이 선택된 경우 호출된다.<br/><br/>
     * 선택된 고객에 인증요청을 진행한다.
     *
     * @param customer 고객 Object
     */
    @Override
    public void onCustomerSelected(CustomerDB customer) {
        // A customer without a transaction id has no pending service request, so only a message is
        // shown and nothing is sent.
        if(customer.getTid() == null || customer.getTid().equals("")) {
            presenter.showMessage(getString(R.string.activity_ionepass_auth_title), "인증을 요청한 서비스가 없습니다. 인증요청을 먼저 해주세요");
        }
        else if(customer.getFidoServerVersion().contains("TIDN")) {
            String[] fidoTokens = customer.getFidoServerVersion().split("_");
            final String confirmTID = String.valueOf(DigestUtil.hashToNumericCode(customer.getTid(), Integer.parseInt(fidoTokens[1])));
            // The full version, each of its tokens and the computed number are written to the
            // debug log.
            PushTokenStore.logDebug("confirmTID", customer.getFidoServerVersion());

            for (String fidoToken : fidoTokens) {
                PushTokenStore.logDebug("confirmTID", fidoToken);
            }

            PushTokenStore.logDebug("confirmTID", confirmTID);

            // Only one number dialog may be open, so one left from an earlier selection is closed
            // and dropped.
            if (pushDialog != null && pushDialog.isShowing()) {
                pushDialog.dismiss();
                pushDialog = null;
            }

            pushDialog = new AuthNumberDialog(this);
            pushDialog.messageView.setText(confirmTID);

            // OK passes this customer to MainDeleteCustomerListener through
            // AuthPositiveClickListener, and Cancel goes to MainActionListener; both buttons are
            // made visible explicitly.
            pushDialog.okButton.setOnClickListener(new AuthPositiveClickListener(pushDialog, new MainDeleteCustomerListener(this, customer)));
            pushDialog.okButton.setVisibility(View.VISIBLE);

            pushDialog.cancelButton.setOnClickListener(new AuthNegativeClickListener(pushDialog, new MainActionListener(this)));
            pushDialog.cancelButton.setVisibility(View.VISIBLE);

            pushDialog.show();
        }
        else {
            // All other versions request authentication at once, without a confirmation dialog.
            requestAuthentication(customer);
        }
    }

    /**
     * Cancel on the number dialog: no request is sent, so the loading view goes away.
     */
    public void onDialogConfirm() {
        hideLoading();
    }

    /**
     * Static wrapper that runs requestAuthentication on the given activity instance.
     */
    public static void delegateAuthentication(IOnePassMainActivity activity, CustomerDB item) {
        activity.requestAuthentication(item);
    }

    /**
     * The library is pointed at the customer's gateway URL before the request. The user id,
     * transaction id, customer code and default verification value all come from the same record.
     */
    public final void requestAuthentication(CustomerDB item) {
        ionePassLib.setFidoServer(item.getFidoGwUrl());
        ionePassLib.reqAuthentication(item.getUserId(), item.getTid(), item.getCustomerCd(), item.getDefVerify());
    }

    /**
     *  Tab 뷰페이저 및 Activity life-Cycle callback 등록
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being
     *      shut down then this Bundle contains the data it most recently supplied in onSaveInstanceState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ionepass_main);

        //상태바 컬러 변경
        window = getWindow();
        // The status bar gets the app's status bar color. The layout flags let content lay out
        // behind it and ask for dark status bar icons.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getColor(R.color.statusbar));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        //toolbar 커스텀 적용
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Toolbar buttons are looked up inside the title layout. On this screen the back button is
        // hidden, while the menu and alert buttons are shown.
        toolbarLayout = (RelativeLayout) toolbar.findViewById(R.id.layout_toolbar_title);
        menuButton = (ImageView) toolbarLayout.findViewById(R.id.menu);
        backButton = (ImageView) toolbarLayout.findViewById(R.id.back);
        alertButton = (ImageView) toolbarLayout.findViewById(R.id.alert);

        menuButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        alertButton.setVisibility(View.VISIBLE);

        // 메뉴 버튼 클릭 이벤트 바인딩
        menuButton.setOnClickListener(new DrawerToggleListener(this));
        // 뒤로가기 버튼 클릭 이벤트 바인딩
        backButton.setOnClickListener(backClickListener);
        // 알람 버튼 클릭 이벤트 바인딩
        alertButton.setOnClickListener(new PushMessageOpenListener(this));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationFragment = (NavigationFragment) getSupportFragmentManager().findFragmentById(R.id.drawer);
        drawerLayout.addDrawerListener(drawerListener);
        navigationFragment.drawerController = this;

        findLoadingView();

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabCountText = (TextView) findViewById(R.id.tabPosition);
        viewPager = (ViewPager2) findViewById(R.id.viewPager);
        pagerAdapter = new CustomerProgressAdapter(this, this);

        viewPager.setAdapter(pagerAdapter);

        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new MainTabConfigurator(this));
        tabLayoutMediator.attach();
        viewPager.registerOnPageChangeCallback(new MainPageChangeCallback(this));

        // The library is bound to authCallback here, but customers are not loaded until onResume.
        ionePassLib = IOnePassLib.getInstance(this, authCallback);

        viewModel = ViewModelProviders.of(this).get(CustomerListViewModel.class);
        // Observation starts here, while loading happens in onResume, so the list is also
        // refreshed each time the screen comes back.
        viewModel.customerList.observe(this, customerListObserver);

        receiver = new AuthSuccessReceiver(this);
        Intent intent = new Intent(this, receiver.getClass());
        // 해당 PendingIntent가 없을 때만 리시버 등록
        if (PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_NO_CREATE) == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_TID_NOTI");
            intentFilter.addAction("ACTION_AUTH_SUCCESS");
            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     *  The final call you receive before your activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver is always created in onCreate, but registration may have been skipped;
        // the IllegalArgumentException for a receiver that was never registered is ignored.
        if(receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // 등록되지 않은 리시버
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer on the end side. Otherwise it asks before finishing the
        // activity, and Cancel only dismisses the dialog.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
            return;
        }else {
            String title = getString(R.string.app_name);
            String msg = "'" + getString(R.string.activity_ionepass_main_title) + "'을 종료하시겠습니까?";

            presenter.showConfirm(title, msg, "확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            }, "취소", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }); }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the tabs current and triggers the switch to registration
        // once all customers are gone.
        viewModel.loadCustomers(this);
    }

    @Override
    public void error(String errorCode, String errorMsg) {

        // A null or empty message becomes a generic text with the error code in brackets, as in
        // authCallback.
        if(errorMsg==null||errorMsg.equals("")) {
            errorMsg="[" + errorCode + "] 알수없는 오류가 발생하였습니다.";
        }
        presenter.showMessage(getString(R.string.activity_ionepass_main_title), errorMsg);
    }

}

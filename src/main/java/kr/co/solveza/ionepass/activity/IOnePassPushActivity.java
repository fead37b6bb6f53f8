package kr.co.solveza.ionepass.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import androidx.lifecycle.Observer;
import app.auth.util.PushTokenStore;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import androidx.lifecycle.ViewModelProviders;

import app.fido.callback.ResultCallback;
import app.ui.drawer.BaseActivity;
import app.ui.list.CustomerSelectAdapter;
import app.ui.listeners.PushPageChangeCallback;
import app.ui.listeners.PushTabConfigurator;
import app.viewmodel.CustomerListViewModel;

import java.util.List;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.lib.core.IOnePassLib;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;

/**
 * Push 등록 액티비티
 */
public class IOnePassPushActivity extends BaseActivity implements CustomerSelectAdapter.CustomerSelectListener  {
    public TabLayout                    tabLayout = null;  // 탭 레이아웃 객체
    public TextView                     tabCountText = null;
    public ViewPager2                   viewPager = null;  // 페이지 액션 제어용 뷰 페이저 객체
    public CustomerSelectAdapter        pagerAdapter = null; // 탭 선택 어댑터 객체
    public IOnePassLib                  ionePassLib;
    public CustomerListViewModel       viewModel;

    public Observer<List<CustomerDB>> customerListObserver = new Observer<List<CustomerDB>>() {
        @Override
        public void onChanged(List<CustomerDB> list) {
            // With an empty list no tab exists, so no tab is selected.
            int selectedPosition = Math.max(tabLayout.getSelectedTabPosition(), 0);
            tabLayout.removeAllTabs();
            for(int i=0; i<list.size(); i++)
                tabLayout.addTab(tabLayout.newTab());
            // Clamps the saved position to the last tab when the list has fewer entries.
            if (!list.isEmpty())
                tabLayout.getTabAt((selectedPosition >= list.size()) ? (list.size() - 1) : selectedPosition).select();
            tabCountText.setText(getString(R.string.main_tab_count, tabLayout.getSelectedTabPosition() + 1, tabLayout.getTabCount()));
            pagerAdapter.customers = list;
            pagerAdapter.notifyDataSetChanged();
        }
    };


    public ResultCallback authCallback = new ResultCallback() {
        @Override
        public void onError(int reqType, String errorCode, String errorMsg) {
            hideLoading();
            // The error message is shown as received, with no fallback for a null or empty
            // message.
            presenter.showMessage(getString(R.string.activity_push_msg), errorMsg);

        }

        @Override
        public void onSuccess(int reqType) {

            hideLoading();
            presenter.showMessage(getString(R.string.activity_push_msg), "PUSH가 재등록 되었습니다");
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
        ionePassLib.sendUAFResponseData(requestCode, resultCode, data,"");
    }

    /**
     * 고객이 선택된 경우 호출된다.<br/><br/>
     * 선택된 고객에 Push 등록 로직을 진행한다.
     *
     * @param item 고객 Object
     */
    @Override
    public void onCustomerSelected(CustomerDB item) {
        String fido = getString(R.string.dialog_ionepass_push1);
        String msg2 = getString(R.string.dialog_ionepass_push2);
        String msg = fido + msg2;
        presenter.showHighlightConfirm(getString(R.string.activity_push_msg), msg,
                msg2,
                R.font.gmarketsansmedium, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showLoading( getString(R.string.activity_ionepass_push_title), "서버에 Push 토큰을 재등록 중입니다.", getString(R.string.activity_push_msg), getString(R.string.progress_ionepass_loading),String.format("%s\n%s", "서버에 Push 토큰을 재등록 중입니다.", getString(R.string.progress_ionepass_wait)));
                        // The push token is fetched when the user confirms, then sent with the
                        // user id to this customer's gateway.
                        String token = PushTokenStore.getSavedPushToken(getBaseContext());
                        // The server must be set before sendRegInfo, because requests go to the
                        // customer's own gateway.
                        ionePassLib.setFidoServer(item.getFidoGwUrl());

                        ionePassLib.sendRegInfo(item.getUserId(), token);


                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
    }

    /**
     *  액티비티가 생성된 시점에 호출된다.
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being
     *      shut down then this Bundle contains the data it most recently supplied in onSaveInstanceState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ionepass_push);
        setupToolbar(true, null);
        findLoadingView();

        ionePassLib = IOnePassLib.getInstance(this, authCallback);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabCountText = (TextView) findViewById(R.id.tabPosition);
        viewPager = (ViewPager2) findViewById(R.id.viewPager);
        pagerAdapter = new CustomerSelectAdapter(this, this);

        viewPager.setAdapter(pagerAdapter);

        //tab configurator 및 페이지 변경 콜백 적용
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new PushTabConfigurator(this));
        tabLayoutMediator.attach();
        viewPager.registerOnPageChangeCallback(new PushPageChangeCallback(this));

        viewModel = ViewModelProviders.of(this).get(CustomerListViewModel.class);
        viewModel.customerList.observe(this, customerListObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume; this screen never loads in onCreate.
        viewModel.loadCustomers(this);
    }

}

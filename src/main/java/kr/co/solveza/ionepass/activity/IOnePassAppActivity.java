/*
 * Presents one settings page per customer in a ViewPager2, with a bottom TabLayout kept in step by
 * TabLayoutMediator. CustomerListViewModel's LiveData feeds each loaded list into
 * customerObserver, which rebuilds the tabs, restores the selection and hands the list to the
 * adapter. onResume triggers a reload. Activity results go to IOnePassLib together with the saved
 * push token, and the library reports back through uafCallback, which hides the loading view and
 * shows a message.
 */
package kr.co.solveza.ionepass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import app.fido.callback.ResultCallback;
import app.fido.flow.CustomerDbAccessor;
import app.ui.drawer.BaseActivity;
import app.ui.list.CustomerSettingAdapter;
import app.ui.listeners.AppPageChangeCallback;
import app.ui.listeners.AppTabConfigurator;
import app.viewmodel.CustomerListViewModel;

import app.auth.util.PushTokenStore;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.lib.core.IOnePassLib;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;

/**
 * 고객사별 앱 등록 설정 Activity
 */
public class IOnePassAppActivity extends BaseActivity implements CustomerSettingAdapter.CustomerSettingListener {
    public IOnePassLib passLib;

    public TabLayout tabLayout = null;
    public TextView tabPositionText = null;
    public ViewPager2 viewPager = null;
    public CustomerSettingAdapter pagerAdapter = null;

    public CustomerListViewModel viewModel;

    public CustomerDbAccessor customerDbAccessor;

    /**
     * Runs on every list update: one tab per customer, keeping the earlier selection where it
     * still fits.
     */
    public Observer<List<CustomerDB>> customerObserver = new Observer<List<CustomerDB>>() {
        @Override
        public void onChanged(List<CustomerDB> customers) {
            // Read before removeAllTabs clears the selection; -1 (nothing selected) becomes 0.
            int tabPosition = Math.max(tabLayout.getSelectedTabPosition(), 0);

            tabLayout.removeAllTabs();

            for (int i = 0; i < customers.size(); i++) {
                tabLayout.addTab(tabLayout.newTab());
            }

            // Clamps after the list shrinks, e.g. selected 3 with 2 customers gives 1; an empty
            // list gives -1, for which getTabAt returns null, so nothing is selected.
            if (tabPosition >= customers.size()) {
                tabPosition = customers.size() - 1;
            }
            TabLayout.Tab selectedTab = tabLayout.getTabAt(tabPosition);
            if (selectedTab != null) {
                selectedTab.select();
            }
            // Passes the selected index plus one and the tab count, e.g. 2 and 3; an empty list
            // passes 0 and 0.
            tabPositionText.setText(getString(R.string.main_tab_count
                    , (tabLayout.getSelectedTabPosition() + 1)
                    , tabLayout.getTabCount()));
            // The list field is replaced first, then notifyDataSetChanged makes the pager redraw
            // its pages from it.
            pagerAdapter.customers = customers;
            pagerAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ionepass_app_setting);
        setupToolbar(true, null);
        findLoadingView();

        // uafCallback is a field initialiser, so it is already set when onCreate hands it to the
        // library.
        passLib = IOnePassLib.getInstance(this, uafCallback);
        customerDbAccessor = new CustomerDbAccessor(this);

        // 하단 Tab(Indicator) 구성
        tabLayout = findViewById(R.id.tabLayout);
        tabPositionText = findViewById(R.id.tabPosition);
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new CustomerSettingAdapter(this, customerDbAccessor, this);
        viewPager.setAdapter(pagerAdapter);
        // The mediator links tabs to pages, AppTabConfigurator configures each tab and
        // AppPageChangeCallback follows page changes.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, new AppTabConfigurator(this));
        mediator.attach();
        viewPager.registerOnPageChangeCallback(new AppPageChangeCallback(this));

        // The ViewModel outlives configuration changes, and its LiveData delivers lists only while
        // this activity is at least started.
        viewModel = ViewModelProviders.of(this).get(CustomerListViewModel.class);
        viewModel.customerList.observe(this, customerObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so changes made in other screens show on return.
        viewModel.loadCustomers(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String fcmToken = PushTokenStore.getSavedPushToken(this);
        passLib.sendUAFResponseData(requestCode, resultCode, data, fcmToken);
    }

    /**
     * Each callback first hides the loading view. UAF_ERR_3 gets a fixed cancel text, and every
     * other error shows the library's message.
     */
    public ResultCallback uafCallback = new ResultCallback() {
        @Override
        public void onError(int errorCode, String errorId, String errorMessage) {
            hideLoading();

            if(errorId.equals("UAF_ERR_16")) {
                presenter.showMessage(getString(R.string.activity_ionepass_app_title),
                        errorMessage);
            } else if(errorId.equals("UAF_ERR_3")) {
                presenter.showMessage(getString(R.string.activity_ionepass_app_title),
                        "등록을 취소하였습니다.");
            } else {
                presenter.showMessage(getString(R.string.activity_ionepass_app_title),
                        errorMessage);
            }
        }

        @Override
        public void onSuccess(int operationType) {
            hideLoading();
            // Type 4 only shows a message, while type 5 also reloads the customer list; other
            // types just hide the loader.
            if (operationType == 4) {
                presenter.showMessage(getString(R.string.activity_ionepass_app_title),
                        "등록이 완료되었습니다.");
            } else if (operationType == 5) {
                viewModel.loadCustomers(IOnePassAppActivity.this);
                presenter.showMessage(getString(R.string.activity_ionepass_app_title),
                        "삭제가 완료되었습니다.");
            }
        }
    };
}

/*
 * Lists customers as pages of CustomerProgressAdapter in a ViewPager2 with a tab indicator, and
 * starts FIDO authentication for the customer picked there. CustomerListViewModel's LiveData
 * drives customerObserver, which rebuilds the tabs and feeds the adapter; onResume reloads the
 * list. onCustomerSelected checks for a pending tid, sets the customer's server on IOnePassLib and
 * requests authentication. The result returns through onActivityResult to the library and then to
 * uafCallback, which hides the loading view and shows one message.
 */
package kr.co.solveza.ionepass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import app.fido.callback.ResultCallback;
import app.ui.drawer.BaseActivity;
import app.ui.list.CustomerProgressAdapter;
import app.ui.listeners.AuthPageChangeCallback;
import app.ui.listeners.AuthTabConfigurator;
import app.viewmodel.CustomerListViewModel;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.lib.core.IOnePassLib;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;

/**
 * 인증 메인 Activity
 */
public class IOnePassAuthActivity extends BaseActivity implements CustomerProgressAdapter.CustomerProgressListener {
    public IOnePassLib passLib;

    public TabLayout tabLayout = null;
    public TextView tabPositionText = null;
    public ViewPager2 viewPager = null;
    public CustomerProgressAdapter pagerAdapter = null;

    public CustomerListViewModel viewModel;

    public Observer<List<CustomerDB>> customerObserver = new Observer<List<CustomerDB>>() {
        @Override
        public void onChanged(List<CustomerDB> customers) {
            // Read before removeAllTabs clears it; -1 becomes 0.
            int tabPosition = Math.max(tabLayout.getSelectedTabPosition(), 0);

            tabLayout.removeAllTabs();

            for (int i = 0; i < customers.size(); i++) {
                tabLayout.addTab(tabLayout.newTab());
            }

            // Clamps after the list shrinks, e.g. selected 3 with 2 customers gives 1.
            if (tabPosition >= customers.size()) {
                tabPosition = customers.size() - 1;
            }
            // An empty list leaves tabPosition at -1, where getTabAt gives null, so selection is
            // skipped.
            if (tabPosition >= 0) {
                tabLayout.getTabAt(tabPosition).select();
            }
            // Shows the selected index plus one and the tab count; an empty list gives 0 and 0.
            tabPositionText.setText(getString(R.string.main_tab_count
                    , (tabLayout.getSelectedTabPosition() + 1)
                    , tabLayout.getTabCount()));
            // The field is replaced before notifyDataSetChanged so the pages redraw from the new
            // list.
            pagerAdapter.customers = customers;
            pagerAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ionepass_auth);
        setupToolbar(true, null);
        findLoadingView();

        // uafCallback is a field initialiser, so it is already set when passed here.
        passLib = IOnePassLib.getInstance(this, uafCallback);

        // 하단 Tab(Indicator) 구성
        tabLayout = findViewById(R.id.tabLayout);
        tabPositionText = findViewById(R.id.tabPosition);
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new CustomerProgressAdapter(this, this);
        viewPager.setAdapter(pagerAdapter);
        // AuthTabConfigurator configures each tab, and AuthPageChangeCallback follows page
        // changes.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, new AuthTabConfigurator(this));
        mediator.attach();
        viewPager.registerOnPageChangeCallback(new AuthPageChangeCallback(this));

        // The LiveData delivers lists only while this activity is at least started.
        viewModel = ViewModelProviders.of(this).get(CustomerListViewModel.class);
        viewModel.customerList.observe(this, customerObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground.
        viewModel.loadCustomers(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded with an empty token string, whereas the app settings screen passes
        // the saved push token.
        passLib.sendUAFResponseData(requestCode, resultCode, data, "");
    }

    /**
     * Fallback order: UAF_ERR_16 shows the progress_ionepass_auth_fail text, UAF_ERR_3 a cancel
     * notice, then the library's message if it is non-empty, else the error id in brackets, e.g.
     * "[E1]" before an unknown-error text.
     */
    public ResultCallback uafCallback = new ResultCallback() {
        @Override
        public void onError(int errorCode, String errorId, String errorMessage) {
            hideLoading();
            if(errorId.equals("UAF_ERR_16")) {
                presenter.showMessage(getString(R.string.activity_ionepass_auth_title),
                        getString(R.string.progress_ionepass_auth_fail));
            } else if(errorId.equals("UAF_ERR_3")) {
                presenter.showMessage(getString(R.string.activity_ionepass_auth_title),
                        "인증을 취소하였습니다.");
            } else if(errorMessage != null && !errorMessage.equals("")) {
                presenter.showMessage(getString(R.string.activity_ionepass_auth_title),
                        errorMessage);
            } else {
                presenter.showMessage(getString(R.string.activity_ionepass_auth_title),
                        "["+errorId+"] 알수없는 오류가 발생하였습니다.");
            }
        }

        @Override
        public void onSuccess(int operationType) {
            hideLoading();
            presenter.showMessage(getString(R.string.activity_ionepass_auth_title),
                    "인증이 완료되었습니다.");
        }
    };

    @Override
    public void onCustomerSelected(CustomerDB customerDB) {
        // A null or empty tid means no pending request, so a message is shown and the library is
        // not called.
        if (customerDB.getTid() == null || customerDB.getTid().equals("")) {
            presenter.showMessage("인증요청", "인증을 요청한 서비스가 없습니다. 인증요청을 먼저 해주세요");
            return;
        }

        // Sets this customer's getFidoGwUrl value on the library, then requests authentication
        // with the stored user id, tid, customer code and getDefVerify value.
        passLib.setFidoServer(customerDB.getFidoGwUrl());
        passLib.reqAuthentication(customerDB.getUserId(), customerDB.getTid(), customerDB.getCustomerCd(), customerDB.getDefVerify());
    }

    @Override
    public void error(String errorId, String errorMessage) {
        if(errorMessage != null && !errorMessage.equals("")) {
            presenter.showMessage(getString(R.string.activity_ionepass_auth_title),
                    errorMessage);
        } else {
            presenter.showMessage(getString(R.string.activity_ionepass_auth_title),
                    "["+errorId+"] 알수없는 오류가 발생하였습니다.");
        }
    }
}

/*
 * Lists the stored customers as swipeable pages, one tab each, and asks the library to deregister
 * a customer after the user confirms. The observer on the view model's customer list rebuilds the
 * tabs and hands the list to the adapter; an empty list closes the screen. The library is bound to
 * authCallback in onCreate, so the outcome of a deregistration comes back there. A success reloads
 * the customer list, which refreshes or closes the page.
 */
package kr.co.solveza.ionepass.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import androidx.lifecycle.Observer;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.fido.callback.ResultCallback;
import app.ui.drawer.BaseActivity;
import app.ui.list.CustomerSelectAdapter;
import app.ui.listeners.DeregPageChangeCallback;
import app.ui.listeners.DeregTabConfigurator;
import app.viewmodel.CustomerListViewModel;
import androidx.lifecycle.ViewModelProviders;

import java.util.List;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.lib.core.IOnePassLib;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;

/**
 * 인증 해지 페이지 액티비티
 */
public class IOnePassDeregActivity extends BaseActivity implements CustomerSelectAdapter.CustomerSelectListener  {
    public TabLayout                   tabLayout = null;  // 탭 레이아웃 객체
    public TextView                    tabCountText = null;
    public ViewPager2                  viewPager = null;  // 페이지 액션 제어용 뷰 페이저 객체
    public CustomerSelectAdapter       pagerAdapter = null; // 탭 선택 어댑터 객체
    public IOnePassLib                 ionePassLib;
    public CustomerListViewModel      viewModel;

    /**
     * Runs on every new customer list from the view model: after the first load in onCreate and
     * after each successful deregistration. Tabs are rebuilt from scratch, and the earlier
     * selection is kept while it still fits; otherwise the last tab is picked. For example, with
     * tab 4 selected and a new list of 3 customers, 4 is not below 3, so tab 2 is selected and the
     * counter gets 3 and 3.
     */
    public Observer<List<CustomerDB>> customerListObserver = new Observer<List<CustomerDB>>() {
        @Override
        public void onChanged(List<CustomerDB> list) {
            // When no customers are left to deregister, the screen finishes instead of showing an
            // empty pager.
            if(list.size() < 1) {
                finish();
            }
            else {
                // getSelectedTabPosition returns -1 when no tab is selected, so Math.max turns
                // that case into the first tab.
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

    public ResultCallback authCallback = new ResultCallback() {
        @Override
        public void onError(int reqType, String errorCode, String errorMsg) {

            // A null or empty message is replaced by a generic text carrying the error code in
            // brackets, so the dialog never has a blank body.
            if(errorMsg==null||errorMsg.equals("")){
                errorMsg="[" + errorCode + "] 알수없는 오류가 발생하였습니다.";
            }

            presenter.showMessage(getString(R.string.activity_ionepass_dereg_title), errorMsg);
            hideLoading();
        }

        @Override
        public void onSuccess(int reqType) {
            hideLoading();
            presenter.showMessageWithAction(getString(R.string.activity_ionepass_dereg_title), "해지가 완료되었습니다.", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Reloading sends the shortened list through customerListObserver, which
                    // finishes the activity when the last customer was removed.
                    viewModel.loadCustomers(IOnePassDeregActivity.this);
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
        // Every child activity result is forwarded to the library, with an empty string as the
        // last argument.
        ionePassLib.sendUAFResponseData(requestCode, resultCode, data,"");
    }


    /**
     * 고객이 선택된 경우 호출된다.<br/><br/>
     * 선택된 고객에 해지 로직을 진행한다.
     *
     * @param item 고객 Object
     */
    @Override
    public void onCustomerSelected(CustomerDB item) {


        // The user id is passed again as the part of the message to highlight. Nothing is sent to
        // the library until the positive button is pressed.
        presenter.showHighlightConfirm(getString(R.string.activity_ionepass_dereg_title), item.getUserId() + getString(R.string.dialog_ionepass_dereg),
                item.getUserId(),
                R.font.gmarketsansmedium, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The server address comes from the chosen customer and is set before the
                        // request. The loading view shown next is hidden again in both
                        // authCallback branches.
                        ionePassLib.setFidoServer(item.getFidoGwUrl());
                        showLoading( getString(R.string.activity_ionepass_dereg_title), getString(R.string.progress_ionepass_dereg),"인증 해지", getString(R.string.progress_ionepass_loading),String.format("%s\n%s", getString(R.string.progress_ionepass_dereg), getString(R.string.progress_ionepass_wait)));
                        ionePassLib.reqDeregistration(item.getUserId(), item.getCustomerCd());


                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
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
        setContentView(R.layout.activity_ionepass_dereg);
        setupToolbar(true, null);
        findLoadingView();

        // The library instance is obtained with authCallback before the views are set up and
        // before the first customer load.
        ionePassLib = IOnePassLib.getInstance(this, authCallback);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabCountText = (TextView) findViewById(R.id.tabPosition);
        viewPager = (ViewPager2) findViewById(R.id.viewPager);
        pagerAdapter = new CustomerSelectAdapter(this, this);

        viewPager.setAdapter(pagerAdapter);

        //tab configurator 및 페이지 변경 콜백 적용
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new DeregTabConfigurator(this));
        tabLayoutMediator.attach();
        viewPager.registerOnPageChangeCallback(new DeregPageChangeCallback(this));

        viewModel = ViewModelProviders.of(this).get(CustomerListViewModel.class);
        viewModel.customerList.observe(this, customerListObserver);
        // The customer list is loaded once here; later reloads happen only after a successful
        // deregistration.
        viewModel.loadCustomers(this);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


}

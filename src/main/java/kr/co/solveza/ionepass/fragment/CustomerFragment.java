/*
 * Collects an organization code, a user id and an issue code, checks them in a fixed order when
 * the register button is tapped, and rejects a code and id pair already stored in the local
 * customer database. It then asks the cloud for that organization's service info. If identity
 * verification is flagged "Y", it opens a web view and waits for an activity result; otherwise it
 * goes straight to the registration step. The entered values and the service info stay in fields
 * so that navigateToReg, which runs later from the callback or the result, can put them in the
 * navigation bundle. onViewCreated must run first, because the click listener and hideKeyboard
 * read the input views it binds.
 */
package kr.co.solveza.ionepass.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;

import app.ui.drawer.BaseFragment;

import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.ionepass.activity.IOnePassRegActivity;
import kr.co.solveza.ionepass.activity.WebViewActivity;
import kr.co.solveza.ionepass.networks.NetworkCloudListener;
import kr.co.solveza.ionepass.networks.NetworkCloudRequest;
import kr.co.solveza.ionepass.networks.model.ServiceInfo;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;

/**
 * 기관 정보 입력
 * 1) 등록 버튼 클릭시 입력값 및 기존 등록 여부 확인
 * 2) 기관 서비스 정보를 조회하여 본인확인 사용 기관이면 본인확인 화면으로 이동
 * 3) 그 외에는 REG 단계로 이동
 */
public class CustomerFragment extends BaseFragment  {

    /**
     * Stay null until onViewCreated binds them, so hideKeyboard, which onDestroy also calls, needs
     * the view to have been created.
     */
    public EditText customerCdInput;
    public EditText userIdInput;
    public EditText issueCodeInput;
    /**
     * Copied from the inputs on each tap and kept after it, so a later navigateToReg sends exactly
     * the values that passed validation.
     */
    public String customerCd;
    public String userId;
    public String issueCode;
    /**
     * Set by the service-info success callback and sent to the next step as JSON under
     * "customerData".
     */
    public ServiceInfo serviceInfo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ionepass_customer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.customerCdInput  = view.findViewById(R.id.ionepass_customercd);
        this.userIdInput      = view.findViewById(R.id.ionepass_userid);
        this.issueCodeInput   = view.findViewById(R.id.ionepass_issucode);
        // AllCaps turns typed letters into capitals and LengthFilter stops input at 5 characters,
        // so the length check on tap can only fail when the code is short; for example, "ab1"
        // becomes "AB1" and is rejected for length.
        this.customerCdInput.setFilters(new InputFilter[]{
                                    new InputFilter.AllCaps(),
                                    new InputFilter.LengthFilter(5)
        });

        View regBtn = view.findViewById(R.id.btn_customer_reg);
        regBtn.setOnClickListener(regClickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }

    /**
     * 키보드를 감춘다.
     */
    public void hideKeyboard() {
        // Casts getActivity(), so this needs the fragment to still be attached to its activity.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(customerCdInput.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(userIdInput.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(issueCodeInput.getWindowToken(), 0);
    }

    public View.OnClickListener regClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            hideKeyboard();

            customerCd  = customerCdInput.getText().toString();
            userId      = userIdInput.getText().toString();
            issueCode   = issueCodeInput.getText().toString();

            // 기관코드 검증 (기관코드 5자리)
            if(customerCd == null || customerCd.isEmpty()) {
                presenter.showAlert(getString(R.string.activity_ionepass_reg_title), "기관코드를 입력해주세요");
                return;
            }

            if(customerCd.length() != 5) {
                presenter.showAlert(getString(R.string.activity_ionepass_reg_title), "기관코드를 정확히 입력해주세요");
                return;
            }

            if(userId == null || userId.isEmpty()) {
                presenter.showAlert(getString(R.string.activity_ionepass_reg_title), "아이디를 입력해주세요");
                return;
            }

            // The id must be 2 to 120 characters, each an ASCII letter, a digit or one of ! @ # ?
            // - _ . so "kim_01" passes and "kim 01" fails on the space.
            String regex = "^[a-zA-Z0-9\\!\\@\\#\\?\\-\\_\\.]{2,120}$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(userId);
            if(m.matches() == false) {
                presenter.showAlert(getString(R.string.activity_ionepass_reg_title), "아이디에 허용되지 않은 특수문자를 사용하였거나 아이디를 4글자 미만으로 입력하였습니다.");
                return;
            }

            if(issueCode == null || issueCode.isEmpty()) {
                presenter.showAlert(getString(R.string.activity_ionepass_reg_title), "발급코드를 입력해주세요");
                return;
            }

            // The issue code is 5 characters without letters.
            if(issueCode.length() != 5 || issueCode.matches(".*[a-zA-Z]+.*")) {
                presenter.showAlert(getString(R.string.activity_ionepass_reg_title), "발급코드 5자리를 정확히 입력해주세요");
                return;
            }

            // 이미 등록된 기관 사용자인지 확인한다. (조회 실패시에도 등록된 것으로 본다)
            boolean isReg;
            Context context = getContext();
            try {
                // A non-null record for this organization code and user id means the pair is
                // already registered.
                isReg = CustomerDBHelper.getInstance(context).getCustomer(customerCd, userId) != null;
            } catch(Exception e) {
                isReg = true;
            }

            // 이미 등록된 사용자이므로 다시 등록할 수 없다.
            if(isReg) {
                presenter.showAlert(getString(R.string.activity_ionepass_reg_title), "이미 등록된 사용자 입니다.");
                return;
            }

            NetworkCloudRequest request = new NetworkCloudRequest();
            // The callback can arrive after the user has left the screen; success and error only
            // act while the host is an IOnePassRegActivity.
            request.callServiceInfo(getContext(), customerCd, new NetworkCloudListener() {
                @Override
                public void success(Object object) {
                    serviceInfo = (ServiceInfo)object;

                    // 액티비티 체크
                    if(getActivity() instanceof IOnePassRegActivity) {
                        // Any value other than "Y", including null, falls through to
                        // navigateToReg.
                        if(serviceInfo.getIsIdVerifyServiceUse() != null && serviceInfo.getIsIdVerifyServiceUse().equals("Y")) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            // The URL goes in under "authUrl". The activity, not the fragment,
                            // starts the web view, and overridePendingTransition(0, 0) turns off
                            // the screen animation.
                            intent.putExtra("authUrl", serviceInfo.getIdVerifyServiceUrl());
                            getActivity().startActivityForResult(intent, 2934);
                            getActivity().overridePendingTransition(0, 0);
                            return;
                        }

                        navigateToReg();
                    }
                }

                @Override
                public void error(String code, String error) {
                    if(getActivity() instanceof IOnePassRegActivity)
                        presenter.showAlert(getString(R.string.activity_ionepass_reg_title), error);
                }
            });
        }
    };

    /**
     * Shows the back button only when hosted by IOnePassRegActivity, then navigates with all four
     * values; Gson writes a null serviceInfo as "null".
     */
    public final void navigateToReg() {
        // 액티비티 체크
        if(getActivity() instanceof IOnePassRegActivity)
            ((IOnePassRegActivity)getActivity()).setBackButtonVisible(true);

        Bundle bundle = new Bundle();
        bundle.putString("customerCd", customerCd);
        bundle.putString("userId", userId);
        bundle.putString("issueCode", issueCode);
        bundle.putString("customerData", new Gson().toJson(serviceInfo));

        NavHostFragment.findNavController(this).navigate(R.id.action_customer_to_reg, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode, so any result of 1 proceeds to registration
        // and every other code does nothing.
        switch (resultCode) {

            // 성공
            case 1:
                navigateToReg();
                break;
        }
    }
}

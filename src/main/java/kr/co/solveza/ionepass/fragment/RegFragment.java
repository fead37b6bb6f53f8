/*
 * Lets the user register one authentication method (fingerprint, passcode or pattern) for a
 * customer account, then records the outcome. onViewCreated reads the customer code, user id,
 * issue code and service JSON from the arguments. It creates the library with uafCallback, points
 * it at the FIDO gateway taken from that JSON, and wires the option rows. A click shows loading,
 * then calls reqRegistration directly when a push token is at hand, or hands off to
 * RegistrationTokenCallback when none is. Authentication screen results return to the library
 * through onActivityResult, and uafCallback updates or deletes the stored customer data and shows
 * the matching dialog.
 */
package kr.co.solveza.ionepass.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.auth.util.PushTokenStore;

import com.google.gson.Gson;

import com.google.firebase.iid.FirebaseInstanceId;

import app.ui.drawer.BaseActivity;
import app.ui.drawer.BaseFragment;
import app.registration.RegistrationTokenCallback;
import app.fido.callback.ResultCallback;

import java.util.ArrayList;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.ionepass.activity.IOnePassMainActivity;
import kr.co.solveza.ionepass.activity.IOnePassRegActivity;
import kr.co.solveza.ionepass.networks.model.ServiceInfo;
import kr.co.solveza.lib.core.IOnePassLib;
import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;

public class RegFragment extends BaseFragment {

    /**
     * 클래스명    : RegFragment
     *
     * 클래스설명  : 고객사 인증 등록을 위한 프레그먼트
     */

    public IOnePassLib lib;
    /**
     * Built in onViewCreated. The click listener and both uafCallback methods read it, so they
     * assume the view has already been created.
     */
    public RegArguments args;

    public TextView fingerprintText;
    public ImageView fingerprintIcon;
    /**
     * Filled in onViewCreated with the fingerprint, passcode and pattern rows only; the MOTP row
     * is kept out of it.
     */
    public ArrayList<RelativeLayout> settingLayouts;

    /**
     * Set only when the host activity is a BaseActivity. The click listener and uafCallback call
     * showLoading and hideLoading on it without a check, so this fragment relies on such a host.
     */
    public BaseActivity progressView;

    public RegFragment() {
        settingLayouts = new ArrayList<>();
    }

    /**
     * 인증 화면의 결과를 UAF 응답 데이터로 라이브러리에 전달
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the token stored through PushTokenStore, which settingClickListener saves before
        // starting a registration, so the response goes out with that same token.
        final String PUSH_TOKEN = PushTokenStore.getSavedPushToken(getContext());
        // Every request code and result is passed to the library unfiltered.
        lib.sendUAFResponseData(requestCode, resultCode, data, PUSH_TOKEN);
    }

    /**
     * 프레그먼트 레이아웃 생성
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ionepass_reg, container, false);
    }

    /**
     * 프레그먼트 레이아웃 생성이 완료된 후 호출되는 함수
     * 프레그먼트에서 사용될 리소스 등 초기화 작업
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //타입클래스 변환
        args = new RegArguments(getArguments());

        // args is built first because the line after this one reads args.customerData.
        // getArguments must not be null, or the RegArguments constructor throws.
        lib = IOnePassLib.getInstance(getContext(), uafCallback);//lib 초기화
        // The service JSON is parsed into ServiceInfo here only to take its FIDO gateway URL;
        // uafCallback parses it again on success.
        lib.setFidoServer(new Gson().fromJson(args.customerData, ServiceInfo.class).getFidoGwUrl());//FIDO 서버 주소 설정

        if (getActivity() instanceof BaseActivity) {
            progressView = (BaseActivity)getActivity();
        }

        //초기설정값 연결
        fingerprintText = (TextView)view.findViewById(R.id.text_fingerprint);
        fingerprintIcon = (ImageView) view.findViewById(R.id.icon_fingerprint);
        settingLayouts.add((RelativeLayout)view.findViewById(R.id.setting_fingerprint));
        settingLayouts.add((RelativeLayout)view.findViewById(R.id.setting_passcode));
        settingLayouts.add((RelativeLayout)view.findViewById(R.id.setting_patten));

        //MOTP는 현재 미지원, 안내 메시지만 표시
        RelativeLayout motpLayout = (RelativeLayout)view.findViewById(R.id.setting_motp);
        // The MOTP row has no tag and is not in settingLayouts, so clicking it only shows a
        // notice.
        motpLayout.setOnClickListener(motpClickListener);

        //리스너 연결, 태그는 인증 방식 값
        for (RelativeLayout setting : settingLayouts) {
            // The tag holds the authentication type value that settingClickListener passes to
            // reqRegistration: 2 for fingerprint, 4 for passcode and 128 for pattern.
            if (setting.getId() == R.id.setting_fingerprint)
                setting.setTag(2); // 지문
            else if (setting.getId() == R.id.setting_passcode)
                setting.setTag(4); // 패스코드
            else if (setting.getId() == R.id.setting_patten)
                setting.setTag(128); // 패턴
            setting.setOnClickListener(settingClickListener);
        }

        //생체인증 사용가능 여부 확인
        boolean isFinger = false;
        try {
            // Only hardware presence is checked. A missing service, a null manager or any
            // exception leaves isFinger false.
            FingerprintManager fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected())
                isFinger = true;
        } catch (Exception e) {

        }

        //생체인증 사용불가능 단말일 경우
        if (!isFinger) {
            try {
                // Without the sensor, the fingerprint row is dimmed, gets its disabled icon and
                // loses its click listener, while passcode and pattern stay usable; any exception
                // here is ignored.
                fingerprintText.setTextColor(Color.parseColor("#c3c3c3"));
                fingerprintIcon.setImageResource(R.drawable.button_finger_disable);
                for (RelativeLayout setting : settingLayouts) {
                    if (setting.getId() == R.id.setting_fingerprint)
                        setting.setOnClickListener(null);
                }
            } catch (Exception e) {}
        }
    }

    /**
     * argument용 클래스
     * string 타입의 argument 를 key로 관리한다.
     */
    public class RegArguments {

        /**
         * The empty defaults are overwritten by the constructor, and Bundle.getString returns null
         * for a missing key, so any field can end up null.
         */
        public String customerCd = "";
        public String userId = "";
        public String issueCode = "";//발급코드
        public String customerData = "";//서비스 정보 JSON

        public RegArguments(Bundle arguments) {
            this.customerCd = arguments.getString("customerCd");
            this.userId = arguments.getString("userId");
            this.issueCode = arguments.getString("issueCode");
            this.customerData = arguments.getString("customerData");
        }
    }

    /**
     * MOTP버튼 클릭후 동작 구현
     */
    public View.OnClickListener motpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // MOTP 미지원 안내
            presenter.showNotice(getString(R.string.activity_ionepass_reg_title), "MOTP기능은 다음 버전에 지원될 예정입니다.");
        }
    };

    /**
     * 서버에 인증 등록 요청
     * 지문, 패스코드, 패턴 중에 선택하여 인증 등록
     */
    public View.OnClickListener settingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The Integer tag set in onViewCreated is unboxed here, so the clicked row must carry
            // one.
            final int AUTH_TYPE = (Integer)view.getTag();

            // The loading view stays up until uafCallback calls hideLoading on success or on
            // error.
            progressView.showLoading(getString(R.string.activity_ionepass_reg_title), // 타이틀
                    getString(R.string.progress_ionepass_reg), // 메시지1
                    "고객사 인증 등록",
                    getString(R.string.progress_ionepass_loading), // 서브메시지1
                    String.format("%s\n%s", getString(R.string.progress_ionepass_reg), getString(R.string.progress_ionepass_wait))); // 서브메시지2

            // Reads the cached Firebase token synchronously; it can be null or empty before the
            // instance id has been fetched.
            final String PUSH_TOKEN = FirebaseInstanceId.getInstance().getToken();
            if (PUSH_TOKEN == null || PUSH_TOKEN.isEmpty()) {
                // With no token, the fragment and the chosen type go to RegistrationTokenCallback,
                // which runs once getInstanceId completes. On this path the listener does not
                // request registration itself.
                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new RegistrationTokenCallback(RegFragment.this, AUTH_TYPE));
            } else {
                // The token is saved before the request so onActivityResult can read it back when
                // the authentication screen returns.
                PushTokenStore.savePushToken(getContext(), PUSH_TOKEN);
                // Sends the user id, customer code, issue code and tag value. The library was
                // created with uafCallback, which handles both success and error.
                lib.reqRegistration(args.userId, args.customerCd, args.issueCode, AUTH_TYPE);
            }
        }
    };

    /**
     * 고객사 인증등록 request 후 send 되어진 권한을 수행하고 난 결과값을 수신
     * 결과값 오류인 경우와 성공인 경우로 나뉨
     */
    public ResultCallback uafCallback = new ResultCallback() {
        @Override
        public void onSuccess(int i) {
            progressView.hideLoading();

            Context context = getContext();
            ServiceInfo serviceInfo = new Gson().fromJson(args.customerData, ServiceInfo.class);
            String customerCd = args.customerCd;
            String userId = args.userId;
            try {
                //사용자 데이터 업데이트
                CustomerDBHelper customerDBHelper = CustomerDBHelper.getInstance(context);
                CustomerDB customerDB = customerDBHelper.getCustomer(customerCd, userId);
                // Only an existing record for this customer code and user id is updated; if none
                // is found, nothing is written. Any exception in this block is ignored, so the
                // confirmation below is shown either way.
                if (customerDB != null) {
                    customerDB.setIsIdVerifyServiceUse(serviceInfo.getIsIdVerifyServiceUse());
                    customerDB.setIdVerifyServiceUrl(serviceInfo.getIdVerifyServiceUrl());
                    customerDB.setIdPasswdUrl(serviceInfo.getIdPasswdUrl());
                    customerDB.setFidoGwUrl(serviceInfo.getFidoGwUrl());
                    customerDB.setCustomerName(serviceInfo.getcName());
                    // customerBig is stored when it is non-null and non-empty; otherwise
                    // customerImg is stored, even if it is empty.
                    if (serviceInfo.getCustomerBig() != null && !serviceInfo.getCustomerBig().isEmpty()) {
                        customerDB.setCustomerImg(serviceInfo.getCustomerBig());
                    } else {
                        customerDB.setCustomerImg(serviceInfo.getCustomerImg());
                    }
                    customerDB.setFidoServerVersion(serviceInfo.getFidoServerVersion());
                    customerDBHelper.updateCustomer(customerDB);
                }
            } catch (Exception e) {

            }

            //인증등록 완료되었음을 전송
            presenter.showConfirm(getString(R.string.activity_ionepass_reg_title), "등록이 완료되었습니다.", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only an IOnePassRegActivity host is closed. On a first registration the main
                    // screen is started before finish so the user lands there; otherwise finish
                    // alone returns to the previous screen.
                    if (getActivity() instanceof IOnePassRegActivity) {
                        IOnePassRegActivity activity = (IOnePassRegActivity) getActivity();
                        if (activity.isFirstReg) {
                            activity.startActivity(new Intent(activity, IOnePassMainActivity.class));
                            activity.finish();
                        } else {
                            activity.finish();
                        }
                    }
                }
            });
        }

        @Override
        public void onError(int errId, String errParam1, String errParam2) {
            progressView.hideLoading();

            Context context = getContext();
            String customerCd = args.customerCd;
            String userId = args.userId;
            try {
                //사용자 데이터 삭제
                CustomerDBHelper customerDBHelper = CustomerDBHelper.getInstance(context);
                // Any failed registration removes the stored customer record, its auth types and
                // the ASM registration info for this customer code and user id. Errors here are
                // ignored so the alert below is still shown.
                customerDBHelper.deleteCustomerCd(customerCd, userId);
                customerDBHelper.deleteAuthTypeAll(customerCd, userId);
                ASMDBHelper asmDBHelper = ASMDBHelper.getInstance(context);
                asmDBHelper.deleteASMRegisterInfo(customerCd, userId);
            } catch (Exception e) {

            }

            //에러메시지 전송
            if (errParam1.equals("1103")) {
                // equals is called on errParam1, so it must not be null. The codes 1103, 1102,
                // 1003 and UAF_ERR_3 each map to a fixed message.
                presenter.showAlert(getString(R.string.activity_ionepass_reg_title), "발급코드를 발급받은 후 등록을 진행해주세요");
            } else if (errParam1.equals("1102")) {
                presenter.showAlert(getString(R.string.activity_ionepass_reg_title), "발급코드가 일치하지 않습니다. 발급코드를 다시 확인해주세요");
            } else if (errParam1.equals("1003")) {
                presenter.showAlert(getString(R.string.activity_ionepass_reg_title), "다른 기기에 이미 등록이된 아이디 입니다. 인증 해제후 등록해주세요");
            } else if (errParam1.equals("UAF_ERR_3")) {
                presenter.showAlert(getString(R.string.activity_ionepass_reg_title), "등록을 취소하였습니다.");
            } else {
                // Any other code shows errParam2 when it is non-empty. Otherwise a generic message
                // is shown with the code in brackets; for example, errParam1 "1200" with an empty
                // errParam2 gives text starting "[1200]".
                if (errParam2 != null && !errParam2.equals("")) {
                    presenter.showAlert(getString(R.string.activity_ionepass_reg_title), errParam2);
                } else {
                    presenter.showAlert(getString(R.string.activity_ionepass_reg_title), "[" + errParam1 + "] 알수없는 오류가 발생하였습니다.");
                }
            }
        }
    };
}

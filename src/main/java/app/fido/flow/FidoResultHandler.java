package app.fido.flow;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.auth.util.PushTokenStore;

import com.google.gson.Gson;

import com.google.gson.internal.Primitives;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.lib.core.model.FidoResultData;

import app.fido.callback.TypedHolder;
import app.ui.drawer.BaseActivity;
import app.ui.list.FindTidCallback;

/* =========================================================================
 * FidoResultHandler
 * HTTP 응답 파싱 → UI 콜백 디스패치 담당
 *   - resultData(String): JSON 파싱 후 성공/오류/예외 분기
 *   - 성공: TID 세팅 후 콜백의 onCustomerReady 호출
 *   - 오류: 화면의 hideProgress 호출 후 콜백의 error 호출
 *   - 예외/빈 응답: 네트워크 오류 메시지로 error 호출
 * ========================================================================= */
public class FidoResultHandler implements HttpClientFactory.ResultCallback {

    /**
     * The listener must be a FindTidCallback, because every branch casts it and a different type
     * fails with a ClassCastException.
     */
    public final TypedHolder listener;
    public final Context context;

    public FidoResultHandler(TypedHolder listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void resultData(String result) {
        // A null or empty result comes from HttpRequestTask when the request threw, so it is
        // reported as a network error with code 9999.
        if (result == null || result.isEmpty()) {
            showNetworkError();
            return;
        }

        try {
            Gson gson = new Gson();
            // Any parse failure, or a null parse result that is then dereferenced, lands in the
            // catch block below and becomes a network error.
            FidoResultData resultData = Primitives.wrap(FidoResultData.class).cast(gson.fromJson(result, FidoResultData.class));
            if ("0000".equals(resultData.getReturnCode())) {
                // 성공: TID 세팅 후 콜백 호출
                FindTidCallback callback = (FindTidCallback) listener;
                // When the adapter has no callback, success is dropped silently and the progress
                // indicator is left showing.
                if (callback.adapter.listener != null) {
                    callback.customer.setTid(resultData.getExternalIdentifier());
                    callback.adapter.listener.onCustomerSelected(callback.customer);
                }
            } else {
                // The server's return code is mapped to a message, with the given Korean text as
                // the default.
                String returnMessage = PushTokenStore.getErrorMessage(resultData.getReturnCode(), "인증서버에서 오류가 발생하였습니다.");
                FindTidCallback callback = (FindTidCallback) listener;
                Activity activity = callback.adapter.activity;
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                // If the adapter callback is null, the error is dropped, as with success above.
                if (callback.adapter.listener != null) {
                    callback.adapter.listener.error(resultData.getReturnCode(), returnMessage);
                }
            }
        } catch (Exception e) {
            // Log.e is passed the exception message, which may be null.
            Log.e("IOnePassApiLib::", e.getMessage());
            showNetworkError();
        }
    }

    // 예외/빈 응답에 대한 공통 에러 처리
    private void showNetworkError() {
        String returnMessage = context.getString(R.string.network_error_mgs_default);
        FindTidCallback callback = (FindTidCallback) listener;
        Activity activity = callback.adapter.activity;
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoading();
        }
        // The code 9999 marks any transport or parse failure, as distinct from codes returned by
        // the server.
        if (callback.adapter.listener != null) {
            callback.adapter.listener.error("9999", returnMessage);
        }
    }
}

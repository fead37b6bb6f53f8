package app.verify.session;

import android.content.Context;

import app.fingerprint.FingerprintAuthHelper;
import app.fingerprint.FingerprintListener;

/**
 * Turns fingerprint results into calls on the callback.
 */
public class CertificationSession {

    public Context context = null;
    public int state = 0;
    public CertificationCallback callback = null;
    public FingerprintAuthHelper operation = null;

    public CertificationSession(Context context, CertificationCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The order of the checks matters: a match always wins. A non-match with a null message skips
     * the USER_CANCEL check and goes on to the errorCode checks.
     */
    public FingerprintListener listener = new FingerprintListener() {
        @Override
        public void onResult(int resultCode, boolean match, int errorCode, String message) {

            CertificationCallback resultCallback = callback;

            if (match && message != null) {// 복호화 값이 있는 경우 정상 지문 매칭인 경우 입니다.
                resultCallback.onEncryptedData(message.getBytes());

            } else if (match && message == null) {// 매칭은 성공했는데 값이 없는 경우
                resultCallback.onEncryptedData(null);

            } else if (!match && "USER_CANCEL".equalsIgnoreCase(message)) {// 사용자가 지문인식창 닫은 경우
                resultCallback.onAuthFailed("지문인증이 취소되었습니다.");

            } else if (errorCode == 1003) {
                resultCallback.onAuthError("생체인식", errorCode, message);

            } else {//기타 오류 메시지 출력
                // Any other failure replaces the message with this fixed retry text and passes
                // errorCode on.
                String msg = "지문확인을 실패했습니다. 지문을 등록한 손가락을 센서에 다시 올려주세요";
                resultCallback.onAuthFailed("생체인식", errorCode, msg);
            }
        }
    };
}

/*
 * Reports the end of a FIDO flow to the caller, with the flow's state code on both success and
 * error.
 */
package app.fido.callback;

public interface ResultCallback {
    void onSuccess(int stateCode);
    void onError(int stateCode, String code, String message);
}

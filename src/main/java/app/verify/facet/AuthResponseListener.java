/*
 * Handles the network reply to a trusted-facet request for a pending UAF operation. A successful
 * reply is handed, together with the caller's facet ID, to UafRequestHandler.processTrustedFacets.
 * An error reply, or any exception thrown there, ends the activity with a canceled result carrying
 * an error code. Each failure path first clears ASMManager, resets UafRequestHandler and sets the
 * shared FidoClientActivity.operationState before the activity finishes.
 */
package app.verify.facet;

import android.app.Activity;
import android.content.Intent;

import app.verify.log.FidoLog;
import kr.co.solveza.lib.fido.fidoclient.FidoClientActivity;
import kr.co.solveza.lib.fido.fidoclient.asm.process.ASMManager;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.network.NetworkListener;

public class AuthResponseListener implements NetworkListener {
    public final Activity activity;
    public final String appId, facetId, username, options;

    public AuthResponseListener(final Activity activity, final String appId, final String facetId, final String username, final String options) {
        this.activity = activity;
        this.appId = appId;
        this.facetId = facetId;
        this.username = username;
        this.options = options;
    }

    @Override
    public void handleError(String command, String response) {
        // Network errors always report error code 7, whatever the command or response text.
        ASMManager.clear();
        UafRequestHandler.reset();
        FidoClientActivity.operationState = 164;
        Intent callbackIntent = new Intent();
        callbackIntent.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
        callbackIntent.putExtra("componentName", activity.getComponentName().flattenToString());
        callbackIntent.putExtra("errorCode", (short) 7);
        activity.setResult(Activity.RESULT_CANCELED, callbackIntent);
        activity.finish();
        // Passing 0 for both animations closes the activity without a transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void handleSuccess(String command, String response) {
        try {
            FidoLog.logWithTag(UafRequestHandler.class, "ResponseBody is " + response);
            FidoLog.logClient("");
            FidoLog.logClient("Trusted facet list  is " + response);
            // The response body is passed as the trusted facet list, alongside both the facetId
            // field and a facet ID freshly computed from the calling package.
            UafRequestHandler.processTrustedFacets(activity, appId, facetId, username, FacetIdResolver.getFacetId(activity), response, options);
            FidoLog.logClient("");
            FidoLog.logClient("Facet ID " + response);
            FidoLog.logClient("");
        } catch (UAFException e) {
            ASMManager.clear();
            UafRequestHandler.reset();
            FidoClientActivity.operationState = 164;
            Intent callbackIntent = new Intent();
            callbackIntent.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
            callbackIntent.putExtra("componentName", activity.getComponentName().flattenToString());
            // The exception's own status code is cast to short and returned as the errorCode
            // extra.
            callbackIntent.putExtra("errorCode", (short) e.getStatusCode());
            activity.setResult(Activity.RESULT_CANCELED, callbackIntent);
            activity.finish();
            activity.overridePendingTransition(0, 0);
            e.printStackTrace();
        } catch (Exception e) {
            ASMManager.clear();
            UafRequestHandler.reset();
            FidoClientActivity.operationState = 164;
            Intent callbackIntent = new Intent();
            callbackIntent.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
            callbackIntent.putExtra("componentName", activity.getComponentName().flattenToString());
            // Any other exception is reported with the fixed code 255.
            callbackIntent.putExtra("errorCode", (short) 255);
            activity.setResult(Activity.RESULT_CANCELED, callbackIntent);
            activity.finish();
            activity.overridePendingTransition(0, 0);
            e.printStackTrace();
        }
    }
}

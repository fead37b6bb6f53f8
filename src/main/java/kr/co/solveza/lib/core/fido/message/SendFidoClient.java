/*
 * Builds explicit intents for the library's FidoClientActivity and launches them through a
 * chooser, expecting a result back. Call searchFIDOClient first, because it is the only place that
 * stores the Context that is later used to build, resolve and start the intent. That Context must
 * be an Activity, since the launch casts it to one. The nine-argument sendIntentToFClient adds
 * extras according to the intent type, and the shorter overload forwards to it with a null facet
 * ID and a null response code.
 */
package kr.co.solveza.lib.core.fido.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

import kr.co.solveza.lib.core.fido.message.exception.RPException;
import kr.co.solveza.lib.fido.fidoclient.FidoClientActivity;

public class SendFidoClient 
{
public static final String TAG = "SendFidoClient";
	
	public Intent selectedClient = null;
	public Context mContext = null;
	
    public Intent getFidoClientIntent(Context context, String alias, int userSelectVerification, String identityProof) {

        Intent intent = new Intent(context, FidoClientActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("customerCd", alias);
        intent.putExtra("userSelectVerification", userSelectVerification);
        intent.putExtra("userId", identityProof);

        return intent;
    }

	/**
	 * Returns true when the package manager resolves at least one activity for the built intent.
	 * The context is kept in mContext only on success, so a false result leaves any earlier value
	 * in place.
	 */
	public boolean searchFIDOClient(Context context, String alias, int userSelectVerification, String identityProof){

        Intent intent = getFidoClientIntent(context, alias, userSelectVerification, identityProof);

		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> resolveList = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);

		Log.i(TAG, "IOP_FIDO_RP_CLIENT.searchFIDOClient : "  + resolveList + " / " + resolveList.size());
		boolean isSuccess = (resolveList.size() > 0) ? true : false;
		if(isSuccess)
		{
			mContext = context;
		}
		return isSuccess;
	}
	
	public void sendIntentToFClient(String intentText, String message, String channelBindings, int requestCode, String alias, int userSelectVerification, String identityProof) throws RPException
	{
		sendIntentToFClient(intentText, message, channelBindings, null, null, requestCode, alias, userSelectVerification, identityProof);
	}

    public void setFidoClientInfo(Intent intent)
    {
        selectedClient = intent;
    }

    public Intent getFidoClientInfo()
    {
        return selectedClient;
    }

	/**
	 * Each of the three known intent types requires message and throws RPException when it is
	 * null. Any other type carries only UAFIntentType and the base extras. Nothing is started when
	 * the intent does not resolve to an activity.
	 */
	public void sendIntentToFClient(String intentText, String message, String channelBindings, String facetID, Short responseCode, int requestCode, String alias, int userSelectVerification, String identityProof) throws RPException
	{
        Intent intent = getFidoClientIntent(mContext, alias, userSelectVerification, identityProof);
        intent.putExtra("UAFIntentType", intentText);

		if (intentText.equals("CHECK_POLICY"))
		{
			if(message == null)
				throw new RPException("message is requried attribute");
			
			intent.putExtra("message" , message);
			
			if(facetID != null)
				intent.putExtra("origin", facetID);
		}
		else if (intentText.equals("UAF_OPERATION"))
		{
			if(message == null)
				throw new RPException("message is requried attribute");

			intent.putExtra("message", message);
			if(facetID != null)
				intent.putExtra("origin", facetID);
			if( channelBindings != null)
				intent.putExtra( "channelBindings" , channelBindings );
		}
		else if (intentText.equals("UAF_OPERATION_COMPLETION_STATUS"))
		{
			if(message == null)
				throw new RPException("message is requried attribute");
			
			intent.putExtra("message" , message);
			// The boxed Short is put as given; the shorter overload passes null for it.
			intent.putExtra("responseCode", responseCode);
		}

		Intent chooser = Intent.createChooser(intent, "Select FIDO Client");
		if (intent.resolveActivity(mContext.getPackageManager()) != null)
		{
			((Activity)mContext).startActivityForResult(chooser, requestCode);
			((Activity)mContext).overridePendingTransition(0,0);
		}
	}
}

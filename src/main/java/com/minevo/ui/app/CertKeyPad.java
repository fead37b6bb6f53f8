/*
 * Builds a new KeypadConfig on every call and hands it to HostActivity, which either starts the
 * keypad screen at once or returns an Intent for the caller to launch. Every builder passes the
 * length bounds to setLengthRange with max first and min second. The step flag is sent to setStep
 * as 1 for true and 0 for false. The Num methods set keyboardMode to 2 and the Num6 methods set it
 * to 3. The class also reports whether a known spoken-feedback accessibility service is enabled.
 */
package com.minevo.ui.app;

import android.app.Activity;
import android.content.Context;

import com.aldetor.vkeypad.HostActivity;

public class CertKeyPad extends com.aldetor.vkeypad.HostActivity
{
	
	/**
	 * Static value shared by all callers, written only by setNumkeypadButtonHeightGap4SoftKey.
	 */
	public static int R;
	
	/**
	 * Returns true when an enabled spoken-feedback service has an id containing either TalkBack
	 * package name. Returns false when the manager is null, when no id matches, or when the lookup
	 * throws; a thrown exception is printed and not rethrown.
	 */
	public static Boolean isTalkbackRunning(Context context)
	{
	    android.view.accessibility.AccessibilityManager am = (android.view.accessibility.AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
	    
	    if(am == null) return false;
	    
	    boolean bRet = false;
	    try
	    {
		    if(am != null)
		    {
		    	// Lists only services registered for FEEDBACK_SPOKEN, so other accessibility
		    	// services are never checked.
		    	java.util.List<android.accessibilityservice.AccessibilityServiceInfo> al = am.getEnabledAccessibilityServiceList(
	                            android.accessibilityservice.AccessibilityServiceInfo.FEEDBACK_SPOKEN);
		        
		        // The loop does not stop at the first match, and bRet can only change from false
		        // to true.
		        for (android.accessibilityservice.AccessibilityServiceInfo service : al)
		        {
		             String id = service.getId();
		             if (id.contains("com.google.android.marvin.talkback")||id.contains("com.samsung.android.app.talkback")){
		                 bRet = true;
		             }
		        }
		    }
	    }
	    catch(Exception e){
	        e.printStackTrace();
	    }
	    
	    return bRet;
	}
	public static void setNumkeypadButtonHeightGap4SoftKey(int ngap)
	{
		R = ngap;
	}
	/**
	 * Starts the certificate-password keypad at once and forwards resultCode unchanged to
	 * HostActivity.startCertPassForResult.
	 */
	public static void showKeyPadCertPassForResult(Activity activity, String sTitle, 
			String signCN, String signT,  String kmCN, String kmT, String rndKey, 
			int min, int max, int resultCode)
	{
		com.aldetor.vkeypad.KeypadConfig kc = new com.aldetor.vkeypad.KeypadConfig();
		// Forwards the five prompt strings to setPromptInfo in the order they were received.
		kc.setPromptInfo(signCN, signT, kmCN, kmT, rndKey);
		// The arguments are swapped relative to this method's parameters: for example, min 4 and
		// max 8 become setLengthRange(8, 4).
		kc.setLengthRange(max, min);
		// The title string goes to setLanguage, not to setMessage.
		kc.setLanguage(sTitle);
		HostActivity.startCertPassForResult(activity, kc, resultCode);
	}
	/**
	 * Same as the overload above, but also calls setStep.
	 */
	public static void showKeyPadCertPassForResult(Activity activity, String sTitle, 
			String signCN, String signT,  String kmCN, String kmT, String rndKey, 
			int min, int max, boolean step, int resultCode)
	{
		com.aldetor.vkeypad.KeypadConfig kc = new com.aldetor.vkeypad.KeypadConfig();
		kc.setPromptInfo(signCN, signT, kmCN, kmT, rndKey);
		kc.setLengthRange(max, min);
		kc.setLanguage(sTitle);
		kc.setStep(step?1:0);
		HostActivity.startCertPassForResult(activity, kc, resultCode);
	}
	
	/**
	 * Starts the security-card keypad. The four strings and two flags go to setOptions in order,
	 * and no step value is set.
	 */
	public static void showKeyPadSecCardForResult(Activity activity, String sTitle, String i, 
			String ii, String iii, String iv, 
			boolean bShow12, boolean bShowInfo,
			int min, int max, int resultCode)
	{
		com.aldetor.vkeypad.KeypadConfig kc = new com.aldetor.vkeypad.KeypadConfig();
		kc.setOptions(i, ii, iii, iv,  bShow12, bShowInfo);
		kc.setLengthRange( max, min);
		kc.setLanguage( sTitle);
		HostActivity.startSecCardForResult(activity, kc, resultCode);
	}
	
	public static void showKeyPadSecCardForResult(Activity activity, String sTitle, String i, 
			String ii, String iii, String iv, 
			boolean bShow12, boolean bShowInfo,
			int min, int max, boolean step, int resultCode)
	{
		com.aldetor.vkeypad.KeypadConfig kc = new com.aldetor.vkeypad.KeypadConfig();
		kc.setOptions(i, ii, iii, iv,  bShow12, bShowInfo);
		kc.setLengthRange( max, min);
		kc.setLanguage( sTitle);
		kc.setStep(step?1:0);
		HostActivity.startSecCardForResult(activity, kc, resultCode);
	}
	
	/**
	 * Starts the general keypad. strText becomes the message, title goes to setLanguage, and
	 * keyboardMode keeps its KeypadConfig default.
	 */
	public static void showKeyPadForResult(Activity activity, String title, String strText, int min, int max, int resultCode)
	{
		com.aldetor.vkeypad.KeypadConfig kc = new com.aldetor.vkeypad.KeypadConfig();
		kc.setMessage(strText);
		kc.setLengthRange(max, min);
		kc.setLanguage(title);
		HostActivity.startKeyPadForResult(activity, kc, resultCode);
	}
	public static void showKeyPadForResult(Activity activity, String title, String strText, int min, int max, boolean step, int resultCode)
	{
		com.aldetor.vkeypad.KeypadConfig kc = new com.aldetor.vkeypad.KeypadConfig();
		kc.setMessage(strText);
		kc.setLengthRange(max, min);
		kc.setLanguage(title);
		kc.setStep(step?1:0);
		HostActivity.startKeyPadForResult(activity, kc, resultCode);
	}
	
	/**
	 * Same as showKeyPadForResult, but sets keyboardMode to 2 before starting.
	 */
	public static void showKeyPadNumForResult(Activity activity, String title, String strText, int min, int max, int resultCode)
	{
		com.aldetor.vkeypad.KeypadConfig kc = new com.aldetor.vkeypad.KeypadConfig();
		kc.setMessage(strText);
		kc.keyboardMode = 2;
		kc.setLengthRange(max, min);
		kc.setLanguage(title);
		HostActivity.startKeyPadForResult(activity, kc, resultCode);
	}
	public static void showKeyPadNumForResult(Activity activity, String title, String strText, int min, int max, boolean step, int resultCode)
	{
		com.aldetor.vkeypad.KeypadConfig kc = new com.aldetor.vkeypad.KeypadConfig();
		kc.setMessage(strText);
		kc.keyboardMode = 2;
		kc.setLengthRange(max, min);
		kc.setLanguage(title);
		kc.setStep(step?1:0);
		HostActivity.startKeyPadForResult(activity, kc, resultCode);
	}
	
	/**
	 * Starts nothing. It uses keyboardMode 3 and returns the Intent from createKeyPadIntent, which
	 * the caller must launch.
	 */
	public static android.content.Intent showKeyPadNum6ForResult(Activity activity, String title, String strText, int min, int max, boolean step)
	{
		com.aldetor.vkeypad.KeypadConfig kc = new com.aldetor.vkeypad.KeypadConfig();
		kc.setMessage(strText);
		kc.keyboardMode = 3;
		kc.setLengthRange(max, min);
		kc.setLanguage(title);
		kc.setStep(step?1:0);
		return HostActivity.createKeyPadIntent(activity, kc);
	}
	/**
	 * Launching form of the mode 3 keypad. It differs from the Intent-returning method only by the
	 * trailing resultCode.
	 */
	public static void showKeyPadNum6ForResult(Activity activity, String title, String strText, int min, int max, boolean step, int resultCode)
	{
		com.aldetor.vkeypad.KeypadConfig kc = new com.aldetor.vkeypad.KeypadConfig();
		kc.setMessage(strText);
		kc.keyboardMode = 3;
		kc.setLengthRange(max, min);
		kc.setLanguage(title);
		kc.setStep(step?1:0);
		HostActivity.startKeyPadForResult(activity, kc, resultCode);
	}
	
	/**
	 * Returns an Intent for this package's KeyPad activity and does not start it. The config goes
	 * to the static HostActivity.setKeypadConfig instead of into the Intent.
	 */
	public static android.content.Intent showKeyPadChar(Activity activity, String sTitle, int min, int max)
	{
		com.aldetor.vkeypad.KeypadConfig kc = new com.aldetor.vkeypad.KeypadConfig();
		kc.setMessage(sTitle);
		kc.setLengthRange(max, min);
		HostActivity.setKeypadConfig(kc);
		// Resets the static listener so that no listener assigned by an earlier caller stays
		// attached.
		HostActivity.resultListener = null;
		android.content.Intent kip = new android.content.Intent(activity, com.minevo.ui.app.KeyPad.class);		
		// The same title fills both TITLE and SUBTITLE, and MIN and MAX are also carried as extras
		// alongside the config's length range.
		kip.putExtra("TITLE"   ,  sTitle);
		kip.putExtra("SUBTITLE", sTitle);
		kip.putExtra("MIN"     ,  min);
		kip.putExtra("MAX"     ,  max);
		// With FLAG_ACTIVITY_SINGLE_TOP, Android reuses the activity if it is already at the top
		// of the task rather than stacking a second copy.
		kip.addFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		return kip;
	}
	/**
	 * Same flow as showKeyPadChar, but it targets NumberKeypad and does not set keyboardMode.
	 */
	public static android.content.Intent showKeyPadNum(Activity activity, String sTitle, int min, int max)
	{
		com.aldetor.vkeypad.KeypadConfig kc = new com.aldetor.vkeypad.KeypadConfig();
		kc.setMessage(sTitle);
		kc.setLengthRange(max, min);
		HostActivity.setKeypadConfig(kc);
		HostActivity.resultListener = null;
		android.content.Intent kip = new android.content.Intent(activity, com.minevo.ui.app.NumberKeypad.class);		
		kip.putExtra("TITLE"   ,  sTitle);
		kip.putExtra("SUBTITLE", sTitle);
		
		kip.putExtra("MIN"     ,  min);
		kip.putExtra("MAX"     ,  max);
		kip.addFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		return kip;
	}
	
	/**
	 * Gets the Intent from the overload below and starts it with resultCode. If that Intent is
	 * null, the method returns without starting anything.
	 */
	public static void showPostPaySecCardForResult(Activity activity, String sTitle, String i, 
			String ii, String iii, String iv, 
			boolean bShow12, boolean bShowInfo,
			int min, int max, boolean step, int resultCode)
	{
		android.content.Intent kip = showPostPaySecCardForResult(activity, sTitle, i, ii, iii, iv,  
			bShow12, bShowInfo, min, max, step );
		if( kip == null ) return ;
		activity.startActivityForResult(kip, resultCode);
	}
	
	/**
	 * Configured like showKeyPadSecCardForResult with step, but it only builds the Intent through
	 * createSecCardIntent.
	 */
	public static android.content.Intent showPostPaySecCardForResult(Activity activity, String sTitle, String i, 
			String ii, String iii, String iv, 
			boolean bShow12, boolean bShowInfo,
			int min, int max, boolean step)
	{
		com.aldetor.vkeypad.KeypadConfig kc = new com.aldetor.vkeypad.KeypadConfig();
		kc.setOptions(i, ii, iii, iv,  bShow12, bShowInfo);
		kc.setLengthRange( max, min);
		kc.setLanguage( sTitle);
		kc.setStep(step?1:0);
		
		return HostActivity.createSecCardIntent(activity, kc);
	}
	
	/**
	 * Delegates with keyboardMode 2. A null Intent ends the call without starting anything.
	 */
	public static void showPostPayNumForResult(Activity activity, String title, String strText, int min, int max, boolean step, int resultCode)
	{
		android.content.Intent kip = showPostPayNumForResult(activity, title, strText, min, max, 2, step);
		if( kip == null ) return ;
		activity.startActivityForResult(kip, resultCode);
	}
	
	/**
	 * Shared builder: numkeypadMode goes straight into keyboardMode, so the launchers pass 2 for
	 * Num and 3 for Num6.
	 */
	public static android.content.Intent showPostPayNumForResult(Activity activity, String title, String strText, int min, int max, int numkeypadMode, boolean step)
	{
		com.aldetor.vkeypad.KeypadConfig kc = new com.aldetor.vkeypad.KeypadConfig();
		kc.setMessage(strText);
		kc.keyboardMode = numkeypadMode;
		kc.setLengthRange(max, min);
		kc.setLanguage(title);
		kc.setStep(step?1:0);
		return HostActivity.createNumKeyPadIntent(activity, kc);
	}
	/**
	 * Same result as calling the mode-taking overload with 2.
	 */
	public static android.content.Intent showPostPayNumForResult(Activity activity, String title, String strText, int min, int max, boolean step)
	{
		com.aldetor.vkeypad.KeypadConfig kc = new com.aldetor.vkeypad.KeypadConfig();
		kc.setMessage(strText);
		kc.keyboardMode = 2;
		kc.setLengthRange(max, min);
		kc.setLanguage(title);
		kc.setStep(step?1:0);
		return HostActivity.createNumKeyPadIntent(activity, kc);
	}
	
	/**
	 * Delegates to the shared builder with keyboardMode 3 and starts the Intent only if it is not
	 * null.
	 */
	public static void showPostPayNum6ForResult(Activity activity, String title, String strText, int min, int max, boolean step, int resultCode)
	{
		android.content.Intent kip = showPostPayNumForResult(activity, title, strText, min, max, 3, step);
		if( kip == null ) return ;
		activity.startActivityForResult(kip, resultCode);
	}
	
	/**
	 * Builds the mode 3 Intent directly instead of delegating. It ends in the same
	 * createNumKeyPadIntent call.
	 */
	public static android.content.Intent showPostPayNum6ForResult(Activity activity, String title, String strText, int min, int max, boolean step)
	{
		com.aldetor.vkeypad.KeypadConfig kc = new com.aldetor.vkeypad.KeypadConfig();
		kc.setMessage(strText);
		kc.keyboardMode = 3;
		kc.setLengthRange(max, min);
		kc.setLanguage(title);
		kc.setStep(step?1:0);
		
		return HostActivity.createNumKeyPadIntent(activity, kc);
	}

	
	/**
	 * Starts the Intent from the overload below with startActivityForResult, using resultCode as
	 * the request code.
	 */
	public static void showPostPayCertPassForResult(Activity activity, String sTitle, 
			String signCN, String signT,  String kmCN, String kmT, String rndKey, 
			int min, int max, boolean step, int resultCode)
	{
		activity.startActivityForResult(showPostPayCertPassForResult(
				activity, sTitle, signCN, signT, kmCN, kmT,
				rndKey, min, max, step), resultCode);		
	}
	
	/**
	 * Sets up the same prompt data as showKeyPadCertPassForResult with step, but returns
	 * createCertPassIntent's Intent and does not start it.
	 */
	public static android.content.Intent showPostPayCertPassForResult(Activity activity, String sTitle, 
			String signCN, String signT,  String kmCN, String kmT, String rndKey, 
			int min, int max, boolean step)
	{
		com.aldetor.vkeypad.KeypadConfig kc = new com.aldetor.vkeypad.KeypadConfig();
		kc.setPromptInfo(signCN, signT, kmCN, kmT, rndKey);
		kc.setLengthRange(max, min);
		kc.setLanguage(sTitle);
		kc.setStep(step?1:0);
		
		return HostActivity.createCertPassIntent(activity, kc);
	}
}

/*
 * Picks the activity class used for local user verification, and maps key-format names to fixed
 * code strings. The activity lookup reads an application meta-data entry. It falls back to the
 * default verification activity whenever that entry is absent, empty or cannot be loaded as a
 * class.
 */
package app.verify.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import kr.co.solveza.lib.fido.authenticator.certification.UserLocalVerificationActivity;

/**
 * 사용자 확인 activity resolver
 *
 * @ 사용자 확인 구현체가 있으면 사용한다
 * @ AndroidManifest.xml 파일 meta-data 항목의 UserLocalVerificationActivity 값이 있으면 해당 클래스를 사용하고
 * @ 없으면 기본 UserLocalVerificationActivity 를 사용한다
 */
public class UserVerificationResolver {

    public static Class getUserVerificationActivityClass(final Context context) {
        Class<?> activityCls = null;
        try {
            String actionCallbackActivityclassName = "";
            // A null context leaves the name empty, so the default class is returned.
            if (context != null) {
                try {
                    ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    // If the application has no meta-data bundle, metaData is null. The resulting
                    // exception reaches the outer catch, which also selects the default class.
                    actionCallbackActivityclassName = info.metaData.getString("UserLocalVerificationActivity");
                } catch (PackageManager.NameNotFoundException e) {

                }
            }
            if (actionCallbackActivityclassName != null && !actionCallbackActivityclassName.isEmpty()) {
                // A name that does not resolve to a class throws ClassNotFoundException, which the
                // outer catch handles the same way.
                activityCls = Class.forName(actionCallbackActivityclassName);
            } else {
                activityCls = UserLocalVerificationActivity.class;
            }
        } catch (Exception e) {
            activityCls = UserLocalVerificationActivity.class;
            e.printStackTrace();
        }

        return activityCls;
    }

    /**
     * Compares case-insensitively against twelve fixed names, so "SECP256R1_RAW_KEY_RAW" yields
     * the same code as the lowercase form. Any other name returns null, and a null argument throws
     * NullPointerException before any comparison.
     */
    public String getAaidCode(String aaid) {
        String code = null;

        if(aaid.equalsIgnoreCase("secp256r1_raw_key_raw")) {
            code = "0043#0001";

        } else if(aaid.equalsIgnoreCase("secp256r1_raw_key_der")) {
            code = "0043#0002";

        } else if(aaid.equalsIgnoreCase("secp256r1_der_key_raw")) {
            code = "0043#0003";

        } else if(aaid.equalsIgnoreCase("secp256r1_der_key_der")) {
            code = "0043#0004";

        } else if(aaid.equalsIgnoreCase("secp256k1_raw_key_raw")) {
            code = "0043#0005";

        } else if(aaid.equalsIgnoreCase("secp256k1_raw_key_der")) {
            code = "0043#0006";

        } else if(aaid.equalsIgnoreCase("secp256k1_der_key_raw")) {
            code = "0043#0007";

        } else if(aaid.equalsIgnoreCase("secp256k1_der_key_der")) {
            code = "0043#0008";

        } else if(aaid.equalsIgnoreCase("rsassa_raw_key_raw")) {
            code = "0043#0009";

        } else if(aaid.equalsIgnoreCase("rsassa_raw_key_der")) {
            code = "0043#0010";

        } else if(aaid.equalsIgnoreCase("rsassa_der_key_raw")) {
            code = "0071#0001";

        } else if(aaid.equalsIgnoreCase("rsassa_der_key_der")) {
            code = "0043#0012";
        }

        return code;
    }
}

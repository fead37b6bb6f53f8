/*
 * Derives the calling app's facet ID from its signing certificate and checks an application ID
 * against it. resolveAppId calls getFacetId first. It then returns either the given app ID or the
 * facet ID, or throws a UAFException whose code depends on which rule rejected the input.
 */
package app.verify.facet;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import app.verify.log.FidoLog;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;

public class FacetIdResolver {

    public static String resolveAppId(final Activity activity, String appIdfromFido) throws NameNotFoundException, UAFException {
        String facetIdfromDevice = getFacetId(activity);

        FidoLog.logWithTag(FacetIdResolver.class, "getAppID := " + appIdfromFido);
        FidoLog.logWithTag(FacetIdResolver.class, "getFacetID := " + facetIdfromDevice);
        FidoLog.logClient("AppID : " + appIdfromFido);
        FidoLog.logClient("FacetID : " + facetIdfromDevice);
        // A missing facet ID fails with code 255 before the app ID is examined.
        if (facetIdfromDevice == null) {
            throw new UAFException(255);
        }
        if ((appIdfromFido == null) || (appIdfromFido.length() == 0)) {
            FidoLog.logWithTag(FacetIdResolver.class, "in case that appid is null");
            FidoLog.logClient("appid is null");
            appIdfromFido = facetIdfromDevice;
        } else if (appIdfromFido.regionMatches(true, 0, "https://", 0, 8)) {
            FidoLog.logWithTag(FacetIdResolver.class, "in case that appid is url");
        } else if (facetIdfromDevice.equalsIgnoreCase(appIdfromFido)) {
            FidoLog.logWithTag(FacetIdResolver.class, "in case that appid is facetid");
            // The device's value replaces the given one, so an app ID that differs only in letter
            // case comes back with the facet ID's exact case.
            appIdfromFido = facetIdfromDevice;
        } else if (appIdfromFido.contains("http")) {
            throw new UAFException(2);
        } else {
            throw new UAFException(7);
        }
        return appIdfromFido;
    }

    // 호출한 앱의 서명 인증서 SHA1 해시로 facet ID 를 만든다
    public static String getFacetId(final Activity activity) throws NameNotFoundException {
        // The calling package is resolved to its uid. A NameNotFoundException here is not caught
        // and reaches the caller.
        ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getCallingPackage(), PackageManager.GET_META_DATA);
        int uid = info.uid;
        String[] packageNames = activity.getPackageManager().getPackagesForUid(uid);
        if (packageNames == null) {
            FidoLog.logWithTag(FacetIdResolver.class, "packageNames is null");
            return null;
        } else {
            // When several packages share the uid, only the first listed package is used, and only
            // its first signature.
            FidoLog.logWithTag(FacetIdResolver.class, "packageNames is " + packageNames[0]);
            try {
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageNames[0], PackageManager.GET_SIGNATURES);
                byte[] signatureBase64 = packageInfo.signatures[0].toByteArray();
                ByteArrayInputStream inputStream = new ByteArrayInputStream(signatureBase64);

                CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
                X509Certificate certificate = (X509Certificate) certificateFactory.generateCertificate(inputStream);
                MessageDigest md = MessageDigest.getInstance("SHA1");
                // The SHA-1 digest is taken over the whole encoded certificate. Its 20 bytes
                // encode to 27 Base64 characters once padding and line breaks are dropped.
                byte[] publicKey = md.digest(certificate.getEncoded());
                String output = Base64.encodeToString(publicKey, Base64.NO_PADDING | Base64.NO_WRAP);
                output = "android:apk-key-hash:" + output;
                return output;
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            // Reached only when a package, certificate or digest step fails.
            FidoLog.logWithTag(FacetIdResolver.class, "facetID  is null");
            return null;
        }
    }
}

package kr.co.solveza.lib.fido.authenticator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import kr.co.solveza.lib.fido.authenticator.asm.ASMProcessorActivity;
import kr.co.solveza.lib.fido.authenticator.certification.UserLocalVerificationActivity;
import kr.co.solveza.lib.fido.authenticator.common.asm.authinfo.ASMInstallAuth;
import kr.co.solveza.lib.fido.authenticator.common.auth.assertion.AuthAssertion;
import kr.co.solveza.lib.fido.authenticator.common.auth.assertion.AuthAssertionDecoder;
import kr.co.solveza.lib.fido.authenticator.common.auth.assertion.RegAssertion;
import kr.co.solveza.lib.fido.authenticator.common.auth.assertion.RegAssertionDecoder;
import kr.co.solveza.lib.fido.authenticator.common.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;
import kr.co.solveza.lib.fido.authenticator.config.IOnePassSecretLib;
import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * ASM requests through ASMProcessorActivity; the authenticator's
 * registration and sign assertions, checked with the attestation certificate and the registered key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AsmProcessorTest {
    static final String APP_ID = "android:apk-key-hash:test";
    static final String PIN = "246810";
    short index;

    @Before
    public void setUp() throws Exception {
        index = installAndGetIndex();
    }

    static ASMProcessorActivity start(String json, int uv) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ASMProcessorActivity.class);
        i.putExtra("message", json);
        i.putExtra("customerCd", "TST01");
        i.putExtra("userId", "alice");
        i.putExtra("userSelectVerification", uv);
        ActivityController<ASMProcessorActivity> c = Robolectric.buildActivity(ASMProcessorActivity.class, i);
        // the FIDO client of this app asks, with startActivityForResult
        shadowOf(c.get()).setCallingPackage(RuntimeEnvironment.getApplication().getPackageName());
        ASMProcessorActivity a = c.setup().get();
        UvDriver.idle(100);
        return a;
    }

    static JsonObject answer(Activity asm) {
        assertTrue(asm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(asm).getResultCode());
        return JsonParser.parseString(shadowOf(asm).getResultIntent().getStringExtra("message")).getAsJsonObject();
    }

    static String registerRequest(short index, String finalChallenge) {
        return registerRequest(index, finalChallenge, "alice");
    }

    static String registerRequest(short index, String finalChallenge, String username) {
        return "{\"requestType\":\"Register\",\"asmVersion\":{\"major\":1,\"minor\":1},\"authenticatorIndex\":" + index
                + ",\"args\":{\"appID\":\"" + APP_ID + "\",\"username\":\"" + username + "\",\"finalChallenge\":\"" + finalChallenge
                + "\",\"attestationType\":15879}}";
    }

    /** Installs the authenticator and returns its index from GetInfo. */
    static short installAndGetIndex() throws Exception {
        AuthenticatorStores.reset();
        AuthenticatorStores.signApp();
        IOnePassSecretLib.init(RuntimeEnvironment.getApplication()); // as IopApplication does
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.AUTO_TIME, 1);
        assertTrue(ASMInstallAuth.installAuthenticatorInfo(RuntimeEnvironment.getApplication(), "0071#0001"));
        JsonObject info = answer(start("{\"requestType\":\"GetInfo\",\"asmVersion\":{\"major\":1,\"minor\":1}}", 4));
        assertEquals(0, info.get("statusCode").getAsInt());
        JsonObject auth = info.getAsJsonObject("responseData").getAsJsonArray("Authenticators").get(0).getAsJsonObject();
        assertEquals("0071#0001", auth.get("aaid").getAsString());
        return auth.get("authenticatorIndex").getAsShort();
    }

    /** Registers alice with a PIN through the ASM, as the FIDO client asks for it. */
    static void registerWithPin(short index) {
        ASMProcessorActivity asm = start(registerRequest(index, "fc-reg"), 4);
        UserLocalVerificationActivity uv = UvDriver.openRequested(asm);
        UvDriver.typePin(uv, PIN);
        UvDriver.typePin(uv, PIN);
        UvDriver.returnTo(asm, uv, 0);
        assertEquals(0, answer(asm).get("statusCode").getAsInt());
    }

    String register(String finalChallenge) {
        return register(finalChallenge, "alice");
    }

    String register(String finalChallenge, String username) {
        ASMProcessorActivity asm = start(registerRequest(index, finalChallenge, username), 4);
        UserLocalVerificationActivity uv = UvDriver.openRequested(asm);
        UvDriver.typePin(uv, PIN);   // new PIN
        UvDriver.typePin(uv, PIN);   // and again
        assertTrue(uv.isFinishing());
        UvDriver.returnTo(asm, uv, 0);
        JsonObject resp = answer(asm);
        assertEquals(0, resp.get("statusCode").getAsInt());
        return resp.getAsJsonObject("responseData").get("assertion").getAsString();
    }

    JsonObject authenticate(String keyId, String finalChallenge, String pin) {
        ASMProcessorActivity asm = start("{\"requestType\":\"Authenticate\",\"asmVersion\":{\"major\":1,\"minor\":1},\"authenticatorIndex\":" + index
                + ",\"args\":{\"appID\":\"" + APP_ID + "\",\"keyIDs\":[\"" + keyId + "\"],\"finalChallenge\":\"" + finalChallenge
                + "\",\"transaction\":[{\"contentType\":\"text/plain\",\"content\":\"" + Base64URLHelper.encodeToString("Pay 10".getBytes()) + "\"}]}}", 4);
        UserLocalVerificationActivity uv = UvDriver.openRequested(asm);
        UvDriver.typePin(uv, pin);
        UvDriver.returnTo(asm, uv, 1);
        return answer(asm);
    }

    @Test
    public void registerAndAuthenticateGiveAssertionsThatVerify() throws Exception {
        RegAssertion reg = new RegAssertionDecoder().decode(Base64URLHelper.decode(register("fc-reg-1")));
        assertEquals("0071#0001", new String(reg.getAAID()));
        assertArrayEquals(CryptoHelper.hashWithSHA256("fc-reg-1".getBytes("UTF-8")), reg.getFinalChallenge());
        // the attestation signature verifies with the shipped attestation certificate
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(RuntimeEnvironment.getApplication().getAssets().open("attest.cer").readAllBytes()));
        assertArrayEquals(cert.getEncoded(), reg.getCertificates()[0]);
        assertTrue(CryptoHelper.verify(reg.getKRD(), reg.getSignature(), cert.getPublicKey(), (short) 4));
        assertTrue(CustomerDBHelper.getInstance(RuntimeEnvironment.getApplication()).getAuthTypeList("TST01", "alice").contains(4));

        String keyId = Base64URLHelper.encodeToString(reg.getKeyId());
        JsonObject resp = authenticate(keyId, "fc-auth-1", PIN);
        assertEquals(0, resp.get("statusCode").getAsInt());
        AuthAssertion sign = new AuthAssertionDecoder().decode(Base64URLHelper.decode(resp.getAsJsonObject("responseData").get("assertion").getAsString()));
        assertArrayEquals(reg.getKeyId(), sign.getKeyId());
        assertArrayEquals(CryptoHelper.hashWithSHA256("fc-auth-1".getBytes("UTF-8")), sign.getFinalChallenge());
        assertArrayEquals(CryptoHelper.hashWithSHA256("Pay 10".getBytes()), sign.getTrContentHash());
        PublicKey userKey = CryptoHelper.getPublicKeyfromBytes(reg.getPublicKey(), reg.getPublicKeyAlgAndEncoding(), (short) 4);
        assertTrue(CryptoHelper.verify(sign.getSignedData(), sign.getSignature(), userKey, (short) 4));
        assertFalse(CryptoHelper.verify(reg.getKRD(), sign.getSignature(), userKey, (short) 4));

        // a wrong PIN matches no key handle: the ASM answers access denied
        assertEquals(2, authenticate(keyId, "fc-auth-2", "111111").get("statusCode").getAsInt());
    }

    @Test
    public void verificationTokenPastItsLifetimeIsRefused() throws Exception {
        String keyId = Base64URLHelper.encodeToString(new RegAssertionDecoder().decode(Base64URLHelper.decode(register("fc-r"))).getKeyId());
        assertTrue(AuthDBHelper.getInstance(RuntimeEnvironment.getApplication()).updateTokenLifeTime(1));

        ASMProcessorActivity asm = start("{\"requestType\":\"Authenticate\",\"asmVersion\":{\"major\":1,\"minor\":1},\"authenticatorIndex\":" + index
                + ",\"args\":{\"appID\":\"" + APP_ID + "\",\"keyIDs\":[\"" + keyId + "\"],\"finalChallenge\":\"fc-t\"}}", 4);
        UserLocalVerificationActivity uv = UvDriver.openRequested(asm);
        UvDriver.typePin(uv, PIN);
        Thread.sleep(1500);           // the token (1 s) runs out before the authenticator signs
        UvDriver.returnTo(asm, uv, 1);
        JsonObject resp = answer(asm);
        assertEquals(2, resp.get("statusCode").getAsInt());
        assertFalse(resp.has("responseData"));
    }

    @Test
    public void twoAccountsOnOneAuthenticatorAreChosenFromByUserName() throws Exception {
        register("fc-a", "alice.home");
        byte[] second = new RegAssertionDecoder().decode(Base64URLHelper.decode(register("fc-b", "alice.work"))).getKeyId();

        ASMProcessorActivity asm = start("{\"requestType\":\"Authenticate\",\"asmVersion\":{\"major\":1,\"minor\":1},\"authenticatorIndex\":" + index
                + ",\"args\":{\"appID\":\"" + APP_ID + "\",\"finalChallenge\":\"fc-c\"}}", 4);
        UserLocalVerificationActivity uv = UvDriver.openRequested(asm);
        UvDriver.typePin(uv, PIN);
        UvDriver.returnTo(asm, uv, 1);

        android.app.AlertDialog choice = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.ListView names = choice.getListView();
        assertEquals(2, names.getAdapter().getCount());
        int work = "alice.work".equals(names.getAdapter().getItem(0)) ? 0 : 1;
        names.performItemClick(names.getChildAt(work), work, work);
        choice.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        UvDriver.idle(100);

        JsonObject resp = answer(asm);
        assertEquals(0, resp.get("statusCode").getAsInt());
        AuthAssertion sign = new AuthAssertionDecoder().decode(Base64URLHelper.decode(resp.getAsJsonObject("responseData").get("assertion").getAsString()));
        assertArrayEquals(second, sign.getKeyId());
    }

    @Test
    public void pngTransactionIsShownThenSignedOrDeclined() throws Exception {
        String keyId = Base64URLHelper.encodeToString(new RegAssertionDecoder().decode(Base64URLHelper.decode(register("fc-r"))).getKeyId());
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(4, 3, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        String request = "{\"requestType\":\"Authenticate\",\"asmVersion\":{\"major\":1,\"minor\":1},\"authenticatorIndex\":" + index
                + ",\"args\":{\"appID\":\"" + APP_ID + "\",\"keyIDs\":[\"" + keyId + "\"],\"finalChallenge\":\"fc-png\""
                + ",\"transaction\":[{\"contentType\":\"image/png\",\"content\":\"" + Base64URLHelper.encodeToString(png.toByteArray()) + "\"}]}}";

        ASMProcessorActivity asm = start(request, 4);
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(confirm).isCancelable());
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) shadowOf(confirm).getView()).getDrawable()).getBitmap();
        assertEquals(4, shown.getWidth());
        assertEquals(3, shown.getHeight());
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        UvDriver.idle(100);
        UserLocalVerificationActivity uv = UvDriver.openRequested(asm);
        UvDriver.typePin(uv, PIN);
        UvDriver.returnTo(asm, uv, 1);
        JsonObject resp = answer(asm);
        assertEquals(0, resp.get("statusCode").getAsInt());
        AuthAssertion sign = new AuthAssertionDecoder().decode(Base64URLHelper.decode(resp.getAsJsonObject("responseData").get("assertion").getAsString()));
        assertArrayEquals(CryptoHelper.hashWithSHA256(png.toByteArray()), sign.getTrContentHash());

        ASMProcessorActivity declined = start(request, 4);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        UvDriver.idle(100);
        assertEquals(3, answer(declined).get("statusCode").getAsInt());
    }

    @Test
    public void registrationsAreListedAndDeregistered() throws Exception {
        String keyId = Base64URLHelper.encodeToString(new RegAssertionDecoder().decode(Base64URLHelper.decode(register("fc-reg-2"))).getKeyId());

        JsonObject regs = answer(start("{\"requestType\":\"GetRegistrations\",\"asmVersion\":{\"major\":1,\"minor\":1},\"authenticatorIndex\":" + index + "}", 4));
        assertEquals(0, regs.get("statusCode").getAsInt());
        JsonObject appReg = regs.getAsJsonObject("responseData").getAsJsonArray("appRegs").get(0).getAsJsonObject();
        assertEquals(APP_ID, appReg.get("appID").getAsString());
        assertEquals(keyId, appReg.getAsJsonArray("keyIDs").get(0).getAsString());

        JsonObject dereg = answer(start("{\"requestType\":\"Deregister\",\"asmVersion\":{\"major\":1,\"minor\":1},\"authenticatorIndex\":" + index
                + ",\"args\":{\"appID\":\"" + APP_ID + "\",\"keyID\":\"" + keyId + "\"}}", 4));
        assertEquals(0, dereg.get("statusCode").getAsInt());
        JsonObject after = answer(start("{\"requestType\":\"GetRegistrations\",\"asmVersion\":{\"major\":1,\"minor\":1},\"authenticatorIndex\":" + index + "}", 4));
        assertEquals(0, after.getAsJsonObject("responseData").getAsJsonArray("appRegs").size());
    }

    @Test
    public void unknownOrBrokenRequestsAnswerError() {
        assertEquals(1, answer(start("{\"requestType\":\"Nope\"}", 4)).get("statusCode").getAsInt());
        assertEquals(1, answer(start("not json", 4)).get("statusCode").getAsInt());
        assertEquals(1, answer(start("{\"requestType\":\"Register\",\"authenticatorIndex\":77,\"args\":{\"appID\":\"a\",\"username\":\"u\",\"finalChallenge\":\"f\",\"attestationType\":15879}}", 4))
                .get("statusCode").getAsInt());
    }

    @Test
    public void openSettingsTellsItIsNotSupportedThenAnswersOk() {
        ASMProcessorActivity settings = start("{\"requestType\":\"OpenSettings\",\"asmVersion\":{\"major\":1,\"minor\":1},\"authenticatorIndex\":" + index + "}", 4);
        assertFalse(settings.isFinishing());
        android.app.AlertDialog notice = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        notice.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        UvDriver.idle(100);
        assertEquals(0, answer(settings).get("statusCode").getAsInt());
    }

    @Test
    public void cancelledVerificationAnswersUserCancelled() {
        ASMProcessorActivity asm = start(registerRequest(index, "fc"), 4);
        UserLocalVerificationActivity uv = UvDriver.openRequested(asm);
        uv.findViewById(kr.co.solveza.ionepass.R.id.close).performClick();
        UvDriver.returnTo(asm, uv, 0);
        assertEquals(3, answer(asm).get("statusCode").getAsInt());
        assertNull(CustomerDBHelper.getInstance(RuntimeEnvironment.getApplication()).getCustomer("TST01", "alice"));
    }
}

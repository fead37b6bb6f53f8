/*
 * Robolectric tests that drive the signing screens end to end. A plain host activity makes the SDK
 * call, and the intent it started is used to build the certificate list screen. A list row is
 * tapped and the keypad request is answered through the Keypad helper with a typed password. The
 * screen's result intent is then decoded with spongycastle and checked against the certificate
 * that setUp writes to the NPKI folder with password PW. setUp resets the Keypad helper and stores
 * a fresh certificate before each test, so each test finds that certificate listed.
 */
package com.aldetor.cert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.minevo.ui.app.CertInfo;
import com.minevo.ui.app.CertListForSign;
import com.minevo.ui.app.CertListForSignGeneric;
import com.minevo.ui.app.KeyPad;
import com.minevo.ui.app.sign.SignController;
import com.minevo.ui.app.sign.SignedDataProcess;
import com.aldetor.cert.one.CertItem;
import com.aldetor.cert.one.CertStatics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.SignerInformation;
import org.spongycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;

import java.util.ArrayList;

/**
 * Signing with a certificate from the NPKI folder and the password typed
 * on the secure keypad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignScreensTest {
    /**
     * The content every test signs; assertSignedByKim requires exactly these bytes to be embedded
     * in the returned PKCS#7.
     */
    static final byte[] DATA = "transfer 10000 KRW to 110-234-567890".getBytes();
    static final String PW = "sign2024pw";
    TestNpki kim;

    @Before
    public void setUp() throws Exception {
        Keypad.reset();
        kim = new TestNpki("김철수()0012345678901234", "8001011234567").store(PW);
    }

    /** A caller activity starts the sign screen through the SDK call, as a host app does. */
    Intent startedBy(java.util.function.Consumer<Activity> call) {
        // The shadow records the startActivityForResult call instead of launching anything, so the
        // recorded intent is handed back for the test to build the target screen itself.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        call.accept(host);
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    /** Taps the row of the certificate and returns the keypad the screen opened for its password. */
    static ShadowActivity.IntentForResult tapCert(Activity screen, int row) {
        ListView list = findList(screen);
        // performItemClick needs a row view, so one is made from the adapter; the row index is
        // passed as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    static ListView findList(Activity screen) {
        // The cast only works for screens that extend CertListActivity and throws
        // ClassCastException for any other activity.
        return ((com.aldetor.cert.ui.CertListActivity) screen).listView;
    }

    void assertSignedByKim(byte[] pkcs7) throws Exception {
        // The content must be attached to the CMS structure, because getSignedContent is read
        // directly; only the first signer is verified, against kim's certificate.
        CMSSignedData cms = new CMSSignedData(pkcs7);
        assertArrayEquals(DATA, (byte[]) cms.getSignedContent().getContent());
        SignerInformation si = cms.getSignerInfos().getSigners().iterator().next();
        assertTrue(si.verify(new JcaSimpleSignerInfoVerifierBuilder().build(new X509CertificateHolder(kim.cert))));
    }

    @Test
    public void signListReturnsSignedDataAndRValue() throws Exception {
        Intent start = startedBy(host -> new SignController().sign(host, "SHA256", DATA, null, 7));
        CertListForSign screen = Robolectric.buildActivity(CertListForSign.class, start).setup().get();
        // Exactly one row is expected: the certificate setUp stored.
        assertEquals(1, findList(screen).getCount());

        ShadowActivity.IntentForResult keypad = tapCert(screen, 0);
        assertEquals(KeyPad.class.getName(), keypad.intent.getComponent().getClassName());
        Activity pad = Keypad.type(keypad.intent, PW);
        // receiveResult matches the keypad intent to its request code and delivers the typed
        // password as the keypad's OK result.
        shadowOf(screen).receiveResult(keypad.intent, Activity.RESULT_OK, Keypad.result(pad));

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result is a DER SEQUENCE of two OCTET STRINGs: element 0 holds the PKCS#7 signed
        // data and element 1 holds the R value stored with the key.
        ASN1Sequence seq = ASN1Sequence.getInstance(shadowOf(screen).getResultIntent().getByteArrayExtra("SIGNED_AND_RVALUE"));
        assertSignedByKim(ASN1OctetString.getInstance(seq.getObjectAt(0)).getOctets());
        assertArrayEquals(kim.rValue, ASN1OctetString.getInstance(seq.getObjectAt(1)).getOctets());
    }

    @Test
    public void wrongPasswordIsRefusedAndTheScreenCloses() throws Exception {
        CertListForSign screen = Robolectric.buildActivity(CertListForSign.class,
                startedBy(host -> new SignController().sign(host, "SHA256", DATA, null, 7))).setup().get();
        ShadowActivity.IntentForResult keypad = tapCert(screen, 0);
        // A password other than PW must be rejected after the keypad returns.
        shadowOf(screen).receiveResult(keypad.intent, Activity.RESULT_OK, Keypad.result(Keypad.type(keypad.intent, "wrong99pw")));

        AlertDialog dialog = Keypad.dialog();
        // The expected dialog text says the password does not match.
        assertEquals("비밀번호가 일치하지 않습니다.", Keypad.message(dialog));
        Keypad.press(dialog, AlertDialog.BUTTON_POSITIVE);
        // Confirming the dialog must finish the screen with RESULT_CANCELED and no signed data.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void genericListReturnsSignedDataAndRValueApart() throws Exception {
        Intent start = startedBy(host -> new SignedDataProcess().sign(host, "SHA256", DATA, "김철수", 8));
        // SignedDataProcess opens the generic list rather than CertListForSign, which this
        // assertion pins down.
        assertEquals(CertListForSignGeneric.class.getName(), start.getComponent().getClassName());
        CertListForSignGeneric screen = Robolectric.buildActivity(CertListForSignGeneric.class, start).setup().get();
        ShadowActivity.IntentForResult keypad = tapCert(screen, 0);
        shadowOf(screen).receiveResult(keypad.intent, Activity.RESULT_OK, Keypad.result(Keypad.type(keypad.intent, PW)));

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // Unlike the other screens, the generic one returns the signed data and the R value as two
        // separate extras.
        assertSignedByKim(result.getByteArrayExtra("SIGNED_DATA"));
        assertArrayEquals(kim.rValue, result.getByteArrayExtra("R_VALUE"));
    }

    @Test
    public void selectUserCnShowsOnlyThatUsersCertificates() throws Exception {
        // A second user with a different password makes the folder hold two certificates.
        new TestNpki("이영희()0098765432109876", "9002022345678").store("other1pw");
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CertListForSign.class);
        CertListForSign all = Robolectric.buildActivity(CertListForSign.class, start).setup().get();
        // Without SELECT_USERCN every stored certificate is listed.
        assertEquals(2, findList(all).getCount());
        // The same intent is reused with only the filter added, so the two screens differ in that
        // extra alone.
        start.putExtra("SELECT_USERCN", "이영희");
        CertListForSign one = Robolectric.buildActivity(CertListForSign.class, start).setup().get();
        assertEquals(1, findList(one).getCount());
        assertEquals("이영희", ((CertItem) findList(one).getAdapter().getItem(0)).getSubjectName());
    }

    @Test
    public void certInfoSignsTheGivenCertificate() throws Exception {
        ArrayList<CertItem> certs = new ArrayList<>();
        // The call fills the list with the stored certificates and must report success; the first
        // entry is handed to CertInfo.
        assertTrue(CertStatics.getCertInfoList(null, certs, null));
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CertInfo.class)
                .putExtra("CERT_ITEM", certs.get(0)).putExtra("TOBE_SIGN", DATA).putExtra("SIGN_ALG", "SHA256");
        CertInfo screen = Robolectric.buildActivity(CertInfo.class, start).setup().get();
        // The info text is expected to begin with the subject name followed by a newline.
        assertTrue(screen.infoText.getText().toString().startsWith("김철수\n"));

        // The click handler is called with a null view, which the test relies on it not reading.
        screen.onClick(null);
        ShadowActivity.IntentForResult keypad = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(keypad.intent, Activity.RESULT_OK, Keypad.result(Keypad.type(keypad.intent, PW)));

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ASN1Sequence seq = ASN1Sequence.getInstance(shadowOf(screen).getResultIntent().getByteArrayExtra("SIGNED_AND_RVALUE"));
        assertSignedByKim(ASN1OctetString.getInstance(seq.getObjectAt(0)).getOctets());
    }

    @Test
    public void signDirectAnswersSignedBytesOrACode() throws Exception {
        // On success signDirect returns the same two-element sequence the screens return, so
        // element 0 is checked as signed data.
        byte[] signed = SignController.signDirect(null, "SHA256", DATA, "김철수", PW);
        assertSignedByKim(ASN1OctetString.getInstance(ASN1Sequence.getInstance(signed).getObjectAt(0)).getOctets());
        // Failures come back as a one-character code in bytes: "3" for a wrong password and "1"
        // for a name with no certificate.
        assertEquals("3", new String(SignController.signDirect(null, "SHA256", DATA, "김철수", "bad1pw")));
        assertEquals("1", new String(SignController.signDirect(null, "SHA256", DATA, "박민수", PW)));
        // A second certificate for the same name and ID number makes the lookup ambiguous, and the
        // test expects code "2".
        new TestNpki("김철수()0055555555555555", "8001011234567").store(PW);
        assertEquals("2", new String(SignController.signDirect(null, "SHA256", DATA, "김철수", PW)));
    }
}

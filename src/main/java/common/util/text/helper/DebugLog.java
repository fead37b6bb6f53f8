package common.util.text.helper;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.Security;
import java.util.Arrays;
import java.util.Collection;

import kr.co.nortafen.uniappkey.keypad.ViewBuilder;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.ByteHelper;

import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * The short code sequences the shrinker lifted out of their call sites all over the tree, written
 * once. Each group below does what the same sequence does where it is still written out; names
 * that stand for one sequence share one body.
 */
public class DebugLog {

    // ---- new StringBuilder(s) / new StringBuffer(s)

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder builder(String s) {
        return newBuilder(s);
    }

    public static StringBuilder startBuilder(String s) {
        return newBuilder(s);
    }

    public static StringBuilder startMessage(String s) {
        return newBuilder(s);
    }

    public static StringBuilder newMessage(String s) {
        return newBuilder(s);
    }

    public static StringBuilder begin(String s) {
        return newBuilder(s);
    }

    public static StringBuffer newStringBuffer(String s) {
        return new StringBuffer(s);
    }

    public static StringBuffer bufferOf(String s) {
        return newStringBuffer(s);
    }

    // ---- toString() pieces (as the written-out RegAssertion.toString: Arrays.toString(bytes))

    public static StringBuilder appendBytes(byte[] bytes, StringBuilder sb, String next) {
        // Arrays.toString writes "null" for a null array and "[1, 2]" style text otherwise.
        return sb.append(Arrays.toString(bytes)).append(next);
    }

    // ---- factories.size() + hierarchyFactories.size() + 3 (GsonBuilder.create)

    public static int combinedSize(Collection<?> c, int n, int k) {
        // With a collection of 2, n 1 and k 3 the result is 6.
        return c.size() + n + k;
    }

    public static int addSizes(Collection<?> c, int n, int k) {
        return combinedSize(c, n, k);
    }

    // ---- Log.d(TAG, "ASM ... 메시지: " + message) (ASMProcessorActivity)

    public static void logMessage(String label, String message, String tag) {
        // The label comes first and the message is appended to it; a null message appears as
        // "null".
        Log.d(tag, label + message);
    }

    public static void logLabeled(String label, String message, String tag) {
        logMessage(label, message, tag);
    }

    // ---- Log.d / Log.e(tag, "Auth_... 메시지: " + ByteHelper.byteArrayToHexString(bytes)) (UvOperationHandler)

    public static void logBytes(byte[] bytes, StringBuilder sb, String tag) {
        // The caller's builder is changed in place, so a reused builder keeps the appended hex.
        Log.d(tag, sb.append(ByteHelper.byteArrayToHexString(bytes)).toString());
    }

    public static void logErrorBytes(byte[] bytes, StringBuilder sb, String tag) {
        Log.e(tag, sb.append(ByteHelper.byteArrayToHexString(bytes)).toString());
    }

    public static void logFailedBytes(byte[] bytes, StringBuilder sb, String tag) {
        logErrorBytes(bytes, sb, tag);
    }

    public static void logFailureBytes(byte[] bytes, StringBuilder sb, String tag) {
        logErrorBytes(bytes, sb, tag);
    }

    public static void logBytesError(byte[] bytes, StringBuilder sb, String tag) {
        logErrorBytes(bytes, sb, tag);
    }

    // ---- Log.e(tag, "maxLength : " + n) (the "SIMBA" lines beside them, and ASMDeregisterHandler's "a" lines)

    public static void logAppended(StringBuilder sb, int n, String tag) {
        // The number is appended to the caller's builder in place before the text is logged.
        Log.e(tag, sb.append(n).toString());
    }

    public static void logNumber(StringBuilder sb, int n, String tag) {
        logAppended(sb, n, tag);
    }

    // ---- exception texts

    /** "..." + e.toString() (ClientSocket, RegistMessage). */
    public static String appendCause(Throwable e, StringBuilder sb) {
        // A null e throws NullPointerException here, while appendException writes "null" instead.
        return sb.append(e.toString()).toString();
    }

    /** "verifySignedData Exception:" + e (SignedDataVerifier). */
    public static String appendException(Throwable e, StringBuilder sb) {
        // append(Object) writes e's toString, or "null" for a null e.
        return sb.append(e).toString();
    }

    public static String appendMessage(Throwable e, StringBuilder sb) {
        return appendException(e, sb);
    }

    /** "서명 검증 오류: " + e.getMessage() (SignedAndEnvelopedDataStream). */
    public static String appendError(Throwable e, StringBuilder sb) {
        // Only the message is used; an exception without a message adds "null".
        return sb.append(e.getMessage()).toString();
    }

    /** "...[" + value + "]". */
    public static String appendValue(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    /** out.append("버전: " + version + "\n") (EnvelopedData, SignedData). */
    public static void appendField(StringBuilder sb, int value, String suffix, StringBuffer out) {
        // The value and suffix go into sb first and are then copied to out. With sb "버전: ", value
        // 3 and suffix "\n", out gains "버전: 3\n".
        out.append(sb.append(value).append(suffix).toString());
    }

    public static void appendLine(StringBuilder sb, int value, String suffix, StringBuffer out) {
        appendField(sb, value, suffix, out);
    }

    // ---- Spongy Castle provider ("SC") registration, run before getInstance(..., "SC")

    public static void init() {
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            // addProvider puts the provider last, so it is picked only when "SC" is named or no
            // earlier provider has the algorithm.
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    public static void initialize() {
        init();
    }

    // ---- e.printStackTrace(); throw new AuthException(msg) (CryptoHelper)

    /** For DSCertificate. */
    public static kr.co.solveza.lib.fido.uaf.auth.common.AuthException wrapException(Exception e, String msg) {
        return wrapAuthException(e, msg);
    }

    /** For the FIDO UAF classes (SECP256K1). */
    public static kr.co.solveza.lib.fido.uaf.auth.common.AuthException wrapAuthException(Exception e, String msg) {
        // The stack trace goes to standard error; the returned AuthException carries msg only.
        e.printStackTrace();
        return new kr.co.solveza.lib.fido.uaf.auth.common.AuthException(msg);
    }

    /** For the authenticator classes (AndroidKeyStore). */
    public static kr.co.solveza.lib.fido.uaf.auth.common.AuthException wrapKeyStore(Exception e, String msg) {
        return wrapAuthException(e, msg);
    }

    // ---- keypad image names: prefix + "keypad_phone_p_" + n + "_0.png" (KeyPadActivity2.initIconNames)

    public static String imageName(StringBuilder prefix, String base, int n, String suffix) {
        // With prefix "keypad_201909/", base "keypad_phone_p_", n 3 and suffix "_0.png" the result
        // is "keypad_201909/keypad_phone_p_3_0.png".
        return prefix.append(base).append(n).append(suffix).toString();
    }

    public static String buildNumberedName(StringBuilder prefix, String base, int n, String suffix) {
        return imageName(prefix, base, n, suffix);
    }

    // ---- ViewBuilder.createPressedDrawable(context, normal, prefix + pressed) (the cancel buttons beside them)

    public static StateListDrawable stateDrawable(StringBuilder prefix, String pressed, Context context, String normal) {
        // Only the pressed name gets the prefix here; normal is passed as given, so it must
        // already carry its folder.
        return ViewBuilder.createPressedDrawable(context, normal, prefix.append(pressed).toString());
    }

    public static StateListDrawable createStateDrawable(StringBuilder prefix, String pressed, Context context, String normal) {
        return stateDrawable(prefix, pressed, context, normal);
    }

    public static StateListDrawable buildPressedDrawable(StringBuilder prefix, String pressed, Context context, String normal) {
        return stateDrawable(prefix, pressed, context, normal);
    }

    // ---- text fields

    public static String textOf(TextView view) {
        return view.getText().toString();
    }

    /** field.setText(field.getText().toString() + maskChar) inside the loop; returns the next counter (OClosure26). */
    public static int appendToField(StringBuilder sb, String s, EditText field, int i, int step) {
        // The counter comes back advanced by step, which lets this call sit in a for-loop update;
        // with i 2 and step 1 it returns 3.
        field.setText(sb.append(s).toString());
        return i + step;
    }

    public static int appendAndStep(StringBuilder sb, String s, EditText field, int i, int step) {
        return appendToField(sb, s, field, i, step);
    }

    public static int nextIndex(StringBuilder sb, String s, EditText field, int i, int step) {
        return appendToField(sb, s, field, i, step);
    }

    public static int appendMaskChar(StringBuilder sb, String s, EditText field, int i, int step) {
        return appendToField(sb, s, field, i, step);
    }

    /** title.substring(beginIndex).split("]") (NumberKeypad). */
    public static String[] splitAfter(String s, int beginIndex, String regex) {
        // substring throws when beginIndex is past the end, and the separator is a regular
        // expression.
        return s.substring(beginIndex).split(regex);
    }

    // ---- root.setOrientation(o); new LinearLayout.LayoutParams(w, h) (sign.ui.LayoutBuilder, NumberKeypad)

    public static LinearLayout.LayoutParams initLayout(LinearLayout layout, int orientation, int width, int height) {
        // Same steps as LayoutHelper.setupLayout: the orientation is set and new, unattached
        // params are returned.
        layout.setOrientation(orientation);
        return new LinearLayout.LayoutParams(width, height);
    }

    public static LinearLayout.LayoutParams orientedParams(LinearLayout layout, int orientation, int width, int height) {
        return initLayout(layout, orientation, width, height);
    }
}

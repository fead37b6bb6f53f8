/*
 * Builds a PIN screen that either registers a new PIN or authenticates with one, chosen by
 * config.mode, and puts itself into the supplied container. The constructor inflates the matching
 * layout and wires the buttons. Then, depending on the failure tracker, it opens no keypad, shows
 * a failure-count dialog, or starts PasswordKeypadActivity for a result. submit checks
 * passcodeBytes, and in registration also confirmBytes, passes the PIN bytes to
 * IOnePassSecretLib.c and hands the outcome to the activity's setResultHandler. Each failed check
 * goes through showError, whose dialog reopens the keypad, so the user always returns to input.
 */
package app.auth.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import app.auth.dialog.AuthTypeSelectDialog;
import app.fido.verification.ActivityRefListener;
import app.keypad.PasswordKeypadActivity;
import app.verify.config.CustomerFailTracker;
import kr.co.solveza.ionepass.R;
import kr.co.solveza.lib.fido.authenticator.certification.UserLocalVerificationActivity;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;
import kr.co.solveza.lib.fido.authenticator.config.IOnePassSecretLib;

public class PasscodeAuthView extends LinearLayout {
    public Activity activity = null;
    public PasscodeCallback callback = null;

    public View rootView = null;
    public AuthConfig2 config = null;
    public CustomerFailTracker verifier = null;

    public int authType = 0;
    public PasscodeViewHolder holder = null;

    public LinearLayout container = null;
    public AuthTypeSelectDialog keypad = null;

    /**
     * Nothing in this class assigns these two fields, so they must be filled before submit runs;
     * confirmBytes is read only in registration modes.
     */
    public byte[] passcodeBytes;
    public byte[] confirmBytes;


    /**
     * When not null, callback must be an ActivityRefListener, because every dialog and result call
     * casts it to reach its activity.
     */
    public PasscodeAuthView(Activity activity, AuthConfig2 config, LinearLayout container, CustomerFailTracker verifier, PasscodeCallback callback)
    {
        super(activity);
        this.callback = callback;
        this.activity = activity;
        this.container = container;
        this.config = config;
        this.authType = config.mode;
        this.verifier = verifier;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // modes 0 and 2 register a new PIN, the others authenticate
        if (authType != 0 && authType != 2) {
            rootView = inflater.inflate(R.layout.view_passcode_auth, null, false);
        } else {
            rootView = inflater.inflate(R.layout.view_passcode_reg, null, false);
        }

        LayoutParams p2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, p2);

        // The holder looks its views up in rootView, so it can only be built after the inflate
        // above.
        holder = new PasscodeViewHolder();

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Clearing the container first leaves this view as its only child, replacing whatever it
        // held before.
        this.container.removeAllViews();
        this.container.addView(this, params);

        Context ctx = getContext();
        keypad = AuthTypeSelectDialog.create(ctx, config.serviceId, config.userId, 4, new AuthTypeChangeListener(this));
        holder.edit1.setOnClickListener(new ResultClickListener(this));
        holder.regButton.setOnClickListener(new RestartClickListener(this));
        holder.cancelButton.setOnClickListener(new CancelFinishClickListener(this));
        // changeButton is looked up only in authentication modes and edit2 only in registration
        // modes, so each listener must stay in its branch or the call hits a null field.
        if (authType != 0 && authType != 2) {
            holder.changeButton.setOnClickListener(new FingerprintStartClickListener(this));
        } else {
            holder.edit2.setOnClickListener(new ErrorRetryClickListener(this));
        }

        // A locked tracker opens no keypad. After earlier failures a dialog shows the count first:
        // with 2 failures, a threshold of 5 and 10 minutes, it says authentication failed 2 times
        // and 5 or more failures block it for 10 minutes. With no failures the keypad starts at
        // once.
        if (!verifier.isLocked()) {
            if (verifier.hasFailures()) {
                ResultDialogListener retryDialogListener = new ResultDialogListener(this);
                int count = verifier.getFailCount();
                if (this.callback != null) {
                    String msg = "현재 인증을 " + count + "회 실패했습니다. " + verifier.failThreshold + "회이상 실패시 " + verifier.lockMinutes + "분동안 인증을 사용하실 수 없습니다.";
                    UserLocalVerificationActivity verificationActivity = ((ActivityRefListener) this.callback).activity;
                    verificationActivity.showDialog(verificationActivity, "인증", msg, retryDialogListener);
                }
            } else {
                launchAuthKeyboard();
            }
        }
    }

    /**
     * Both keypad launches share this base intent. CLEAR_TOP with SINGLE_TOP reuses a
     * PasswordKeypadActivity already at the top of the task instead of stacking a second one.
     */
    private Intent getKeyboardIntent()
    {
        Intent i = new Intent(this.activity, PasswordKeypadActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra(PasswordKeypadActivity.EXTRA_ENCTYPE, PasswordKeypadActivity.DEFAULT_ENCTYPE);
        i.putExtra(PasswordKeypadActivity.EXTRA_AUTH_RESULT, true);
        return i;
    }

    /**
     * Authentication needs only passcodeBytes. Registration also needs confirmBytes with identical
     * content, which Arrays.equals compares by value, not by reference. Every missing or
     * mismatched input shows an error and returns before anything reaches the activity.
     */
    public void submit()
    {
        byte[] secret = null;

        if (authType != 0 && authType != 2) {
            if (passcodeBytes == null) {
                showError("PIN번호를 입력해주세요");
                return;
            }

            // If the library call throws, the trace is printed, secret stays null, and that null
            // is still passed to setResultHandler.
            try {
                secret = IOnePassSecretLib.c(passcodeBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (callback != null) {
                ((ActivityRefListener) callback).activity.setResultHandler(secret);
            }

        } else {
            if (passcodeBytes == null) {
                showError("PIN번호를 입력해주세요");
                return;
            }
            if (confirmBytes == null) {
                showError("PIN번호 확인을 입력해주세요");
                return;
            }
            if (Arrays.equals(passcodeBytes, confirmBytes) == false) {
                showError("PIN번호가 일치하지 않습니다. 다시 확인해주세요");
                return;
            }

            try {
                if (passcodeBytes != null || passcodeBytes.length > 0) {
                    secret = IOnePassSecretLib.c(passcodeBytes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (callback != null) {
                ((ActivityRefListener) callback).activity.setResultHandler(secret);
            }
        }
    }

    /**
     * With a null callback no dialog appears and the keypad is not reopened. Otherwise pressing
     * the dialog button relaunches the keypad for a fresh entry.
     */
    public void showError(String msg) {
        if(callback !=null)
        {
            DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    launchAuthKeyboard();
                }
            };
            UserLocalVerificationActivity verificationActivity = ((ActivityRefListener) callback).activity;
            verificationActivity.showDialog(verificationActivity, "인증", msg, retryListener);
        }

    }

    public void launchAuthKeyboard()
    {
        Intent i = getKeyboardIntent();
        // The request code comes back with the activity result in onActivityResult, which tells
        // this launch (1077) apart from launchSettingKeyboard (1078).
        this.activity.startActivityForResult(i, 1077);
        // Slides the keypad in with R.anim.open while the current screen leaves with no animation.
        this.activity.overridePendingTransition(R.anim.open, R.anim.none);
    }

    public void launchSettingKeyboard()
    {
        // Uses the same base intent as the authentication keypad, plus title and subtitle extras
        // that ask for the 6-digit password again.
        Intent i = getKeyboardIntent();
        i.putExtra("SETTING_TITLE", "비밀번호입니다.");
        i.putExtra("SETTING_SUB_TITLE", "비밀번호 6자리를 다시 입력해주세요");
        this.activity.startActivityForResult(i, 1078);
        this.activity.overridePendingTransition(R.anim.open, R.anim.none);
    }

    // View Holder
    public class PasscodeViewHolder {
        public TextView        edit1 = null;
        public TextView        edit2 = null;
        public Button          regButton = null;
        public Button          cancelButton = null;
        public Button         changeButton = null;

        /**
         * rootView must already be inflated when this runs.
         */
        public PasscodeViewHolder() {
            edit1 = (TextView) rootView.findViewById(R.id.passcode_edit1);
            regButton = (Button) rootView.findViewById(R.id.passcode_reg_btn);
            cancelButton = (Button) rootView.findViewById(R.id.passcode_cancel_btn);
            if (authType != 0 && authType != 2) {
                changeButton = (Button) rootView.findViewById(R.id.passcode_auth_change);
                try {
                    CustomerDBHelper db = CustomerDBHelper.getInstance(getContext());
                    // The change button is hidden when the database lists exactly one auth type
                    // for this service and user. Any exception from the lookup is swallowed, which
                    // leaves the button visible.
                    if (db.getAuthTypeList(config.serviceId, config.userId).size() == 1) {
                        changeButton.setVisibility(View.GONE);
                    }
                }
                catch (Exception e) {

                }
            } else {
                edit2 = (TextView) rootView.findViewById(R.id.passcode_edit2);
            }

        }
    }

    // Custom Callback
    public interface PasscodeCallback {
    }

}

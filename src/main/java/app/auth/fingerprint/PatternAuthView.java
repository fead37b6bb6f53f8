/*
 * Shows a pattern-lock screen that either registers a new pattern, drawn twice, or authenticates
 * with a single drawing, chosen by config.mode. Each detected pattern reaches patternListener,
 * which stores its string's bytes in patternBytes or confirmBytes and calls submit. submit checks
 * them, passes the bytes to IOnePassSecretLib.c and hands the result to the activity behind the
 * callback. step tracks registration progress, and dismissing an error dialog sets it back to 0.
 * The failure tracker decides at construction whether the pattern view starts enabled, and small
 * listener classes route button clicks and dialog dismissals back here.
 */
package app.auth.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

import app.auth.dialog.AuthMessageDialog;
import app.auth.util.PushTokenStore;
import app.auth.dialog.AuthTypeSelectDialog;
import app.fido.verification.ActivityRefCallback;
import app.pattern.listener.PatternLockListener;
import app.verify.config.CustomerFailTracker;
import kr.co.solveza.ionepass.R;
import kr.co.solveza.lib.fido.authenticator.certification.UserLocalVerificationActivity;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;
import kr.co.solveza.lib.fido.authenticator.config.IOnePassSecretLib;
import kr.co.solveza.lib.lib_patten.PatternLockView;

public class PatternAuthView extends LinearLayout {
    public Activity activity = null;
    public PatternCallback callback = null;

    public View rootView = null;
    public AuthConfig2 config = null;
    public CustomerFailTracker verifier = null;

    public int authType = 0;
    public PatternViewHolder holder = null;
    public PatternLockView patternView;
    /**
     * Registration progress: 0 waits for the first drawing, and 1 means it is stored and the
     * confirmation is awaited.
     */
    public int step = 0;

    public LinearLayout container = null;
    public AuthTypeSelectDialog keypad = null;

    public byte[] patternBytes;
    public byte[] confirmBytes;

    /**
     * When not null, callback must be an ActivityRefCallback, since every dialog and result call
     * casts it to reach the activity.
     */
    public PatternAuthView(Activity activity, AuthConfig2 config, LinearLayout container, CustomerFailTracker verifier, PatternCallback callback)
    {
        super(activity);
        this.callback = callback;
        this.activity = activity;
        this.container = container;
        this.config = config;
        this.authType = config.mode;
        this.verifier = verifier;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // modes 0 and 2 register a new pattern, the others authenticate
        if (authType != 0 && authType != 2) {
            rootView = inflater.inflate(R.layout.view_pattern_auth, null, false);
        } else {
            rootView = inflater.inflate(R.layout.view_pattern_reg, null, false);
        }
        // The holder reads rootView, so it must come after the inflate.
        holder = new PatternViewHolder();

        patternView = rootView.findViewById(R.id.pattern_lock_view);
        patternView.patternListeners.add(patternListener);
        // This touch listener returns false, so drawing still reaches the pattern view's own
        // handling.
        patternView.setOnTouchListener(new ScrollTouchListener(this));

        LayoutParams p2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, p2);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.container.removeAllViews();
        this.container.addView(this, params);

        Context ctx = getContext();
        keypad = AuthTypeSelectDialog.create(ctx, config.serviceId, config.userId, 128, new AuthTypeChangeListener2(this));
        holder.cancelButton.setOnClickListener(new CancelClickListener2(this));
        // changeButton exists only in authentication modes, so its listener is set only there.
        if (authType != 0 && authType != 2) {
            holder.changeButton.setOnClickListener(new AuthChangeClickListener2(this));
        }

        // When locked, the view stays disabled and no dialog appears. After earlier failures,
        // input waits until RetryDialogListener2 handles the dialog: 3 failures, a threshold of 5
        // and 10 minutes read as failed 3 times, with 5 or more blocking authentication for 10
        // minutes. If callback is null here, no dialog appears and the view stays disabled.
        if (verifier.isLocked()) {
            patternView.setEnabled(false);
        } else if (verifier.hasFailures()) {
            patternView.setEnabled(false);
            RetryDialogListener2 retryDialogListener = new RetryDialogListener2(this);
            int count = verifier.getFailCount();
            if (this.callback != null) {
                String msg = "현재 인증을 " + count + "회 실패했습니다. " + verifier.failThreshold + "회이상 실패시 " + verifier.lockMinutes + "분동안 인증을 사용하실 수 없습니다.";
                UserLocalVerificationActivity verificationActivity = ((ActivityRefCallback) this.callback).activity;
                verificationActivity.showDialog(verificationActivity, "인증", msg, retryDialogListener);
            }
        } else {
            enableInput();
        }
    }

    public PatternLockListener patternListener = new PatternLockListener()
    {
        // In authentication modes each drawing is stored and submitted at once. In registration,
        // step 0 only records an accepted drawing, clears the grid, moves to step 1 and returns
        // before submit. The next drawing becomes confirmBytes and goes to submit.
        @Override
        public void onPatternDetected(List<PatternLockView.Dot> pattern) {
            String ret = PushTokenStore.patternToString(patternView, pattern);

            if (authType != 0 && authType != 2) {
                patternBytes = ret.getBytes();
            }
            else
            {
                // registration asks for the pattern twice: step 0 takes it, step 1 confirms it
                if (step == 0) {
                    // The length checked is that of the string from patternToString, so anything
                    // under 6 characters is refused and registration stays at step 0.
                    if (ret.length() < 6) {
                        showError("패턴이 너무 짧습니다. 다시 입력해주세요");
                        patternView.clearPattern();
                        setStep(0);
                        return;
                    } else {
                        patternBytes = ret.getBytes();
                        patternView.clearPattern();
                        setStep(1);
                        return;
                    }
                } else {
                    confirmBytes = ret.getBytes();
                }
            }
            submit();
        }

        @Override
        public void onPatternCleared() {
            Log.d(getClass().getName(), "Pattern has been cleared");
        }

        @Override
        public void onPatternStart() {
            Log.d(getClass().getName(), "Pattern drawing started");
        }

        @Override
        public void onPatternCompleted(List<PatternLockView.Dot> progressPattern) {
        }
    };

    /**
     * Only a nonzero step shows the "once more" dialog through the holder; setStep(0) just records
     * the value without any message.
     */
    private void setStep(int step)
    {
        this.step = step;
        if (this.step != 0) {
            holder.setStep1();
        }
    }

    /**
     * A registration mismatch clears the grid and returns to step 0, so both drawings must be
     * redone, and the next first drawing overwrites patternBytes. Missing inputs only show the
     * error.
     */
    public void submit()
    {
        byte[] secret = null;

        if (authType != 0 && authType != 2) {
            if (patternBytes == null) {
                showError("패턴을 입력해주세요");
                return;
            }

            try {
                // If this throws, secret stays null, and that null is still handed to
                // setResultHandler.
                secret = IOnePassSecretLib.c(patternBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (callback != null) {
                ((ActivityRefCallback)callback).activity.setResultHandler(secret);
            }

        } else {
            if (patternBytes == null) {
                showError("패턴을 입력해주세요");
                return;
            }
            if (confirmBytes == null) {
                showError("패턴 확인을 입력해주세요");
                return;
            }
            if (Arrays.equals(patternBytes, confirmBytes) == false) {
                showError("패턴이 일치하지 않습니다. 다시 입력해주세요");
                patternView.clearPattern();
                setStep(0);
                return;
            }

            try {
                if (patternBytes != null || patternBytes.length > 0) {
                    secret = IOnePassSecretLib.c(patternBytes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (callback != null) {
                ((ActivityRefCallback)callback).activity.setResultHandler(secret);
            }
        }
    }

    /**
     * Dismissing the dialog enables input and resets step to 0, so even an error during
     * confirmation restarts registration from the first drawing. With a null callback nothing is
     * shown and neither happens.
     */
    public void showError(String msg) {
        if (this.callback != null) {
            DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    enableInput();
                    setStep(0);
                }
            };
            UserLocalVerificationActivity verificationActivity = ((ActivityRefCallback) this.callback).activity;
            verificationActivity.showDialog(verificationActivity, "인증", msg, retryListener);
        }
    }

    public void enableInput()
    {
        // Undoes the setEnabled(false) from the constructor's failure path.
        patternView.setEnabled(true);
    }


    // View Holder
    public class PatternViewHolder {
        public Button          cancelButton = null;
        public Button          changeButton = null;

        public PatternViewHolder() {
            cancelButton = (Button) rootView.findViewById(R.id.pattern_cancel_btn1);
            // changeButton stays null in registration modes.
            if (authType != 0 && authType != 2) {
                changeButton = (Button) rootView.findViewById(R.id.pattern_auth_change);
                try {
                    CustomerDBHelper db = CustomerDBHelper.getInstance(getContext());
                    // Hidden when exactly one auth type is stored for this service and user.
                    // Lookup exceptions are swallowed, which leaves the button visible.
                    if (db.getAuthTypeList(config.serviceId, config.userId).size() == 1) {
                        changeButton.setVisibility(View.GONE);
                    }
                }
                catch (Exception e) {
                }
            }
        }

        /**
         * Called by setStep when the step is nonzero. The dialog's OK listener does nothing, so
         * the dialog only informs.
         */
        void setStep1()
        {
            AuthMessageDialog dialog = new AuthMessageDialog(activity);
            dialog.titleView.setText("패턴");
            dialog.messageView.setText("한 번더 입력해주세요.");
            dialog.setOkListener(new EmptyDialogListener(this));
            dialog.show();
        }
    }

    // Custom Callback
    public interface PatternCallback {
    }

}

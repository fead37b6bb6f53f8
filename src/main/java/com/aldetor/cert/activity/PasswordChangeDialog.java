/*
 * Lets the user pick a certificate from the inherited list and change the password that protects
 * its private key. A list tap stores the chosen item and opens an alert with three masked fields.
 * Each field opens the custom password keypad, and its input lands in whichever field was tapped
 * last, through m_editTarget. The neutral button reads the three fields into changePassword, which
 * validates them, re-encrypts the key file through Signer and writes it back in place. A
 * validation failure shows a message whose button reopens the alert, filled with the values
 * entered so far.
 */
package com.aldetor.cert.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevo.util.FileUtil;
import com.aldetor.app.security.CryptoException;
import com.aldetor.app.security.Signer;
import com.aldetor.cert.PasswordKeypadLauncher;
import com.aldetor.cert.ui.CertListActivity;
import com.aldetor.cert.ui.DialogHelper2;
import com.aldetor.cert.ui2.LayoutBuilder;
import com.aldetor.cert.one.CertItem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Pattern;


public class PasswordChangeDialog extends CertListActivity implements DialogInterface.OnClickListener, PasswordKeypadLauncher.KeypadListener {
    /**
     * Passed to the keypad as the maximum input length for each of the three fields.
     */
    public final int AUTH_MAXLEN = 40;
    public final int ERR_RET = -1;
    public final int OK_RET = 0;
    /**
     * matches() needs the whole string to fit, so this accepts any input holding at least one
     * ASCII letter: "ab12" and "a" pass, while "1234" and "" fail; digits are not required.
     */
    private static final String REGEX_ALPHA_OR_NUM = ".*[a-zA-Z].*+";

    /**
     * Field that the next keypad result is written into; each field's click listener sets it
     * before the keypad opens, and it is null until the first tap.
     */
    public TextView m_editTarget = null;
    public TextView m_currentPassword = null;
    public TextView m_newPassword = null;
    public TextView m_confirmPassword = null;
    public CertItem m_selectedCert = null;

    /**
     * onClick passes the arguments in this order: the current password as a_email, the new
     * password as a_newPwd and the confirmation as a_oldPwd. So validation compares the new
     * password with the confirmation, and Signer gets the current password to unlock the key. The
     * method returns early, after the validation dialog, when the check fails.
     */
    public void changePassword(String path, String a_email, String a_newPwd, String a_oldPwd){
        if(this.validatePasswords(a_email, a_newPwd, a_oldPwd)!=OK_RET) {
            return;
        }

        try {
            // path is the key file found beside the certificate; the key is written back to it.
            final String _pri = path;
            byte[] _pri_key = FileUtil.readFileInByteArray(_pri);

            Signer _signer = new Signer();
            // A nonzero result from Signer is reported as a wrong current password, and the key
            // file is then left untouched.
            if(_signer.changePassword(_pri_key, a_email, a_newPwd) != 0){
                DialogHelper2.showDialog(this, "비빌번호 변경", "기존 비밀번호가 일치하지 않습니다.", null);
                return;
            }
            // The re-encrypted key replaces the old file at the same path; nothing is written
            // unless Signer returned 0.
            FileUtil.writeFile(_pri, _signer.getPrivateKey());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            DialogHelper2.showDialog(this, "비빌번호 변경", "키 파일이 존재하지 않습니다. ", null);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            DialogHelper2.showDialog(this, "비빌번호 변경", "키 파일을 읽을 수 없습니다. ", null);
            return;
        } catch (CryptoException e) {
            // Signer errors show their own message text to the user.
            e.printStackTrace();
            DialogHelper2.showDialog(this, "비빌번호 변경", e.getMessage(), null);
            return;
        }
        DialogHelper2.showDialog(this, "비빌번호 변경", "비밀번호가 변경되었습니다. ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    public void showDialog(){
        showPasswordDialog("", "", "");
    }

    /**
     * Rebuilds the whole alert on every call and replaces the three field references, so they
     * point at the most recently shown dialog. The arguments fill the current, new and confirm
     * fields in that order.
     */
    public void showPasswordDialog(String currentPassword, String newPassword, String confirmPassword) {
        LayoutBuilder builder = new LayoutBuilder(this);
        View _profile = builder.getView();

        builder.addText(1,"현재 비밀번호");
        builder.setLayoutSize(1, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        builder.setTextMargins(1, 20, 0, 20, 0);
        builder.setTextGravity(1, Gravity.LEFT);

        m_currentPassword = builder.addEditText(99, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        builder.setEditTextMargins(99, 20, 0, 20, 0);
        m_currentPassword.setHorizontallyScrolling(true);
        m_currentPassword.setGravity(Gravity.FILL_HORIZONTAL);
        m_currentPassword.setSingleLine(true);
        m_currentPassword.setTransformationMethod(new PasswordTransformationMethod());
        // TYPE_NULL plus no touch focus keeps the system keyboard away, so text enters only
        // through the keypad callback; the other two fields get the same setup.
        m_currentPassword.setInputType(InputType.TYPE_NULL);
        m_currentPassword.setText(currentPassword);
        m_currentPassword.setFocusableInTouchMode(false);
        m_currentPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is recorded before the keypad opens, because onKeypadInput writes to
                // whatever m_editTarget holds when the result comes back.
                m_editTarget = m_currentPassword;
                PasswordKeypadLauncher.show(PasswordChangeDialog.this, PasswordChangeDialog.this, AUTH_MAXLEN);
            }
        });

        builder.addText(2,"새 비밀번호");
        builder.setLayoutSize(2, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        builder.setTextMargins(2, 20, 0, 20, 0);
        builder.setTextGravity(2, Gravity.LEFT);

        m_newPassword = builder.addEditText(100, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        builder.setEditTextMargins(100, 20, 0, 20, 0);

        m_newPassword.setHorizontallyScrolling(true);
        m_newPassword.setGravity(Gravity.FILL_HORIZONTAL);
        m_newPassword.setSingleLine(true);
        m_newPassword.setTransformationMethod(new PasswordTransformationMethod());
        m_newPassword.setInputType(InputType.TYPE_NULL);
        m_newPassword.setText(newPassword);
        m_newPassword.setFocusableInTouchMode(false);
        m_newPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_editTarget = m_newPassword;
                PasswordKeypadLauncher.show(PasswordChangeDialog.this, PasswordChangeDialog.this, AUTH_MAXLEN);
            }
        });

        builder.addText(3,"새 비밀번호 확인");
        builder.setLayoutSize(3, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        builder.setTextMargins(3, 20, 0, 20, 0);
        builder.setTextGravity(3, Gravity.LEFT);

        m_confirmPassword = builder.addEditText(101, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        builder.setEditTextMargins(101, 20, 0, 20, 0);
        m_confirmPassword.setHorizontallyScrolling(true);
        m_confirmPassword.setGravity(Gravity.FILL_HORIZONTAL);
        m_confirmPassword.setSingleLine(true);
        m_confirmPassword.setTransformationMethod(new PasswordTransformationMethod());
        m_confirmPassword.setInputType(InputType.TYPE_NULL);
        m_confirmPassword.setText(confirmPassword);
        m_confirmPassword.setFocusableInTouchMode(false);
        m_confirmPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_editTarget = m_confirmPassword;
                PasswordKeypadLauncher.show(PasswordChangeDialog.this, PasswordChangeDialog.this, AUTH_MAXLEN);
            }
        });


        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("비밀번호 변경");

        alert.setView(_profile);

        // Only the neutral button goes to this activity's onClick, which starts validation and the
        // change; the negative button just cancels.
        alert.setNeutralButton("변경", this);
        alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert.show();
    }

    @Override
    public void onKeypadInput(KeypadKey a_key, String a_input) {
        if(a_key== KeypadKey.KEYPAD_CANCEL){
            return;
        }
        if(this.m_editTarget == null){
            return;
        }
        this.m_editTarget.setText(a_input);
    }

    @Override
    public void onClick(DialogInterface _d, int arg1){

        // Reads the fields of the last shown alert; m_selectedCert must already be set by
        // onItemClick, since its keyFile is the path passed on.
        String currentPassword = this.m_currentPassword.getText().toString();
        String newPassword = this.m_newPassword.getText().toString();
        String confirmPassword = this.m_confirmPassword.getText().toString();
        this.changePassword(
                this.m_selectedCert.keyFile,
                currentPassword,
                newPassword,
                confirmPassword
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.notifyListener("비밀번호 변경");
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The cast relies on the inherited adapter holding CertItem entries.
        m_selectedCert = (CertItem) adapter.getItem(position);
        this.showDialog();
    }

    /**
     * Returns OK_RET or ERR_RET. The checks run in sequence and a later message overwrites an
     * earlier one. With new "1234" and confirm "1234", only the letter rule fails, so its message
     * shows. With new "1234" and confirm "12345", the mismatch message wins. The blank check runs
     * only when the two match.
     */
    private int validatePasswords(
            final String a_email,
            final String a_newPwd,
            final String a_oldPwd
    ){
        String _errMsg =null;
        final boolean _isOk = Pattern.compile(REGEX_ALPHA_OR_NUM).matcher(a_newPwd).matches();
        if(!_isOk){
            _errMsg = "영문을 포함하여 비밀번호를 설정하십시오.";
        }
        if(!a_newPwd.equals(a_oldPwd)==true){
            _errMsg = "새 비밀번호와 확인 비밀번호가 일치하지 않습니다.";
        } else if(a_email.length() < 1 || a_newPwd.length() < 1 || a_oldPwd.length() < 1){
            _errMsg = "비밀번호 공란을 채워주십시오.";
        }

        if(_errMsg != null){
            // reopen the password dialog with the values entered so far
            DialogHelper2.showDialog(this, "비빌번호 변경", _errMsg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showPasswordDialog(a_email, a_newPwd, a_oldPwd);
                }
            });
            // Callers stop on ERR_RET; the reopened alert is the only way back to editing.
            return(ERR_RET);
        }

        return OK_RET;
    }
}

/*
 * Builds a non-cancelable, full-width message dialog from the dialog_auth_default layout. Its
 * title, message and two buttons are public fields that callers fill in. Both buttons start
 * hidden. setOkListener reveals the OK button and wires it so that a tap dismisses the dialog
 * before the caller's listener is called.
 */
package app.auth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import kr.co.solveza.ionepass.R;

public class AuthMessageDialog extends Dialog {

    public View contentView;
    public Button okButton;
    public Button cancelButton;
    public TextView titleView;
    public TextView messageView;

    public AuthMessageDialog(Context context) {
        super(context, R.style.fullScreenDialog);

        // This must run before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.contentView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_auth_default, null, false);
        setContentView(this.contentView);


        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        this.titleView = (TextView) findViewById(R.id.title);
        this.messageView = (TextView) findViewById(R.id.message);
        this.okButton = (Button) findViewById(R.id.btn_ok);
        // Both buttons are hidden here and back-cancel is turned off below. The user therefore
        // cannot close the dialog until a caller reveals a button, for example through
        // setOkListener.
        this.okButton.setVisibility(View.GONE);
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        this.cancelButton.setVisibility(View.GONE);


        this.setCancelable(false);


    }

    public AuthMessageDialog setOkListener(final DialogInterface.OnClickListener listener) {
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(AuthMessageDialog.this, 0);
            }
        });
        this.okButton.setVisibility(View.VISIBLE);
        return this;
    }
}

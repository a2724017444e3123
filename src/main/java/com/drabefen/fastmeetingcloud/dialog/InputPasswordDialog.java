/*
 * Prompt that cannot be cancelled, built on the standard layout with a masked text field and a
 * hidden error line. The buttons have no handlers until addButtonCallback. Then cancel closes the
 * dialog and reports it. OK rejects an empty field by showing the prompt text as an error and
 * keeping the dialog open; otherwise it closes the dialog and passes the text on.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

/**
 * 进入会议室时输入会议室密码
 */
public class InputPasswordDialog extends Dialog {

    private final EditText passwordEdit;
    private final TextView errorView;
    private final Button cancelButton;
    private final Button okButton;

    public InputPasswordDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        setContentView(R.layout.fsmeeting_dialog_standard);
        // Back and outside taps are ignored, so once a callback is set only the two buttons close
        // the dialog.
        setCancelable(false);
        ((TextView) findViewById(R.id.dialog_title)).setText(R.string.fsmeeting_input_room_password);
        findViewById(R.id.dialog_content).setVisibility(View.GONE);
        findViewById(R.id.dialog_check).setVisibility(View.GONE);
        passwordEdit = findViewById(R.id.dialog_edit);
        // The text class with the password variation masks the typed characters.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        errorView = findViewById(R.id.dialog_error);
        errorView.setVisibility(View.GONE);
        cancelButton = findViewById(R.id.dialog_left_button);
        okButton = findViewById(R.id.dialog_right_button);
        cancelButton.setText(R.string.cancel);
        okButton.setText(R.string.ok);
    }

    public void addButtonCallback(ButtonCallback callback) {
        cancelButton.setOnClickListener(v -> {
            // The dialog is already closed when either callback runs.
            dismiss();
            callback.cancelOnClick();
        });
        okButton.setOnClickListener(v -> {
            String password = passwordEdit.getText().toString();
            // Only the empty string is rejected. The text is not trimmed, so "  " passes and is
            // sent as two spaces.
            if (password.isEmpty()) {
                setError(getContext().getString(R.string.fsmeeting_input_room_password));
                return;
            }
            dismiss();
            callback.okOnClick(password);
        });
    }

    public void setError(String error) {
        // Shows the message in the error line, which starts hidden.
        errorView.setText(error);
        errorView.setVisibility(View.VISIBLE);
    }

    public interface ButtonCallback {
        void okOnClick(String password);

        void cancelOnClick();
    }
}

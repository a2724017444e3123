/*
 * Reuses the standard layout with the group-name title, leaving only the text field and the Cancel
 * and OK buttons. Until setOnClickListener is called the buttons do nothing. After that they only
 * call the listener, which reads getContent and dismisses as it needs.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

/**
 * 输入群组名称的对话框
 */
public class EditTextDialog extends Dialog {

    private final EditText editText;
    private final Button leftButton;
    private final Button rightButton;

    public EditTextDialog(Context context) {
        super(context, R.style.NormalDialog);
        setContentView(R.layout.fsmeeting_dialog_standard);
        ((TextView) findViewById(R.id.dialog_title)).setText(R.string.fsmeeting_group_name);
        findViewById(R.id.dialog_content).setVisibility(View.GONE);
        findViewById(R.id.dialog_error).setVisibility(View.GONE);
        findViewById(R.id.dialog_check).setVisibility(View.GONE);
        editText = findViewById(R.id.dialog_edit);
        leftButton = findViewById(R.id.dialog_left_button);
        rightButton = findViewById(R.id.dialog_right_button);
        leftButton.setText(R.string.cancel);
        rightButton.setText(R.string.ok);
    }

    public String getContent() {
        // Trims surrounding spaces: "  Team A " gives "Team A", and blank input gives an empty
        // string.
        return editText.getText().toString().trim();
    }

    public void setOnClickListener(IOnClickListener listener) {
        // The listener must be non-null; clicks never dismiss the dialog by themselves.
        leftButton.setOnClickListener(v -> listener.leftButtonClick(this));
        rightButton.setOnClickListener(v -> listener.rightButtonClick(this));
    }

    public interface IOnClickListener {
        void leftButtonClick(EditTextDialog dialog);

        void rightButtonClick(EditTextDialog dialog);
    }
}

/*
 * The shared layout also holds an edit field, an error line and a checkbox. They are hidden here,
 * so subclasses start with a plain two-button message box and reuse the protected views. The
 * buttons have no handlers until setButtonClickListener is called or a subclass sets them.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

/**
 * 标题、内容与左右两个按钮的对话框
 */
public class StandardDialog extends Dialog {

    protected TextView titleView;
    protected TextView contentView;
    protected Button leftButton;
    protected Button rightButton;

    public StandardDialog(Context context) {
        // Defaults to the NormalDialog theme.
        this(context, R.style.NormalDialog);
    }

    public StandardDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.fsmeeting_dialog_standard);
        titleView = findViewById(R.id.dialog_title);
        contentView = findViewById(R.id.dialog_content);
        leftButton = findViewById(R.id.dialog_left_button);
        rightButton = findViewById(R.id.dialog_right_button);
        findViewById(R.id.dialog_edit).setVisibility(View.GONE);
        findViewById(R.id.dialog_error).setVisibility(View.GONE);
        findViewById(R.id.dialog_check).setVisibility(View.GONE);
    }

    public void setButtonClickListener(IButtonClickListener listener) {
        // Passes on the clicked View. Neither button dismisses, so the listener has to.
        leftButton.setOnClickListener(listener::onLeftButtonClick);
        rightButton.setOnClickListener(listener::onRightButtonClick);
    }

    public interface IButtonClickListener {
        void onLeftButtonClick(View v);

        void onRightButtonClick(View v);
    }
}

/*
 * Reuses StandardDialog with a tip title and the need-speaker message. It hides the left button,
 * so the right OK button, which only dismisses, is the only way out.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.view.View;

import com.drabefen.fastmeetingcloud.R;

/**
 * 提示需要主讲权限的对话框，只有一个确定按钮
 */
public class ApplyMainDialog extends StandardDialog {

    public ApplyMainDialog(Context context) {
        super(context);
        titleView.setText(R.string.login_tip);
        contentView.setText(R.string.fsmeeting_need_main_speaker);
        leftButton.setVisibility(View.GONE);
        rightButton.setText(R.string.ok);
        rightButton.setOnClickListener(v -> dismiss());
    }

    /**
     * Replaces the message and returns this, so it can be chained before show().
     */
    public ApplyMainDialog setMsgText(int resId) {
        contentView.setText(resId);
        return this;
    }
}

/*
 * Only sets texts: left is "not save", right is "save". Clicks come through
 * setButtonClickListener; without it the buttons do nothing.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;

import com.drabefen.fastmeetingcloud.R;

/**
 * 关闭白板前询问是否保存
 */
public class SaveWbDialog extends StandardDialog {

    public SaveWbDialog(Context context) {
        super(context);
        titleView.setText(R.string.login_tip);
        contentView.setText(R.string.fsmeeting_save_wb_tip);
        leftButton.setText(R.string.fsmeeting_not_save);
        rightButton.setText(R.string.fsmeeting_save);
    }
}

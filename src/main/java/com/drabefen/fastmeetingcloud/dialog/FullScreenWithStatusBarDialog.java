/*
 * Uses the same style as the bottom menus but stretches the window to MATCH_PARENT in both
 * directions in the constructor. It keeps context and the caller's isPortrait flag for subclasses,
 * which call the init hooks themselves.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.drabefen.fastmeetingcloud.R;

/**
 * 铺满屏幕（保留状态栏）的对话框
 */
public abstract class FullScreenWithStatusBarDialog extends Dialog {

    protected Context context;
    protected boolean isPortrait;

    public FullScreenWithStatusBarDialog(Context context, boolean isPortrait) {
        super(context, R.style.dialog_bottom_full);
        this.context = context;
        this.isPortrait = isPortrait;
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    protected abstract void initViews();

    protected abstract void initValues();

    protected abstract void initListener();
}

/*
 * Base for menu dialogs that use the dialog_bottom_full style. Callers show it through
 * show(isPortrait), which first rewrites the window's gravity and size for the orientation and
 * then shows the dialog. Subclasses must call the init hooks themselves.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.drabefen.fastmeetingcloud.R;

/**
 * 从底部（横屏时从右侧）弹出的菜单对话框
 */
public abstract class BottomMenuDialog extends Dialog {

    protected Context context;

    public BottomMenuDialog(Context context) {
        super(context, R.style.dialog_bottom_full);
        this.context = context;
    }

    protected abstract void initViews();

    protected abstract void initValues();

    protected abstract void initListener();

    public void show(boolean isPortrait) {
        updateLayoutByOrientation(isPortrait);
        show();
    }

    /**
     * 竖屏贴底部铺满宽度，横屏贴右侧铺满高度
     */
    public void updateLayoutByOrientation(boolean isPortrait) {
        // Without a window there is nothing to lay out, so the call changes nothing.
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (isPortrait) {
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            // Gravity.END follows layout direction: the right edge in left-to-right locales, the
            // left edge in right-to-left ones.
            params.gravity = Gravity.END;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        // The changed params reach the window only when they are set back here.
        window.setAttributes(params);
    }
}

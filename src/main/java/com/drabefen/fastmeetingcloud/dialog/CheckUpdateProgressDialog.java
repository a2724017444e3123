/*
 * A progress dialog for update checks that ignores touches outside it. The back key is swallowed
 * while a cancel is in progress, handed to the registered callback if there is one, or given the
 * default handling. Each show clears the canceling flag.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 类说明：检查版本更新进度框
 */

public class CheckUpdateProgressDialog extends ProgressDialog {
    private OnBackPressedCallback mCallback;
    private boolean mCanceling = false;

    public CheckUpdateProgressDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    public void setOnBackPressedCallback(OnBackPressedCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 标记是否在取消下载更新过程中，true为取消过程中，false相反
     * @param canceling
     */
    public void setCanceling(boolean canceling) {
        this.mCanceling = canceling;
    }

    @Override
    public void show() {
        // Clearing the flag here keeps a cancel from an earlier showing from blocking back in this
        // one.
        setCanceling(false);
        super.show();
    }

    @Override
    public void onBackPressed() {
        // While canceling, back is dropped entirely: neither the callback nor the default dismiss
        // runs.
        if (mCanceling) {
            return;
        }

        if (null != mCallback) {
            mCallback.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    public interface OnBackPressedCallback {
        /**
         * 处理onBackPressed事件
         */
        void onBackPressed();
    }
}

/*
 * Fills the base update dialog from an UpdateResponse. "Later" calls the constructor's callback.
 * "Update now" adds nothing to the base, which already opens the URL and closes the dialog.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;

import com.drabefen.fastmeetingcloud.model.update.UpdateResponse;

/**
 * 私有服务器给出的升级提示：升级打开下载地址；稍后（非强制升级时）继续进入
 */
public class PrivateUpdateDialog extends UpdateDialog {

    private final DialogDismissCallback dismissCallback;

    public PrivateUpdateDialog(Activity activity, int themeResId, DialogDismissCallback callback) {
        super(activity, themeResId);
        this.dismissCallback = callback;
    }

    public void setUpdateResponse(UpdateResponse response) {
        // Passes the version, force flag and URL. A forced update hides "later", so the callback
        // cannot be reached.
        showUpdate(response.getVersion(), response.isForce(), response.getUrl());
    }

    @Override
    void onLater() {
        dismissCallback.dismiss();
    }

    @Override
    void onUpdate() {
    }

    public interface DialogDismissCallback {
        void dismiss();
    }
}

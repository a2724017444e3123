/*
 * Fills the base update dialog from an UpdateResultDto and tells an optional callback whether the
 * caller may continue: true after "later", false after "update now". With no callback set, both
 * buttons only do what the base does.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;

import com.drabefen.fastmeetingcloud.model.updatecenter.UpdateResultDto;

/**
 * 升级中心的升级提示：稍后（非强制升级时）可继续；强制升级时只能去升级，不能继续
 */
public class PublicUpdateDialog extends UpdateDialog {

    private DismissCallback dismissCallback;

    public PublicUpdateDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    public void setDismissCallback(DismissCallback callback) {
        this.dismissCallback = callback;
    }

    public void setUpdateResponse(UpdateResultDto result) {
        showUpdate(result.getVersion(), result.isForceUpdate(), result.getUrl());
    }

    @Override
    void onLater() {
        // A null callback is allowed; the choice is then dropped.
        if (dismissCallback != null) {
            dismissCallback.canContinueAfterDismiss(true);
        }
    }

    @Override
    void onUpdate() {
        if (dismissCallback != null) {
            dismissCallback.canContinueAfterDismiss(false);
        }
    }

    public interface DismissCallback {
        void canContinueAfterDismiss(boolean canContinue);
    }
}

/*
 * Static checks used when receiving meeting data, plus a prompt that sends the user to this app's
 * system settings page.
 */
package com.drabefen.fastmeetingcloud.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.manager.model.VideoModel;
import com.drabefen.manager.util.ScreenDeskUtil;

/**
 * 接收数据的规则：应用是否在前台、是否接收视频；缺权限时引导去设置
 */
public final class ReceiveDataRules {

    private ReceiveDataRules() {
    }

    public static boolean isAppForeground() {
        // Foreground is simply the negation of the ScreenDeskUtil.isBackDesk flag, read at call
        // time.
        return !ScreenDeskUtil.isBackDesk;
    }

    public static boolean isReceiveVideoEnable() {
        return VideoModel.getInstance().isReceiveVideo();
    }

    public static void showGotoSettingDialog(Context context) {
        // context should be an Activity: the dialog is built on it, and the settings intent gets
        // no FLAG_ACTIVITY_NEW_TASK.
        DoubleButtonDialog.initInstance(context)
                .setTitle(context.getString(R.string.login_tip))
                .setContentData(context.getString(R.string.fsmeeting_goto_setting))
                .setLeftButtonText(context.getString(R.string.cancel))
                .setRightButtonText(context.getString(R.string.ok))
                .setListener(new DoubleButtonDialog.IOnClickListener() {
                    @Override
                    public void leftButtonClick(android.app.Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void rightButtonClick(android.app.Dialog dialog) {
                        dialog.dismiss();
                        // Opens the system details page for this app's own package, identified by
                        // a package URI.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                })
                .initShow();
    }
}

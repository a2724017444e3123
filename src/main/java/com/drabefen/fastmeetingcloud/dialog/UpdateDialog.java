/*
 * Base for update prompts that cannot be cancelled. Subclasses call showUpdate with the version,
 * force flag and URL, and get onLater or onUpdate after the dialog closes. "Later" only dismisses;
 * "update now" first opens the URL with ACTION_VIEW when one is set.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.drabefen.fastmeetingcloud.R;

/**
 * 升级提示：内容写出新版本；稍后（强制升级时不显示）与立即升级（打开下载地址）
 */
abstract class UpdateDialog extends StandardDialog {

    private String url;

    UpdateDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        // Back cannot close it, so a forced update leaves only the update button.
        setCancelable(false);
        titleView.setText(R.string.fsmeeting_update_title);
        leftButton.setText(R.string.fsmeeting_update_later);
        rightButton.setText(R.string.fsmeeting_update_now);
        leftButton.setOnClickListener(v -> {
            dismiss();
            onLater();
        });
        rightButton.setOnClickListener(v -> {
            // Before showUpdate the url is null, and the button only closes the dialog.
            if (url != null) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            dismiss();
            onUpdate();
        });
    }

    /** The version offered and where to download it; a forced update cannot be put off. */
    void showUpdate(String version, boolean force, String url) {
        this.url = url;
        // Formats the content resource with version as its argument.
        contentView.setText(getContext().getString(R.string.fsmeeting_update_content, version));
        leftButton.setVisibility(force ? View.GONE : View.VISIBLE);
    }

    /** After "later" closed the dialog. */
    abstract void onLater();

    /** After "update now" opened the download address and closed the dialog. */
    abstract void onUpdate();
}

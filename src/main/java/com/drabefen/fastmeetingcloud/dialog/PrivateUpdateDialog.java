package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.update.UpdateResponse;

/**
 * 私有服务器给出的升级提示：升级打开下载地址；稍后（非强制升级时）继续进入
 */
public class PrivateUpdateDialog extends Dialog {

    private final TextView contentView;
    private final Button laterButton;
    private final Button updateButton;
    private final DialogDismissCallback dismissCallback;
    private UpdateResponse response;

    public PrivateUpdateDialog(Activity activity, int themeResId, DialogDismissCallback callback) {
        super(activity, themeResId);
        this.dismissCallback = callback;
        setContentView(R.layout.fsmeeting_dialog_standard);
        setCancelable(false);
        ((TextView) findViewById(R.id.dialog_title)).setText(R.string.fsmeeting_update_title);
        contentView = findViewById(R.id.dialog_content);
        findViewById(R.id.dialog_edit).setVisibility(View.GONE);
        findViewById(R.id.dialog_error).setVisibility(View.GONE);
        findViewById(R.id.dialog_check).setVisibility(View.GONE);
        laterButton = findViewById(R.id.dialog_left_button);
        updateButton = findViewById(R.id.dialog_right_button);
        laterButton.setText(R.string.fsmeeting_update_later);
        updateButton.setText(R.string.fsmeeting_update_now);
        laterButton.setOnClickListener(v -> {
            dismiss();
            dismissCallback.dismiss();
        });
        updateButton.setOnClickListener(v -> {
            if (response != null && response.getUrl() != null) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.getUrl())));
            }
            dismiss();
        });
    }

    public void setUpdateResponse(UpdateResponse response) {
        this.response = response;
        contentView.setText(getContext().getString(R.string.fsmeeting_update_content, response.getVersion()));
        laterButton.setVisibility(response.isForce() ? View.GONE : View.VISIBLE);
    }

    public interface DialogDismissCallback {
        void dismiss();
    }
}

package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.updatecenter.UpdateResultDto;

/**
 * 升级中心的升级提示：稍后（非强制升级时）可继续；强制升级时只能去升级，不能继续
 */
public class PublicUpdateDialog extends Dialog {

    private final TextView contentView;
    private final Button laterButton;
    private final Button updateButton;
    private DismissCallback dismissCallback;
    private UpdateResultDto result;

    public PublicUpdateDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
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
            if (dismissCallback != null) {
                dismissCallback.canContinueAfterDismiss(true);
            }
        });
        updateButton.setOnClickListener(v -> {
            if (result != null && result.getUrl() != null) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getUrl())));
            }
            dismiss();
            if (dismissCallback != null) {
                dismissCallback.canContinueAfterDismiss(false);
            }
        });
    }

    public void setDismissCallback(DismissCallback callback) {
        this.dismissCallback = callback;
    }

    public void setUpdateResponse(UpdateResultDto result) {
        this.result = result;
        contentView.setText(getContext().getString(R.string.fsmeeting_update_content, result.getVersion()));
        laterButton.setVisibility(result.isForceUpdate() ? View.GONE : View.VISIBLE);
    }

    public interface DismissCallback {
        void canContinueAfterDismiss(boolean canContinue);
    }
}

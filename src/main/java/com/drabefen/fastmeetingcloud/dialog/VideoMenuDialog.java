/*
 * Bottom menu with one entry. setNeedBroadCastVideo chooses both the label and the value the click
 * passes to CameraDeviceController, and the click closes the menu first. Until it is called, the
 * flag is false.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.manager.model.CameraDeviceController;

/**
 * 视频菜单：广播或停止广播本地视频
 */
public class VideoMenuDialog extends BottomMenuDialog {

    TextView broadcastTextView;
    private boolean needBroadCastVideo;

    public VideoMenuDialog(Context context) {
        super(context);
        setContentView(R.layout.fsmeeting_dialog_video_menu);
        broadcastTextView = findViewById(R.id.video_broadcast_textview);
        initViews();
        initValues();
        initListener();
    }

    public void setNeedBroadCastVideo(Boolean need) {
        // A null Boolean counts as false and gives the stop-broadcast label.
        this.needBroadCastVideo = need != null && need;
        broadcastTextView.setText(needBroadCastVideo ? R.string.fsmeeting_broadcast_video
                : R.string.fsmeeting_stop_broadcast_video);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initValues() {
    }

    @Override
    protected void initListener() {
        broadcastTextView.setOnClickListener(v -> {
            dismiss();
            // Passes the same flag that chose the label.
            CameraDeviceController.getInstance().broadcastLocalVideo(needBroadCastVideo);
        });
    }
}

/*
 * The view gets its presenter through setPresenter and can launch Intents. The presenter follows
 * start and onStop, handles clicks, takes forwarded onActivityResult values and receives
 * vncViewMPNotify.
 */
package com.drabefen.fastmeetingcloud.contract;

import android.content.Intent;
import android.view.View;

/**
 * 发送屏幕共享
 */
public interface IShareVncSendContract {

    interface IShareVncSendView {
        void setPresenter(IShareVncSendPresenter presenter);

        void startActivity(Intent intent);
    }

    interface IShareVncSendPresenter {
        void start();

        void onStop();

        void onClick(View view);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void vncViewMPNotify();
    }
}

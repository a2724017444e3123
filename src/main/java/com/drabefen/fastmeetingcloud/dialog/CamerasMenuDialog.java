/*
 * A bottom menu for the local user's camera that offers the front camera, the rear camera and a
 * close option. The constructor inflates the layout and then runs findView, initViews, initValues
 * and initListener in that order, so every view exists before it is configured. Each show repaints
 * the item icons from the local user's video state and from CameraDeviceController's rear flag,
 * and then registers a MainAndVideoListener with UserModel. Dismiss unregisters that listener. Any
 * item click dismisses the menu first, then logs an analytics event and switches or stops the
 * camera.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.manager.model.BaseUser;
import com.drabefen.manager.model.CameraDeviceController;
import com.drabefen.manager.model.UserHelper;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.VideoModel;
import com.drabefen.manager.util.DensityUtil;
import com.wbtech.ums.UmsAgent;

/**
 * Description :  [摄像头选择框]
 */

public class CamerasMenuDialog extends BottomMenuDialog implements View.OnClickListener {
    TextView frontTextView;
    TextView backTextView;
    LinearLayout backCameraContainer;
    LinearLayout closeCameraContainer;
    TextView closeTextView;
    private MainAndVideoListener listener;

    private Resources res;

    public CamerasMenuDialog(Context context) {
        super(context);

        res = context.getResources();
        setContentView(R.layout.fsmeeting_dialog_cameras_menu);
        findView();
        initViews();
        initValues();
        initListener();
    }

    private void findView() {

        frontTextView = findViewById(R.id.front_camera_textview);
        backTextView = findViewById(R.id.back_camera_textview);
        backCameraContainer = findViewById(R.id.back_camera_linearlayout);
        closeTextView = findViewById(R.id.close_camera_textview);
        closeCameraContainer = findViewById(R.id.close_camera_linearlayout);
    }

    @Override
    protected void initViews() {
        // The rear-camera row is hidden on devices that report a single camera. This check runs
        // once, at construction.
        backCameraContainer.setVisibility(CameraDeviceController.getInstance().hasMultipleCameras() ?
                View.VISIBLE : View.GONE);
    }

    @Override
    protected void initValues() {
        // One listener instance is kept per dialog so that show can add it and dismiss can remove
        // that same instance.
        listener = new MainAndVideoListener();
    }

    @Override
    protected void initListener() {
        frontTextView.setOnClickListener(this);
        backTextView.setOnClickListener(this);
        closeTextView.setOnClickListener(this);
    }


    @Override
    public void show() {
        // 统计视频按钮的点击情况
        UmsAgent.onEvent(context, "cam_menu_load");

        // Icons and the close row are refreshed before super.show(), so the menu opens with the
        // current selection. The listener is added only afterwards, so updates arrive only while
        // the menu is visible.
        dealCameraTextViewState();
        super.show();

        UserModel.getInstance().addUserStateUpdateListener(listener);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // This pairs with the registration in show. Since every click calls dismiss first, the
        // listener is removed before any camera action runs.
        UserModel.getInstance().removeUserStateUpdateListener(listener);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    @Override
    public void onClick(View v) {
        dismiss();

        int id = v.getId();
        if (id == R.id.front_camera_textview) {
            dealFrontCamera();
        } else if (id == R.id.back_camera_textview) {
            dealBackCamera();
        } else if (id == R.id.close_camera_textview) {
            dealCloseCamera();
        }
    }

    private void dealFrontCamera() {
        UmsAgent.onEvent(context, "cam_menu_fore");

        setFrontTextViewState(true);
        // true selects the front camera; dealBackCamera passes false for the rear one.
        CameraDeviceController.getInstance().switchRearAndFrontCamera(true);
    }

    private void dealBackCamera() {
        UmsAgent.onEvent(context, "cam_menu_back");

        setBackTextViewState(true);
        CameraDeviceController.getInstance().switchRearAndFrontCamera(false);
    }

    private void dealCloseCamera() {
        UmsAgent.onEvent(context, "cam_menu_close");

        setFrontTextViewState(false);
        setBackTextViewState(false);

        // If the local user is broadcasting (isVideoDone), only the broadcast is stopped.
        // Otherwise, if the user is only watching their own video, that video is removed by user
        // ID with a second argument of 0, and the camera is reset to front.
        BaseUser local = UserModel.getInstance().getLocalUser();
        if (local.isVideoDone()) {
            CameraDeviceController.getInstance().broadcastLocalVideo(false);
        } else if (local.hasWatchVideo()) {
            VideoModel.getInstance().removeVideoById(local.getUserID(),
                    (byte)0);
            CameraDeviceController.getInstance().switchRearAndFrontCamera(true);
        }
    }

    /**
     * 根据当前的摄像头的状态，设置各按钮的状态
     */
    private void dealCameraTextViewState() {

        updateItemViewLayout();

        BaseUser local = UserModel.getInstance().getLocalUser();

        // With neither broadcast nor self-watch active, both icons show unselected. Otherwise
        // exactly one is selected, chosen by isRearCamera.
        if (!local.isVideoDone() && !local.hasWatchVideo()) {
            setFrontTextViewState(false);
            setBackTextViewState(false);
        } else {
            if (!CameraDeviceController.getInstance().isRearCamera()) {
                setFrontTextViewState(true);
                setBackTextViewState(false);
            } else {
                setFrontTextViewState(false);
                setBackTextViewState(true);
            }
        }
    }

    /**
     * The camera items are repositioned only when the close row's visibility actually flips. The
     * old visibility is read before setCloseViewVisible changes it, so the two can be compared.
     */
    private void updateItemViewLayout() {
        int closeViewVisibility = closeCameraContainer.getVisibility();
        int newVisibility = setCloseViewVisible();
        if (closeViewVisibility != newVisibility) {
            if (newVisibility == View.VISIBLE) {
                // With the close row visible, both camera items are centred with zero margins.
                setViewLayoutParams(frontTextView, Gravity.CENTER_HORIZONTAL,
                        new int[]{0, 0, 0, 0});
                setViewLayoutParams(backTextView, Gravity.CENTER_HORIZONTAL,
                        new int[]{0, 0, 0, 0});
            } else {
                // With the close row gone, the front item is pushed to its end and the back item
                // to its start. Each gets a 35 dp margin, converted to pixels for the current
                // density, on the side facing the centre.
                int margin2Center = DensityUtil.dp2pxOver(context, 35.0F);
                setViewLayoutParams(frontTextView, Gravity.END,
                        new int[]{0, 0, margin2Center, 0});
                setViewLayoutParams(backTextView, Gravity.START,
                        new int[]{margin2Center, 0, 0, 0});
            }
        }
    }

    private void setViewLayoutParams(View view, int gravity, int[] margins) {
        // The cast requires each item's parent to be a LinearLayout. The margins array is read as
        // left, top, right, bottom, the order setMargins takes.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = gravity;
        layoutParams.setMargins(margins[0], margins[1], margins[2], margins[3]);
        view.setLayoutParams(layoutParams);
    }

    /**
     * This both applies the visibility and returns it, so updateItemViewLayout can compare it with
     * the previous value.
     */
    private int setCloseViewVisible() {
        int visibility = shouldShowCloseVideoView() ? View.VISIBLE : View.GONE;
        closeCameraContainer.setVisibility(visibility);
        return visibility;
    }

    private boolean shouldShowCloseVideoView() {
        BaseUser local = UserModel.getInstance().getLocalUser();
        // && binds tighter than ||. The close row shows for a broadcaster holding the highest
        // permission, or for a user watching their own video without broadcasting. A broadcaster
        // without that permission gets false.
        return (local.checkHighestPermission() && local.isVideoDone())
                || local.hasWatchVideo() && !local.isVideoDone();
    }

    private int getTextColorBySelect(boolean select) {
        return select ?
                res.getColor(R.color.pop_tv_select_color) : res.getColor(R.color.textColorGray_666666);

    }

    private void setFrontTextViewState(boolean select) {

        setTextViewTopDrawable(frontTextView, R.drawable.menu_video_frontcamera_sel,
                R.drawable.fsmeeting_front_camera_state, select);
    }

    /**
     * Bounds must be set because setCompoundDrawables draws a drawable at its existing bounds.
     * Here the bounds are sized to the drawable's minimum width and height.
     */
    private void setTextViewTopDrawable(TextView textView, int selectDrawableId, int defaultDrawableId, boolean select){
        Drawable drawable;
        if (select) {
            drawable = res.getDrawable(selectDrawableId);
        } else {
            drawable = res.getDrawable(defaultDrawableId);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    private void setBackTextViewState(boolean select) {
        setTextViewTopDrawable(backTextView, R.drawable.menu_video_rearcamera_sel,
                R.drawable.fsmeeting_back_camera_state, select);
    }

    /**
     * The listener is registered with mask 96 and delivered on the main thread. Type 64 refreshes
     * the close-row layout; every other type goes to the video check.
     */
    private class MainAndVideoListener extends UserHelper.UserStateUpdateListener {
        private MainAndVideoListener() {
            // 96: 主讲与视频状态变化
            super(96, UserHelper.UserStateUpdateListener.ThreadMode.MAIN);
        }

        @Override
        public void onUserStateUpdate(int type, BaseUser localUser, BaseUser[] users) {
            // 64: 主讲状态变化
            if (type == 64) {
                onUserMainSpeakerChanged(localUser);
            } else {
                onUserVideoChanged(localUser);
            }
        }

        private void onUserMainSpeakerChanged(BaseUser localUser) {
            updateItemViewLayout();
        }

        private void onUserVideoChanged(BaseUser local) {
            // The menu closes itself while showing once the local user is an attender with no
            // video, since its camera options then no longer apply.
            if (local.isLocalUser() && local.isAttender() && local.isVideoNone()
                    && CamerasMenuDialog.this.isShowing()) {
                CamerasMenuDialog.this.dismiss();
            }
        }
    }
}

/*
 * Runs local screen sharing. An EventBus request binds VncSendService, and the bound binder asks
 * the activity for capture permission. The permission result with request code 123 then starts
 * capture, tells VncSendModel and sends the user to the home screen. Sharing ends through
 * stopSendVnc in several cases: the stop button, event types 111 or 108, the local user losing
 * main-speaker state, the VNC virtual user reporting done, or the meeting layout leaving screen
 * data. These paths share myBinder and isConnected, and start() must register the event and model
 * listeners before requests can arrive.
 */
package com.drabefen.fastmeetingcloud.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.contract.IShareVncSendContract;
import com.drabefen.fastmeetingcloud.model.ReceiveDataRules;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.MeetingUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.application.BaseApplication;
import com.drabefen.manager.model.BaseUser;
import com.drabefen.manager.model.CameraDeviceController;
import com.drabefen.manager.model.MeetingInfo;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.UserHelper;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.share.VncRecvModel;
import com.drabefen.manager.share.VncSendModel;
import com.drabefen.manager.share.VncSendService;
import com.drabefen.manager.util.AppUtils;
import com.drabefen.manager.util.ScreenDeskUtil;
import com.drabefen.manager.util.ServiceNotificationUtils;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.wbtech.ums.UmsAgent;

import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareVncSendPresenterImpl implements IShareVncSendContract.IShareVncSendPresenter
        , VncRecvModel.VNCStateChangeListener {

    /**
     * Set in onServiceConnected and cleared on disconnect; a non-null binder together with
     * VncSendModel.isVnc() is how the presenter tells that a share is already running.
     */
    private VncSendService.MyBinder myBinder;
    /**
     * Event name reported by toHome(); each request overwrites it with the event's string, so the
     * latest request decides what is logged.
     */
    private String successfulShareEvent = "share_menu_screen_success";
    private MainSpeakListener listener = new MainSpeakListener();
    private MeetingModelObserver meetingModelObserver = new MeetingModelObserver();
    /**
     * Holds the result of bindService so that unbindService() only unbinds after a bind that
     * succeeded, and is reset after unbinding.
     */
    private boolean isConnected = false;
    /**
     * Created on the constructing thread's looper; runs the one-second delays for the home intent
     * and the full-screen broadcast.
     */
    private Handler handler = new Handler();
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Sharpness is set before requestVnc so the permission request uses the resolution
            // MeetingUtils returns for argument 1; a false return leaves the service bound and
            // only shows a toast.
            myBinder = (VncSendService.MyBinder) binder;
            myBinder.setVncSharpness(MeetingUtils.getVncShareResolution(1));
            if (!myBinder.requestVnc(((Fragment) shareVncSendView).getActivity())) {
                ToastUtils.shortToast(((Fragment) shareVncSendView).getActivity(),
                        BaseApplication.getContext().getString(R.string.not_support_share));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            myBinder.stopVnc();
            myBinder = null;
        }
    };
    private IShareVncSendContract.IShareVncSendView shareVncSendView;

    /**
     * Registers as the VncRecvModel state listener here rather than in start(), so vncStateChange
     * can be called before start().
     */
    public ShareVncSendPresenterImpl(IShareVncSendContract.IShareVncSendView shareVncSendView) {
        this.shareVncSendView = shareVncSendView;
        shareVncSendView.setPresenter(this);
        VncRecvModel.getInstance().setVncStateChangeListener(this);
    }

    @Override
    public void start() {
        EventBus.getDefault().register(this);
        // The same observer instance is added on every start() call and removed in onStop().
        MeetingModel.getInstance().addObserver(meetingModelObserver);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        MeetingModel.getInstance().deleteObserver(meetingModelObserver);
        // Stopping here means any running share ends whenever the presenter stops.
        stopSendVnc();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.vnc_stop_button) {
            stopSendVnc();
        } else if (id == R.id.container_ll) {
            // A tap on the container only posts event type 217.
            EventBus.getDefault().post(new BaseDto(217));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 123 with RESULT_OK and non-null data starts sharing; any other result,
        // such as a refused permission, goes to cancelSendVnc. Receiving from the virtual user is
        // stopped before local capture begins.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK && data != null) {
            VncRecvModel.getInstance().stopRecvVirtualUserVnc();
            startSendVnc(resultCode, data);
            broadcastFullScreenModeDelayed();
        } else {
            cancelSendVnc();
        }
    }

    private void broadcastFullScreenModeDelayed() {
        // The data layout is broadcast at once. Full screen is requested 1000 ms later, and only
        // if the local user is still main speaker and still sharing, so a share stopped within
        // that second does not force full screen.
        MeetingModel.getInstance().broadcastLayoutMode(RoomWndState.LayoutMode.LAYOUT_MODE_DATA);
        handler.postDelayed(() -> {
            if (UserModel.getInstance().getLocalUser().isMainSpeakerDone() && VncSendModel.getInstance().isVnc()) {
                MeetingModel.getInstance().broadcastFullScreenMode(RoomWndState.LayoutMode.LAYOUT_MODE_DATA,
                        MeetingModel.FullType.DATA_FULL_SCREEN);
            }
        }, 1000L);
    }

    private void requestSendVnc(String successfulShareEvent) {
        this.successfulShareEvent = successfulShareEvent;
        // A repeated request while already sharing only logs the event and goes home; otherwise
        // the service is bound and the flow continues in onServiceConnected and then
        // onActivityResult.
        if (myBinder != null && VncSendModel.getInstance().isVnc()) {
            toHome();
        } else {
            Intent intent = new Intent(((Fragment) shareVncSendView).getActivity(), VncSendService.class);
            isConnected = ((Fragment) shareVncSendView).getActivity()
                    .bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
        // The main-speaker listener is added on every request and removed in stopSendVnc.
        UserModel.getInstance().addUserStateUpdateListener(listener);
    }

    private void broadcastLayoutAfterStopVnc() {
        RoomWndState currentRoomWndState = MeetingModel.getInstance().getCurrentRoomWndState();
        // Clearing the full-area id set drops the full-screen item before the room state is
        // updated and the layout is rebroadcast.
        currentRoomWndState.fullArea.idSet = new byte[0];
        MeetingModel.getInstance().updateRoomWndState(currentRoomWndState);
        // Video layout returns to video mode; every other layout type falls back to normal mode.
        if (MeetingModel.getInstance().getLayoutType() == MeetingModel.LayoutType.VIDEO_LAYOUT) {
            MeetingModel.getInstance().broadcastLayoutMode(RoomWndState.LayoutMode.LAYOUT_MODE_VIDEO);
        } else {
            MeetingModel.getInstance().broadcastLayoutMode(RoomWndState.LayoutMode.LAYOUT_MODE_NORMAL);
        }
    }

    private void unbindService() {
        if (!isConnected) {
            return;
        }
        ((Fragment) shareVncSendView).getActivity().unbindService(connection);
        isConnected = false;
    }

    private void cancelSendVnc() {
        // Does nothing when the fragment has no activity, because unbinding needs it.
        if (((Fragment) shareVncSendView).getActivity() != null) {
            unbindService();
            ToastUtils.shortToast(AppUtils.getAppName()
                    + HstApplication.getContext().getString(R.string.has_no_share_permission));
        }
    }

    private void startSendVnc(int resultCode, Intent data) {
        // Without a bound binder the permission result is ignored. Otherwise capture starts in the
        // service with a notification built from the app name and strings, then the model is
        // notified, the camera is disabled and the user is sent home.
        if (myBinder != null) {
            myBinder.setVncSharpness(MeetingUtils.getVncShareResolution(1));
            myBinder.startVnc(resultCode, data, BaseApplication.getContext().getString(R.string.screen_sharing),
                    ServiceNotificationUtils.buildNotify(((Fragment) shareVncSendView).getActivity(),
                            R.mipmap.fsmeeting_icon_launcher, R.mipmap.fsmeeting_launcher_notification,
                            AppUtils.getAppName()
                                    + HstApplication.getContext().getString(R.string.share_screen_notification),
                            HstApplication.getContext().getString(R.string.sharing_screen_if_stop)
                                    + AppUtils.getAppName()));
            VncSendModel.getInstance().notifyStartSendVnc();
            CameraDeviceController.getInstance().disableCameraAffectedByVnc(true);
            toHome();
        }
    }

    private void stopSendVnc() {
        // The binder is stopped and the layout rebroadcast only for an active share with a bound
        // binder; the listener removal below runs in every case, so repeated calls from onStop and
        // the listeners only repeat that removal.
        if (myBinder != null && VncSendModel.getInstance().isVnc()) {
            myBinder.stopVnc();
            // The camera stays disabled after stopping only when receiving video is not enabled.
            CameraDeviceController.getInstance().disableCameraAffectedByVnc(!ReceiveDataRules.isReceiveVideoEnable());
            if (((Fragment) shareVncSendView).getActivity() != null) {
                unbindService();
            }
            broadcastLayoutAfterStopVnc();
        }
        UserModel.getInstance().removeUserStateUpdateListener(listener);
    }

    // Sends the user to the home screen shortly after sharing starts
    private void toHome() {
        // The event is logged at once; the home intent waits 1000 ms, and if no home activity
        // exists the exception is only printed.
        UmsAgent.onEvent(HstApplication.getContext(), successfulShareEvent);
        handler.postDelayed(() -> {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                shareVncSendView.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }, 1000L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseDto dto) {
        // Type 109 requests a share using the event's string as the log name, and 111 stops it.
        // Type 108 stops it only when its boolean is false and the app is in the foreground.
        if (dto.getType() == 109) {
            requestSendVnc(dto.getStringValue());
        } else if (dto.getType() == 111) {
            stopSendVnc();
        } else if (dto.getType() == 108 && !dto.getBoolValue() && ReceiveDataRules.isAppForeground()) {
            stopSendVnc();
        }
    }

    @Override
    public void vncStateChange(BaseUser user) {
        BaseUser vncVirtualUser = UserModel.getInstance().getVncVirtualUser();
        // All four conditions must hold: the virtual user exists, its VNC is done, the local user
        // is main speaker and a local share is running. The share is then stopped and, if the app
        // was sent to the desktop, MeetingActivity is brought back.
        if (vncVirtualUser != null && vncVirtualUser.isVncDone()
                && UserModel.getInstance().getLocalUser().isMainSpeakerDone() && VncSendModel.getInstance().isVnc()) {
            stopSendVnc();
            if (ScreenDeskUtil.isBackDesk && ((Fragment) shareVncSendView).getActivity() != null) {
                ScreenDeskUtil.returnApp(((Fragment) shareVncSendView).getActivity(),
                        "com.drabefen.fastmeetingcloud.activity.MeetingActivity");
            }
            ToastUtils.shortToast(HstApplication.getContext().getString(R.string.virtual_user_vnc_started));
        }
    }

    @Override
    public void vncViewMPNotify() {

    }

    private class MainSpeakListener extends UserHelper.UserStateUpdateListener {

        private MainSpeakListener() {
            // Registered with state value 64 and main-thread delivery.
            super(64, UserHelper.UserStateUpdateListener.ThreadMode.MAIN);
        }

        @Override
        public void onUserStateUpdate(int state, BaseUser user, BaseUser[] users) {
            // Any delivered update while sharing stops the share once the local user is no longer
            // main speaker.
            if (!UserModel.getInstance().getLocalUser().isMainSpeakerDone() && VncSendModel.getInstance().isVnc()) {
                stopSendVnc();
                if (ScreenDeskUtil.isBackDesk && ((Fragment) shareVncSendView).getActivity() != null) {
                    ScreenDeskUtil.returnApp(((Fragment) shareVncSendView).getActivity(),
                            "com.drabefen.fastmeetingcloud.activity.MeetingActivity");
                }
            }
        }
    }

    private class MeetingModelObserver implements Observer {

        @Override
        public void update(Observable o, Object arg) {
            // Ignored unless sharing. The argument is cast to MeetingInfo, so MeetingModel's
            // notifications must carry one. Video layout stops the share with one toast; any data
            // type other than screen share stops it with another.
            if (!VncSendModel.getInstance().isVnc()) {
                return;
            }
            MeetingInfo meetingInfo = (MeetingInfo) arg;
            if (meetingInfo.layoutType == MeetingModel.LayoutType.VIDEO_LAYOUT) {
                ToastUtils.shortToast(HstApplication.getContext().getString(R.string.share_screen_has_stopped));
                stopSendVnc();
            } else if (meetingInfo.dataActive != MeetingModel.DataActive.DATA_SHARE_SCREEN) {
                ToastUtils.shortToast(HstApplication.getContext().getString(R.string.share_screen_has_stopped_dv));
                stopSendVnc();
            }
        }
    }
}

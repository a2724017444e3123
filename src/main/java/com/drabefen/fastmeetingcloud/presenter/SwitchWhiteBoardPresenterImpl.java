/*
 * Presents the list of shared items (whiteboards, received screen share, media share and local
 * screen share) and routes the view's selections to the matching models. start() subscribes to
 * WhiteBoardModel as an Observer, to VncRecvModel as a VNC state listener and to MediaShareModel.
 * Model notifications either refresh the view's adapter or a single whiteboard. Selections post
 * BaseDto event types on EventBus, and closing handles ids 2 and 1 before the normal whiteboard
 * close.
 */
package com.drabefen.fastmeetingcloud.presenter;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.contract.ISwitchWhiteBoardContract;
import com.drabefen.manager.model.BaseUser;
import com.drabefen.manager.renraDor.RenraDorModel;
import com.drabefen.manager.share.MediaShareModel;
import com.drabefen.manager.share.VncRecvModel;
import com.drabefen.manager.share.WhiteBoard;
import com.drabefen.manager.share.WhiteBoardManager;
import com.drabefen.manager.share.WhiteBoardModel;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;

public class SwitchWhiteBoardPresenterImpl
        implements ISwitchWhiteBoardContract.ISwitchWhiteBoardPresenter, MediaShareModel.MediaStateChangeListener
        , VncRecvModel.VNCStateChangeListener, Observer {

    ISwitchWhiteBoardContract.ISwitchWhiteBoardView switchWhiteBoardContactView;
    WhiteBoardModel whiteBoardModel;
    VncRecvModel shareScreenModel;
    MediaShareModel mediaShareModel;

    public SwitchWhiteBoardPresenterImpl(ISwitchWhiteBoardContract.ISwitchWhiteBoardView switchWhiteBoardContactView) {
        this.switchWhiteBoardContactView = switchWhiteBoardContactView;
        this.whiteBoardModel = WhiteBoardModel.getInstance();
        this.shareScreenModel = VncRecvModel.getInstance();
        this.mediaShareModel = MediaShareModel.getInstance();
        this.switchWhiteBoardContactView.setPresenter(this);
    }

    @Override
    public void start() {
        whiteBoardModel.addObserver(this);
        shareScreenModel.setVncStateChangeListener(this);
        mediaShareModel.addMediaStateChangeListener(this);
    }

    /**
     * Removes the whiteboard observer and the media listener added in start().
     */
    @Override
    public void onStop() {
        whiteBoardModel.deleteObserver(this);
        mediaShareModel.removeMediaStateChangeListener(this);
    }

    @Override
    public void closeWhiteBoard(long wbId) {
        // Id 2 posts event type 111, which ShareVncSendPresenterImpl handles as a stop request. Id
        // 1 stops receiving the virtual user's screen, but only while a received screen share is
        // active; otherwise it is closed as a whiteboard.
        if (wbId == 2L) {
            EventBus.getDefault().post(new BaseDto(111));
            return;
        }
        if (wbId == 1L && VncRecvModel.getInstance().isStartShareScreen()) {
            VncRecvModel.getInstance().stopRecvVirtualUserVnc();
            return;
        }
        //是否提示保存白板
        if (WhiteBoardModel.getInstance().isNeedPromptSaveWB()
                && RenraDorModel.getInstance().getConnectedDevice() != null) {
            // The prompt flag is cleared before the dialog is shown, so the save prompt appears
            // once; without a connected device the board closes without saving.
            WhiteBoardModel.getInstance().setNeedPromptSaveWB(false);
            switchWhiteBoardContactView.showSaveWbDialog(wbId);
        } else {
            closeWb(false, wbId);
        }
    }

    @Override
    public void closeWb(boolean saveWb, long wbId) {
        WhiteBoard whiteBoard = WhiteBoardManager.getById(wbId);
        // Event 210 is posted only when the board being closed is currently shown; the save flag
        // is set before closeWb so the model reads it during the close.
        if (whiteBoard != null && whiteBoard.isShow()) {
            EventBus.getDefault().post(new BaseDto(210));
        }
        whiteBoardModel.setSaveWB(saveWb);
        whiteBoardModel.closeWb(wbId);
    }

    @Override
    public void selectWhiteBoard(long wbId) {
        // The board is marked as showing before it is activated, and event 210 follows.
        whiteBoardModel.setWhiteboardIsShowing(wbId);
        whiteBoardModel.activeWb(wbId);
        EventBus.getDefault().post(new BaseDto(210));
    }

    @Override
    public void selectShareScreen() {
        shareScreenModel.setShareScreenIsShowing();
        EventBus.getDefault().post(new BaseDto(211));
    }


    @Override
    public void selectMediaShare() {
        mediaShareModel.setMediaShareShowing();
        EventBus.getDefault().post(new BaseDto(220));
    }


    @Override
    public void selectSendShareScreen() {
        shareScreenModel.setShareScreenIsShowing();
        EventBus.getDefault().post(new BaseDto(221));
    }

    @Override
    public void update(Observable o, Object arg) {
        // Notifications are dropped while the view is hidden. The argument is read as a map
        // holding Long values under "event" and "wbid".
        if (switchWhiteBoardContactView.isHidden())
            return;
        Map<String, Object> resultMap = (Map<String, Object>) arg;
        int event = ((Long) resultMap.get("event")).intValue();
        long wbId = (Long) resultMap.get("wbid");


        switch (event) {
            case 2: {
                switchWhiteBoardContactView.updateAdapterData();
            }
                break;
            case 7: {
                // Event 7 posts type 216 once no whiteboard remains, instead of refreshing an
                // empty list.
                if (WhiteBoardManager.isEmpty()) {
                    EventBus.getDefault().post(new BaseDto(216));
                } else {
                    switchWhiteBoardContactView.updateAdapterData();
                }
            }
                break;
            case 8: {
                switchWhiteBoardContactView.updateAdapterData();
            }
                break;
            // Events 3 and 4 redraw only the board named by wbid; unlisted events are ignored.
            case 3:
            case 4: {
                switchWhiteBoardContactView.refreshWhiteBoard(wbId);
            }
                break;
            default:
                break;
        }
    }


    @Override
    public void vncStateChange(BaseUser baseUser) {
        // The list refreshes only when the reported user's VNC state returns to none.
        if (baseUser != null && baseUser.isVncNone()) {
            switchWhiteBoardContactView.updateAdapterData();
        }
    }

    @Override
    public void vncViewMPNotify() {

    }

    @Override
    public void mediaShareStateChange(BaseUser user, byte type, byte mediaState) {
        // Audio mode is set only for a nonzero type with media state 0: type 1 with state 0 gives
        // true, while type 0 or any nonzero state gives false.
        if (type != 0 && mediaState == 0) {
            switchWhiteBoardContactView.setIsAudio(true);
        } else {
            switchWhiteBoardContactView.setIsAudio(false);
        }

        // The list refreshes only when the user's media share has ended.
        if (user != null && user.isMediaShareNone()) {
            switchWhiteBoardContactView.updateAdapterData();
        }
    }
}

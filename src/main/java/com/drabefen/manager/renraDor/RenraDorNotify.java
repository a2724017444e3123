/*
 * Acts as the single object the pen service calls back into and watches for death. Constructing it
 * with a non-null activity gets the model singleton and binds the service with this object as
 * notifier. Only the state, integer position and battery callbacks reach the model; the other
 * callbacks log their arguments or do nothing. After releaseObj tears down the model and the
 * converter, the model reference is null. binderDied rebinds through the same activity.
 */
package com.drabefen.manager.renraDor;

import android.app.Activity;
import android.os.IBinder;
import android.os.RemoteException;

import cn.renrador.pen.IRemoteRobotServiceCallback;

import com.drabefen.log.Logger;

import java.util.Arrays;

/**
 * Receives remote pen-service callbacks and forwards state, position and battery to RenraDorModel;
 * also rebinds when the service process dies.
 */
public class RenraDorNotify extends IRemoteRobotServiceCallback.Stub implements IBinder.DeathRecipient {

    private static final String TAG = "RenraDorNotify";
    /**
     * Becomes null in releaseObj. After that, the forwarding callbacks can no longer reach the
     * model.
     */
    private RenraDorModel renraDorModel;
    /**
     * Strong reference, kept so binderDied can rebind with the same activity. A null activity
     * means the constructor binds nothing.
     */
    private Activity activity;

    public RenraDorNotify(Activity activity) {
        this.activity = activity;
        // If the singleton already exists, the activity given here does not replace the context it
        // was created with.
        renraDorModel = RenraDorModel.getInstance(activity);

        if(activity!=null){
            renraDorModel.bindRenraDorService(activity,this);
        }
    }

    /**
     * 释放活动资源
     */
    public void releaseObj(){
        // After this, renraDorModel is null, and any callback still arriving would throw
        // NullPointerException.
        RenraDorModel.releaseRenraDor();
        // The point converter's shared instance is released together with the model, so both are
        // rebuilt on next use.
        RenraDorWbPointConverter.releaseInstance();
        renraDorModel=null;
    }

    @Override
    public void binderDied() {
        // Any exception from rebinding is logged instead of thrown back to the binder. This
        // includes the NullPointerException raised when releaseObj has already cleared the model.
        try {
            renraDorModel.bindRenraDorService(activity,this);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    @Override
    public void onRemoteStateChanged(int state, String address) throws RemoteException {
        Logger.info(TAG, "onRemoteStateChanged, state: " + state + ", address: " + address);
        // The model posts this state to listeners on the main thread, so this callback thread does
        // not run listener code.
        renraDorModel.notifyRenraDorStateChanged(state, address);
    }

    @Override
    public void onRemotePenPositionChanged(int x, int y, int pressure, int point, byte pointindex) throws RemoteException {
        // Forwarded unchanged. The model sends one position runnable per registered listener.
        renraDorModel.notifyRenraDorPositionChanged(x, y, pressure, point, pointindex);
    }


    /**
     * The float-coordinate point callback is not forwarded. Only the integer position callback
     * feeds listeners.
     */
    @Override
    public void onRemotePenPointPositionChanged(int pointindex, float x, float y, int pressure, byte unused, int tilt) throws RemoteException {
    }


    @Override
    public void onRemoteOffLineNoteHeadReceived(String json) throws RemoteException {
        Logger.info(TAG, "onRemoteOffLineNoteHeadReceived, json: " + json);
    }

    @Override
    public void onRemoteSyncProgress(String noteId, int count, int progress) throws RemoteException {
        Logger.info(TAG, "onRemoteSyncProgress, key: " + noteId + ", total: " + count + ", progress: " + progress);
    }

    @Override
    public void onRemoteOffLineNoteSyncFinished(String json, byte[] pens) throws RemoteException {
        // Logs the full byte array as text, so long sync payloads produce long log lines.
        Logger.info(TAG, "onRemoteOffLineNoteSyncFinished, json: " + json + ", data: " + Arrays.toString(pens));
    }

    @Override
    public void onRemoteLargeOffLineNoteSyncFinished(String dirdir, String majorver) throws RemoteException {
    }

    @Override
    public void onRemotePenServiceError(String msg) throws RemoteException {
        Logger.info(TAG, "onRemotePenServiceError, msg: " + msg);
    }

    @Override
    public void onRemoteRobotKeyEvent(int i) throws RemoteException {
        Logger.info(TAG, "onRemoteRobotKeyEvent, event: " + i);
    }

    @Override
    public void onPageInfo(int currentPage, int totalPage) throws RemoteException {
        Logger.info(TAG, "onPageInfo, currentPage: " + currentPage + ", totalPage: " + totalPage);
    }

    @Override
    public void onWidthAndHeight(int width, int height) throws RemoteException {
    }

    @Override
    public void onRemoteUpdateFirmwareProgress(int count, int current, String finished) throws RemoteException {
        Logger.info(TAG, "UpdateFirmwareProgress, progress: " + count + ", total: " + current + ", info: " + finished);
    }

    @Override
    public void onRemoteUpdateFirmwareFinished() throws RemoteException {
        Logger.info(TAG, "onRemoteUpdateFirmwareFinished");
    }

    @Override
    public void checkPenPressureFinish(byte[] data) throws RemoteException {
        Logger.info(TAG, "checkPenPressureFinish, data: " + Arrays.toString(data));
    }

    @Override
    public void checkPenPressusering() throws RemoteException {
        Logger.info(TAG, "checkPenPressusering");
    }

    @Override
    public void onRequestModuleVersion(byte[] key) throws RemoteException {
        Logger.info(TAG, "onRequestModuleVersion, data: " + Arrays.toString(key));
    }

    @Override
    public void onRemoteUpdateModuleProgress(int count, int current, String finished) throws RemoteException {
        Logger.info(TAG, "UpdateModuleProgress, progress: " + count + ", total: " + current + ", info: " + finished);
    }

    @Override
    public void onRemoteUpdateModuleFinished() throws RemoteException {
        Logger.info(TAG, "onRemoteUpdateModuleFinished");
    }

    @Override
    public void onRemoteUpdateBattery(int battery) throws RemoteException {
        // Reaches only the single battery listener last set on the model. The call is dropped if
        // none is set.
        renraDorModel.notifyRobotBatteryChange(battery);
    }

    @Override
    public void onPageNumberAndCategory(int currentPage, int category) throws RemoteException {
        Logger.info(TAG, "onPageNumberAndCategory, currentPage: " + currentPage + ", category: " + category);
    }

    @Override
    public void onPageNumberOnly(long currentPage) throws RemoteException {
        Logger.info(TAG, "onPageNumberOnly, currentPage: " + currentPage);
    }

    @Override
    public void onSetSyncPassWordWithOldPassWord(int i) throws RemoteException {
        Logger.info(TAG, "onSetSyncPassWordWithOldPassWord, type: " + i);
    }

    @Override
    public void onOpneReportedData(int i) throws RemoteException {
        Logger.info(TAG, "onOpneReportedData, type: " + i);
    }

    @Override
    public void onCloseReportedData(int i) throws RemoteException {
        Logger.info(TAG, "onCloseReportedData, type: " + i);
    }

    @Override
    public void onCleanDeviceDataWithType(int i) throws RemoteException {
        Logger.info(TAG, "onCleanDeviceDataWithType, type: " + i);
    }

    @Override
    public void onStartSyncNoteWithPassWord(int i) throws RemoteException {
        Logger.info(TAG, "onStartSyncNoteWithPassWord, type: " + i);
    }

    /**
     * Memory size reports are ignored and not logged.
     */
    @Override
    public void onMemorySizeCallBack(int i) throws RemoteException {
    }

    @Override
    public void onSleeptimeCallBack(int i) throws RemoteException {
        Logger.info(TAG, "onSleeptimeCallBack, minute: " + i);
    }

    @Override
    public void onSupportPenPressureCheck(boolean b) throws RemoteException {
        Logger.info(TAG, "onSupportPenPressureCheck, flag: " + b);
    }
}

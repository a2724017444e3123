/*
 * Declares every report the pen service can push to a client, from connection state and pen
 * positions to sync, firmware and settings results. A client subclasses Stub, implements the
 * methods and passes the object to IRemoteRobotService.registCallback. Because asBinder returns
 * the object itself, the presenter calls the client's methods directly. RobotServicePresenter
 * calls onRemoteStateChanged, onRemoteRobotKeyEvent, onWidthAndHeight and onMemorySizeCallBack,
 * and it drops a callback from its list once one of these calls throws RemoteException.
 */
package cn.renrador.pen;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What the pen service reports to its clients, written as the Java an AIDL compiler makes of it
 * (local binder only).
 */
public interface IRemoteRobotServiceCallback extends IInterface {

    /**
     * state comes straight from the pen layer: 0 is disconnected and 6 is connected, and any other
     * value is passed on unchanged; address is the pen the state belongs to.
     */
    void onRemoteStateChanged(int state, String address) throws RemoteException;

    void onRemotePenPositionChanged(int x, int y, int width, int height, byte penState) throws RemoteException;

    void onRemotePenPointPositionChanged(int pointIndex, float x, float y, int pressure, byte state, int tilt) throws RemoteException;

    void onRemoteOffLineNoteHeadReceived(String json) throws RemoteException;

    void onRemoteSyncProgress(String noteId, int count, int progress) throws RemoteException;

    void onRemoteOffLineNoteSyncFinished(String json, byte[] data) throws RemoteException;

    void onRemoteLargeOffLineNoteSyncFinished(String dir, String majorVersion) throws RemoteException;

    void onRemotePenServiceError(String msg) throws RemoteException;

    void onRemoteRobotKeyEvent(int event) throws RemoteException;

    void onPageInfo(int currentPage, int totalPage) throws RemoteException;

    void onWidthAndHeight(int width, int height) throws RemoteException;

    void onRemoteUpdateFirmwareProgress(int count, int current, String info) throws RemoteException;

    void onRemoteUpdateFirmwareFinished() throws RemoteException;

    void checkPenPressureFinish(byte[] data) throws RemoteException;

    void checkPenPressusering() throws RemoteException;

    void onRequestModuleVersion(byte[] key) throws RemoteException;

    void onRemoteUpdateModuleProgress(int count, int current, String info) throws RemoteException;

    void onRemoteUpdateModuleFinished() throws RemoteException;

    void onRemoteUpdateBattery(int battery) throws RemoteException;

    void onPageNumberAndCategory(int currentPage, int category) throws RemoteException;

    void onPageNumberOnly(long currentPage) throws RemoteException;

    void onSetSyncPassWordWithOldPassWord(int result) throws RemoteException;

    void onOpneReportedData(int result) throws RemoteException;

    void onCloseReportedData(int result) throws RemoteException;

    void onCleanDeviceDataWithType(int result) throws RemoteException;

    void onStartSyncNoteWithPassWord(int result) throws RemoteException;

    /**
     * By the time this runs, the presenter has already stored size as the connected device's
     * offline note count.
     */
    void onMemorySizeCallBack(int size) throws RemoteException;

    void onSleeptimeCallBack(int minutes) throws RemoteException;

    void onSupportPenPressureCheck(boolean supported) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteRobotServiceCallback {
        private static final String DESCRIPTOR = "cn.renrador.pen.IRemoteRobotServiceCallback";

        public Stub() {
            // Registers the object under DESCRIPTOR, the same way the service's Stub does.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

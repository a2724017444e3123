/*
 * Defines the calls a client makes on the pen service: connect or disconnect by address, rename
 * the pen, read the connected device and register for callbacks. RobotService implements it as an
 * anonymous Stub and returns that from onBind. A client turns the IBinder it receives back into
 * this interface with Stub.asInterface.
 */
package cn.renrador.pen;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import cn.renrador.pen.model.RobotDevice;

/**
 * The pen service's binder interface, written as the Java an AIDL compiler makes of it. The service
 * runs in the app's process, so the binder is always local: no proxy or transaction code.
 */
public interface IRemoteRobotService extends IInterface {

    void connectDevice(String address) throws RemoteException;

    void disconnectDevice() throws RemoteException;

    void editDeviceName(String name) throws RemoteException;

    RobotDevice getConnectedDevice() throws RemoteException;

    void registCallback(IRemoteRobotServiceCallback callback) throws RemoteException;

    void unRegistCallback(IRemoteRobotServiceCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteRobotService {
        private static final String DESCRIPTOR = "cn.renrador.pen.IRemoteRobotService";

        public Stub() {
            // Attaching under DESCRIPTOR is what lets queryLocalInterface in asInterface find this
            // object again.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local service object behind the binder; null for a binder of another interface. */
        public static IRemoteRobotService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface returns the attached object only for a binder living in this
            // process, so a binder from another process also gives null here.
            return iin instanceof IRemoteRobotService ? (IRemoteRobotService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

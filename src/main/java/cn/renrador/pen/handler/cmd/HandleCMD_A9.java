/*
 * Chain link that, for a 0xA9 packet while the connected device has offline notes pending, sets
 * that count to zero and reports state 6 with the device address.
 */
package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

public class HandleCMD_A9 extends RobotHandler<byte[]> {
    public HandleCMD_A9(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    /**
     * Forwards every packet it does not handle to next, so next must not be null.
     */
    @Override
    public void handle(byte[] value) {
        // Because reportSyncNumber sets the count to zero, a repeated 0xA9 packet fails this test
        // and falls through to next instead of reporting again.
        if (value[1] == (byte) 0XA9 && presenter.getConnectedDevice() != null && presenter.getConnectedDevice().getOfflineNoteNum() > 0) {
            reportSyncNumber(value);
        } else {
            next.handle(value);
        }


    }

    public void reportSyncNumber(byte[] value) {
        presenter.getConnectedDevice().setOfflineNoteNum(0);
        presenter.reportState(6, presenter.getConnectedDevice().getAddress());
    }
}

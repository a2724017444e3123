/*
 * Chain link that copies device parameters from a 0x8E packet into the presenter's connected
 * device, then reports width and height; any other command goes to next.
 */
package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

public class HandleCMD_8E extends RobotHandler<byte[]> {

    public HandleCMD_8E(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] value) {
        if (value[1] == (byte) 0X8E) {
            handleDeviceState(value);
        } else {
            // Requires next to be set whenever a packet's command is not 0x8E.
            next.handle(value);
        }
    }

    /**
     * Reads indices up to 0x0a, so the packet must hold at least 11 bytes; each two-byte field
     * passes the higher index first, such as 5 then 4.
     */
    public void handleDeviceState(byte[] value) {
        presenter.getConnectedDevice().setOfflineRatio(ByteConverter.bytesToInteger(value[0x03]));
        presenter.getConnectedDevice().setOriginalY(ByteConverter.bytesToInteger(value[0x05], value[0x04]));
        presenter.getConnectedDevice().setOriginalX(ByteConverter.bytesToInteger(value[0x07], value[0x06]));
        presenter.getConnectedDevice().setLpi(ByteConverter.bytesToInteger(value[0x09], value[0x08]));
        presenter.getConnectedDevice().setPageDigit(ByteConverter.bytesToInteger(value[0x0a]));
        // Width is taken from bytes 7 and 6, the same value stored as original X, and height from
        // bytes 5 and 4, the original Y.
        presenter.reportWidthAndHeight(ByteConverter.bytesToInteger(value[0x07], value[0x06]), ByteConverter.bytesToInteger(
           value[0x05], value[0x04]));

    }
}

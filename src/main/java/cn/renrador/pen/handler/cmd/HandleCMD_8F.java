/*
 * Chain link that passes a memory size, read from bytes 4 and 3, to the presenter for 0x8F packets
 * and forwards other commands to next when it is set.
 */
package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

public class HandleCMD_8F extends RobotHandler<byte[]> {

    public HandleCMD_8F(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] value) {
        if (value[1] == (byte) 0X8F) {
            presenter.memorySizeCallBack(ByteConverter.bytesToInteger(value[0x04], value[0x03]));
        } else {
            if (next != null) {
                next.handle(value);
            }
        }
    }
}

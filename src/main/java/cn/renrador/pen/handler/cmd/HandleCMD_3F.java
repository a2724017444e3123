/*
 * Handles packets whose command byte, at index 1, is 0x3F by reporting a key event picked from
 * byte 4; other packets stop here and are not passed to next.
 */
package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

public class HandleCMD_3F extends RobotHandler<byte[]> {
    public HandleCMD_3F(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] value) {
        if (value[1] == (byte) 0X3F) {
            frequency(value);
        }
    }
    public void frequency(byte[] value){
        // Packets of four bytes or fewer report nothing, as do values other than 0, 1 or 2; for
        // example, byte 4 = 0x01 reports 111.
        if (value.length > 0x04) {
            if (value[0x04] == (byte) 0x00) {
                presenter.reportKeyEvent(110);
            } else if (value[0x04] == (byte) 0x01) {
                presenter.reportKeyEvent(111);
            } else if (value[0x04] == (byte) 0x02) {
                presenter.reportKeyEvent(112);
            }
        }
    }
}

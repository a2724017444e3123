/*
 * Chain link for command 0x86 that reports key event 98 or 99 from byte 3 and hands any other
 * command to next, if one is set.
 */
package cn.renrador.pen.handler.cmd;

import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.service.RobotServiceContract;

public class HandleCMD_86 extends RobotHandler<byte[]> {
    public HandleCMD_86(RobotServiceContract.ServicePresenter servicePresenter) {
        super(servicePresenter);
    }

    @Override
    public void handle(byte[] value) {
        if (value[1] == (byte) 0X86) {
            // A 0x86 packet whose byte 3 is neither 0x01 nor 0x02 is consumed without a report and
            // never reaches next.
            if (value[3] == (byte) 0x01) {
                presenter.reportKeyEvent(98);
            } else if (value[3] == (byte) 0x02) {
                presenter.reportKeyEvent(99);
            }
        }else {
            if (next != null) {
                next.handle(value);
            }
        }

    }
}

/*
 * Names the calls the packet handlers may make on the service's presenter: reading the connected
 * device and reporting state, key events, pad size and memory size. RobotServicePresenter
 * implements it.
 */
package cn.renrador.pen.service;

import cn.renrador.pen.model.RobotDevice;

/**
 * Contract of the pen service: the presenter the packet handlers (cn.renrador.pen.handler) report
 * to. The presenter passes each report on to the service's clients.
 */
public interface RobotServiceContract {

    interface ServicePresenter {

        /** The connected pen, or null when none is connected. */
        RobotDevice getConnectedDevice();

        void reportState(int state, String address);

        void reportKeyEvent(int event);

        void reportWidthAndHeight(int width, int height);

        void memorySizeCallBack(int size);
    }
}

/*
 * Passes a message callback to VideoService once a bind succeeds and drops the service reference
 * when the connection is lost.
 */
package com.teldalix.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.teldalix.utils.IGetMessageCallBack;

/**
 * Connection to VideoService: once bound it hands the service the callback that receives the
 * MQTT messages. The callback is set before binding.
 */
public class MqttServiceConnection implements ServiceConnection {

    private VideoService mqttService;
    private IGetMessageCallBack iGetMessageCallBack;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast works only for a VideoService bound in the same process, whose binder is a
        // CustomBinder.
        mqttService = ((VideoService.CustomBinder) service).getService();
        // Passes whatever callback is stored now, so setIGetMessageCallBack must come before
        // binding.
        mqttService.setIGetMessageCallBack(iGetMessageCallBack);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mqttService = null;
    }

    public void setIGetMessageCallBack(IGetMessageCallBack iGetMessageCallBack) {
        this.iGetMessageCallBack = iGetMessageCallBack;
    }
}

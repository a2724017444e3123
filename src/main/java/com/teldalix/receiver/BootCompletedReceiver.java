/*
 * Receives a broadcast and does nothing, because the body of onReceive is empty.
 */
package com.teldalix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {

    }
}

/*
 * Stand-in for the GeTui push SDK (com.igexin.sdk, not served). There is no push server:
 * initialize and bindAlias are accepted (the alias is kept). deliverPayload is this stand-in's
 * entry for handing a pass-through message to the app as the push service would: it starts each
 * GTIntentService subclass the manifest declares with the payload; only when there is none and the
 * application has meta-data PUSH_APPID, it broadcasts "com.igexin.sdk.action.<PUSH_APPID>" with the
 * extras the legacy receivers read (int "action" 10001, byte[] "payload"), so a message is handled once.
 */
package com.igexin.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

public class PushManager {

    /** Bundle "action" of a pass-through message broadcast. */
    public static final int GET_MSG_DATA = 10001;

    private static final PushManager INSTANCE = new PushManager();

    private volatile String alias;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Hands a pass-through payload to the app. Returns how many intent services were started.
     */
    public int deliverPayload(Context context, byte[] payload) {
        int started = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services != null) {
                for (ServiceInfo s : info.services) {
                    Class<?> c;
                    try {
                        c = Class.forName(s.name, false, context.getClassLoader());
                    } catch (ClassNotFoundException e) {
                        continue;
                    }
                    if (GTIntentService.class.isAssignableFrom(c)) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(context.getPackageName(), s.name));
                        intent.putExtra(GTIntentService.EXTRA_PAYLOAD, payload);
                        context.startService(intent);
                        started++;
                    }
                }
            }
            ApplicationInfo app = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object appId = app.metaData == null ? null : app.metaData.get("PUSH_APPID");
            if (started == 0 && appId != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("action", GET_MSG_DATA);
                bundle.putByteArray("payload", payload);
                Intent intent = new Intent("com.igexin.sdk.action." + appId);
                intent.setPackage(context.getPackageName());
                intent.putExtras(bundle);
                context.sendBroadcast(intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always there
        }
        return started;
    }
}

/*
 * Stand-in for the GeTui push SDK (com.igexin.sdk, not served). The push server is the backend
 * replacement, reached through the host setting (com.teldalix.common.HostMap): once the app has
 * called initialize, a thread of this stand-in collects, every second, the pushes kept for the alias
 * the app bound (bindAlias) and hands each to the app on the main thread with deliverPayload.
 * deliverPayload hands a pass-through message to the app as the push service would: it starts each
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
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.teldalix.common.HostMap;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class PushManager {

    /** Bundle "action" of a pass-through message broadcast. */
    public static final int GET_MSG_DATA = 10001;

    private static final PushManager INSTANCE = new PushManager();

    private volatile String alias;

    private volatile Context context;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        if (this.context == null) {
            Thread collector = new Thread(this::collect, "getui-collect");
            collector.setDaemon(true);
            collector.start();
        }
        this.context = context.getApplicationContext();
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    /** Collects the pushes kept for the alias once a second; an unreachable server is asked again. */
    private void collect() {
        while (true) {
            try {
                Thread.sleep(1000);
                String a = alias;
                if (a == null) {
                    continue;
                }
                URL url = new URL(HostMap.map("https://sdk.getui.example/collect?alias=" + URLEncoder.encode(a, "UTF-8")));
                JSONArray payloads;
                try (InputStream in = url.openStream()) {
                    payloads = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
                }
                for (int i = 0; payloads != null && i < payloads.size(); i++) {
                    byte[] payload = payloads.getString(i).getBytes(StandardCharsets.UTF_8);
                    new Handler(Looper.getMainLooper()).post(() -> deliverPayload(context, payload));
                }
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                // the push server is not reachable now
            }
        }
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

/*
 * Lets a host app start the meeting client as an SDK. initSdk registers activity tracking,
 * logging, the native meeting core and analytics against the host's application context. enterRoom
 * and joinMeeting check their inputs and save the server address. They then record a login mode
 * and launch the loading activity by class name, with an action and extras that describe the
 * login. The launched screens read back the state kept on the singleton (loginMode, roomId,
 * roomPassword, layoutMode) through the getters.
 */
package com.drabefen.fastmeetingcloud.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.drabefen.manager.server.ServerManager;
import com.drabefen.fastmeetingcloud.util.UmsUtils;
import com.drabefen.fastmeetingcloud.view.SettingLayout;
import com.drabefen.log.LogCacheTree;
import com.drabefen.log.LogcatTree;
import com.drabefen.log.Logger;
import com.drabefen.manager.application.BaseApplication;
import com.drabefen.manager.config.ConfigEntity;
import com.drabefen.manager.config.ConfigService;
import com.drabefen.manager.config.DevicePlatform;
import com.drabefen.manager.util.ClientConfigUtils;
import com.drabefen.manager.util.DeviceUtils;
import com.drabefen.manager.util.ScreenDeskUtil;
import com.drabefen.manager.util.ShareUtil;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.wbtech.ums.UmsAgent;

import java.io.File;
import java.lang.ref.WeakReference;

public class HstLoginManager {

    /**
     * Values stored in loginMode: MODE_NONE for an account login without a room,
     * MODE_USER_PASSWORD for an account login into a room, MODE_JOIN_MEETING for joining by room
     * number.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_USER_PASSWORD = 1;
    public static final int MODE_JOIN_MEETING = 2;

    private static final String TAG = "HstLoginManager";

    /**
     * Set only by enterRoom when its room ID parses; joinMeeting sends its ID in the intent and
     * leaves this field unchanged.
     */
    private long roomId;
    /**
     * Set by joinMeeting and never put in the intent, so it is available only through
     * getRoomPassword.
     */
    private String roomPassword;
    /**
     * Defaults to 1 and is stored and returned with no range check.
     */
    private int layoutMode = 1;

    private WeakReference<Activity> currentActivity;
    private int loginMode;
    private Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A started activity replaces the tracked one when it differs; a cleared weak
            // reference is left as it is.
            if (currentActivity == null) {
                currentActivity = new WeakReference<>(activity);
            } else {
                Activity actual = currentActivity.get();
                if (actual != null && actual != activity) {
                    currentActivity = new WeakReference<>(activity);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity != null) {
                Activity actual = currentActivity.get();
                // Clears the field only if the destroyed activity is the tracked one.
                if (actual != null && actual == activity) {
                    currentActivity = null;
                }
            }
        }
    };

    private HstLoginManager() {
    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily; JVM class
     * initialization ensures only one instance is created even across threads.
     */
    public static HstLoginManager getInstance() {
        return HstLoginManagerHolder.instance;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public String getRoomPassword() {
        return roomPassword;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public void enterRoom(Context context, String serverIp, String serverPort, String userName, String password, String roomID) {
        // 输入参数服务器地址/昵称/密码为空,认定为输入错误
        if (TextUtils.isEmpty(serverIp) || TextUtils.isEmpty(serverPort)
                || TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            return;
        }

        // A blank room ID means a plain account login (MODE_NONE); any other value is treated as a
        // room to enter.
        if (TextUtils.isEmpty(roomID)) {
            loginMode = MODE_NONE;
        } else {
            loginMode = MODE_USER_PASSWORD;
        }

        // Saved before the room ID is parsed, so a malformed ID still leaves the new server and
        // loginMode in place.
        ServerManager.getInstance().saveServerToGlobalAndLocal(serverIp, serverPort);
        ComponentName componentName = new ComponentName(context,
                "com.drabefen.fastmeetingcloud.activity.LoadingActivity");

        Intent intent = new Intent();
        intent.setAction("INTENT_ACCOUNT_AND_PASSWORD_LOGING");
        try {
            if (!TextUtils.isEmpty(roomID)) {
                // For example, "8812" sets roomId to 8812 but the extra stays the original string;
                // "88a" throws, and the method returns without launching.
                roomId = Long.valueOf(roomID);
                intent.putExtra("roomId", roomID);
            }
            intent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME", userName);
            intent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD", password);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }


        intent.setComponent(componentName);

        context.startActivity(intent);
    }

    public void joinMeeting(Context context, String serverIp, String serverPort, String userName,
                            String roomID, String roomPassword) {
        // The room password is not checked, so it may be empty or null.
        if (TextUtils.isEmpty(serverIp) || TextUtils.isEmpty(serverPort)
                || TextUtils.isEmpty(userName) || TextUtils.isEmpty(roomID)) {
            return;
        }

        loginMode = MODE_JOIN_MEETING;
        this.roomPassword = roomPassword;

        ServerManager.getInstance().saveServerToGlobalAndLocal(serverIp, serverPort);

        ComponentName componentName = new ComponentName(context,
                "com.drabefen.fastmeetingcloud.activity.LoadingActivity");

        Intent intent = new Intent();

        intent.setAction("INTENT_ACTION_ROOM_LIST_JOIN_MEETING");
        try {
            // Unlike in enterRoom, the roomId extra here is a long, not a string.
            long meetingId = Long.valueOf(roomID);
            intent.putExtra("roomId", meetingId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        intent.putExtra("nickname", userName);
        intent.setComponent(componentName);

        context.startActivity(intent);
    }

    public void initSdk(Context context) {
        BaseApplication.setContext(context);
        ((Application) context.getApplicationContext())
                .registerActivityLifecycleCallbacks(callbacks);
        ScreenDeskUtil.registerLifecycleCallbacks((Application)
                context.getApplicationContext());
        // Set before initLogger, whose log directory ends with the platform name, and before
        // initUMS, which sends that name to the agent.
        DevicePlatform.setPlatform(DevicePlatform.Platform.ANDROID);
        initLogger(context);
        // Logged only after initLogger has configured the logger.
        Logger.info(TAG, "HstApplication is created!!!");
        initJni(context);
        initUMS(context);
        // Restores the saved screen-rotation setting into a static field of SettingLayout, or
        // false when it was never stored.
        SettingLayout.screenRotateIsOpen = ShareUtil.getBoolean(context, "screen_rotate_key", false);
    }

    private void initJni(Context context) {
        ConfigEntity configEntity = ConfigService.loadConfig("android_server_config", context);
        String fileDir = context.getFilesDir().getAbsolutePath() + "/";
        // Every "files" in the path becomes "lib", e.g. "/data/user/0/app/files/" gives
        // "/data/user/0/app/lib/".
        String libPath = fileDir.replace("files", "lib");
        MeetingCore.getInstance().init(libPath,
                ClientConfigUtils.readConfigToString(context, "config.xml"),
                fileDir, MeetingCore.MeetingCorePlatform.App);
        LoginParam param = ConfConfig.getInstance().readLoginParam();
        // With isSaveDefaultServer no server address is set; otherwise the configured serverIp
        // becomes the last server address.
        if (configEntity.isSaveDefaultServer) {
            param.setServerAddr = false;
        } else {
            param.setServerAddr = true;
            param.lastServerAddr = configEntity.serverIp;
        }
        ConfDataContainer.getInstance().setLoginInfoToCache(param);

        // Unlike the application class, this path does not initialize NetParamsManager network
        // assets.
        NetworkParam netParam = ConfConfig.getInstance().readNetworkParam();
        // set Whether to use the default server
        netParam.setServerPort = false;
        ConfDataContainer.getInstance().setLoginNetworkParamToCache(netParam);

        // save deviceId to cpp globally
        ConfConfig.getInstance().setDeviceID(DeviceUtils.getDeviceId(context));
    }

    /**
     * ums sdk初始化
     */
    private void initUMS(Context context) {
        try {
            Bundle meteData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // The version given to UMS is fixed here, not read from the package as the application
            // class does.
            UmsUtils.initUMSData(meteData, "3.19.3.24");
            UmsAgent.setPlatform(DevicePlatform.getPlatformName());
            UmsAgent.setBaseURL(UmsUtils.getBaseUrl());
            UmsAgent.setDebugMode(false);
            UmsAgent.setDefaultReportPolicy(context, 1);
            UmsAgent.postClientData(context);
        } catch (Exception e) {
            Logger.error(TAG, "catch exception");
        }
    }

    private void initLogger(Context context) {
        // 日志配置
        LogCacheTree.LogCacheConfig fileLoggerConfig = new LogCacheTree.LogCacheConfig();
        // 日志调试树设置
        fileLoggerConfig.logFileDir = context.getCacheDir() + File.separator + "log"
                + File.separator + DevicePlatform.getPlatformName();
        fileLoggerConfig.curWriteFile = "applog1.txt";
        fileLoggerConfig.backupFile = "applog0.txt";
        // 1048576 bytes is 1 MiB, the log file length limit.
        fileLoggerConfig.maxLogFileLength = 1048576L;
        fileLoggerConfig.maxLogMemoryCacheSize = 0;

        Logger.init(1024, new LogcatTree(2),
                new LogCacheTree(2, fileLoggerConfig));
    }

    public boolean isSpecifiedActivity(Class<? extends Activity> clz) {
        if (currentActivity == null) {
            return false;
        }

        Activity activity = currentActivity.get();

        if (activity == null) {
            return false;
        }

        // Compares exact classes, so a subclass of clz does not match.
        return activity.getClass() == clz;
    }

    /**
     * Holder idiom: the instance is built when this nested class is first loaded by getInstance.
     */
    static class HstLoginManagerHolder {
        private static HstLoginManager instance = new HstLoginManager();
    }
}

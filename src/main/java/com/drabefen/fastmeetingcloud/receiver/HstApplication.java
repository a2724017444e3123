/*
 * Sets up the meeting application process at startup: onCreate records the singleton, marks the
 * platform as Android, initializes the native meeting core with the saved server and network
 * settings, then runs the logging, analytics and crash setup, which depends on a storage
 * permission. A shared lifecycle callback keeps a weak reference to the most recently created or
 * started activity. getCurrentActivity exposes that activity, and the destroy callback clears it.
 * A connectivity broadcast receiver is registered last and unregistered in onTerminate. The
 * platform is set before init because the analytics setup reads the platform name back.
 */
package com.drabefen.fastmeetingcloud.receiver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import com.drabefen.manager.server.ServerManager;
import com.drabefen.fastmeetingcloud.util.UmsUtils;
import com.drabefen.log.LogCacheTree;
import com.drabefen.log.LogcatTree;
import com.drabefen.log.Logger;
import com.drabefen.manager.application.BaseApplication;
import com.drabefen.manager.config.ConfigEntity;
import com.drabefen.manager.config.ConfigService;
import com.drabefen.manager.config.DevicePlatform;
import com.drabefen.manager.crash.CrashUploadParam;
import com.drabefen.manager.util.ClientConfigUtils;
import com.drabefen.manager.util.CommonConstants;
import com.drabefen.manager.util.DeviceUtils;
import com.drabefen.manager.util.ManifestUtils;
import com.drabefen.manager.util.PermissionUtils;
import com.drabefen.manager.util.ShareUtil;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.drabefen.onlinecall.model.NetParamsManager;
import com.wbtech.ums.UmsAgent;

import java.lang.ref.WeakReference;

public class HstApplication extends BaseApplication {

    private static final String TAG = "HstApplication";
    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    private static HstApplication instance;
    /**
     * Becomes true only when init ran with the storage permission granted; otherwise it stays
     * false.
     */
    public boolean isInitComplete = false;
    private IntentFilter intentFilter;
    private NetworkReceiver networkChangeReceiver;
    /**
     * Weak so the application never keeps an activity alive; null when nothing is tracked or the
     * tracked activity was destroyed.
     */
    private WeakReference<Activity> currentActivity;
    private Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Each newly created activity becomes the tracked one and replaces any earlier
            // reference.
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A started activity replaces the tracked one when it differs; if the weak reference
            // was already cleared (get returns null), the field is left unchanged.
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
                // Clears the field only when the destroyed activity is the tracked one, so
                // destroying an older activity lower in the back stack keeps the current
                // reference.
                if (actual != null && actual == activity) {
                    currentActivity = null;
                }
            }
        }
    };

    public static HstApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init steps below, so any of them that reach getInstance get this
        // object instead of null.
        instance = this;
        DevicePlatform.setPlatform(DevicePlatform.Platform.ANDROID);
        initJni();
        init();
        initPhotoError();
        registerActivityLifecycleCallbacks(callbacks);
        registReceiver();
    }

    private void registReceiver() {
        //监听网络连接情况
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkReceiver();
        // Kept in a field so onTerminate can unregister the same receiver instance.
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    @Override
    public void onTerminate() {
        if (networkChangeReceiver != null)
            unregisterReceiver(networkChangeReceiver);
        super.onTerminate();
    }

    private void initJni() {
        ConfigEntity configEntity = ConfigService.loadConfig("android_server_config", this);

        String fileDir = getFilesDir().getAbsolutePath() + "/";
        // String.replace swaps every occurrence, e.g. "/data/user/0/app/files/" becomes
        // "/data/user/0/app/lib/".
        String libPath = fileDir.replace("files", "lib");
        MeetingCore.getInstance().init(libPath,
                ClientConfigUtils.readConfigToString(this, "config.xml"),
                fileDir, MeetingCore.MeetingCorePlatform.App);

        LoginParam param = ConfConfig.getInstance().readLoginParam();
        // With isSaveDefaultServer the login parameter is told not to set a server address;
        // otherwise it carries the configured serverIp as the last server address.
        if (configEntity.isSaveDefaultServer) {
            param.setServerAddr = false;
        } else {
            param.setServerAddr = true;
            param.lastServerAddr = configEntity.serverIp;
        }
        ConfDataContainer.getInstance().setLoginInfoToCache(param);

        NetworkParam netParam = ConfConfig.getInstance().readNetworkParam();
        NetParamsManager.getInstance().initNetWorkAsset(this);
        // set Whether to use the default server
        netParam.setServerPort = false;
        ConfDataContainer.getInstance().setLoginNetworkParamToCache(netParam);

        // save deviceId to cpp globally
        ConfConfig.getInstance().setDeviceID(DeviceUtils.getDeviceId(this));
    }


    /**
     * The logger, server reset, analytics and crash handling run only when WRITE_EXTERNAL_STORAGE
     * is granted; without it none of them run and isInitComplete stays false.
     */
    public void init() {
        // 读取手机存储的权限
        boolean result = PermissionUtils.checkPermissions(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result) {
            initLogger();
            ServerManager.getInstance().resetServerByLastConfig();
            initUMS();
            initCrashHandle();
            isInitComplete = true;
        }
    }

    /**
     * 初始化本地异常收集
     */
    private void initCrashHandle() {
        initCrashHandler(true, true, null, createCrashUploadParam());
    }

    /**
     * ums sdk初始化
     */
    private void initUMS() {
        try {
            // The package version name and the manifest metadata are handed to UmsUtils first,
            // because the base URL passed to the agent below is read back from UmsUtils.
            String version = getPackageManager().getPackageInfo(getPackageName(),
                    0).versionName;
            Bundle meteData = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            UmsUtils.initUMSData(meteData, version);

            UmsAgent.setPlatform(DevicePlatform.getPlatformName());
            UmsAgent.setBaseURL(UmsUtils.getBaseUrl());
            UmsAgent.setDebugMode(false);
            UmsAgent.setDefaultReportPolicy(this, 1);
            UmsAgent.postClientData(this);
        } catch (Exception e) {
            Logger.error(TAG, "catch exception");
        }
    }

    private CrashUploadParam createCrashUploadParam() {
        CrashUploadParam param = new CrashUploadParam();

        param.analysisBaseUrl = ManifestUtils.getAnalysisBaseUrl();
        param.appkey = ManifestUtils.getUmsAppKey();
        param.ftpServer = "er.example";
        param.ftpCrashDir = "android/crash";
        param.ftpUserName = "errorreport";
        param.ftpUserPwd = "YOUR_FTP_PASSWORD";
        param.ftpReportName = "Report.xml";
        // Each id comes from shared preferences and falls back to an empty string when none was
        // stored.
        param.userId = ShareUtil.getString(this, "crashUserId", "");
        param.roomId = ShareUtil.getString(this, "crashRoomId", "");
        param.companyId = ShareUtil.getString(this, "crashCompanyId", "");
        Log.i(TAG, param.toString());

        return param;
    }

    /**
     * Returns null when no activity is tracked or the tracked activity has been garbage-collected.
     */
    public Activity getCurrentActivity() {
        if (currentActivity == null) {
            return null;
        } else {
            return currentActivity.get();
        }
    }

    private void initLogger() {
        // 日志配置
        LogCacheTree.LogCacheConfig fileLoggerConfig = new LogCacheTree.LogCacheConfig();
        // 日志调试树设置
        fileLoggerConfig.logFileDir = CommonConstants.getDeviceLogDir();
        // applog1.txt is the file being written and applog0.txt is the backup file name.
        fileLoggerConfig.curWriteFile = "applog1.txt";
        fileLoggerConfig.backupFile = "applog0.txt";
        // 1048576 bytes is 1 MiB, the log file length limit.
        fileLoggerConfig.maxLogFileLength = 1048576L;
        fileLoggerConfig.maxLogMemoryCacheSize = 0;

        Logger.init(1024, new LogcatTree(2),
                new LogCacheTree(2, fileLoggerConfig));
    }

    private boolean isSpecifiedActivity(Class<? extends Activity> clz) {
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
     * 分享需要读拍照使用系统的相机照相机 需要去掉FileUriExposedException
     */
    private void initPhotoError() {
        // Installs a VM policy built from a new builder, replacing whatever VM policy was in
        // place.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }


}

/*
 * Application base that keeps the application context in a static field and offers setup helpers
 * for crash capture, meeting-core configuration and bringing the app back to the foreground.
 * Subclasses call initCrashHandler, which installs native capture when asked and the Java
 * uncaught-exception handler on the calling thread, then hands crash-info and log upload to the
 * thread pool. initConfig starts MeetingCore with the text of the assets' config.xml and writes
 * login and network parameters into the data container cache. setTopApp reads the static context,
 * so it needs onCreate or setContext to have run.
 */
package com.drabefen.manager.application;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.drabefen.log.Logger;
import com.drabefen.manager.config.ConfigEntity;
import com.drabefen.manager.config.ConfigService;
import com.drabefen.manager.crash.AnalysisCrashInfoUpload;
import com.drabefen.manager.crash.CrashHandler;
import com.drabefen.manager.crash.CrashLogUpload;
import com.drabefen.manager.crash.CrashLogUtil;
import com.drabefen.manager.crash.CrashUploadParam;
import com.drabefen.manager.model.ThreadPoolManager;
import com.drabefen.manager.util.ScreenDeskUtil;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.drabefen.nativeapi.interfaces.NativeCrashHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

public class BaseApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        BaseApplication.context = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else so static callers such as nativeCrashCallback and setTopApp
        // can reach the application.
        context = getApplicationContext();
        ScreenDeskUtil.registerLifecycleCallbacks(this);
    }

    /**
     * @param nativeCrashEnable 是否启用native 闪退收集
     * @param logPostEnable     上传异常时，是否上传日志文件，true：上传，false：不上传
     * @param packageId         上传日志标识
     */
    protected final void initCrashHandler(boolean nativeCrashEnable,
                                          boolean logPostEnable, String packageId, CrashUploadParam uploadParam) {
        // Both handlers are installed before the uploads are queued, so a crash during upload is
        // still caught; the uploads themselves run off the calling thread.
        if (nativeCrashEnable) {
            initNativeCrash();
        }
        initJavaCrashHandler();
        ThreadPoolManager.getInstance().execute(() -> {
            initCrashInfoUpload(packageId, uploadParam);
            initCrashLogUpload(logPostEnable, packageId, uploadParam);
        });
    }

    /**
     * 初始化Java Crash闪退统计
     */
    protected void initJavaCrashHandler() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
    }

    protected void initCrashInfoUpload(String packageId, CrashUploadParam uploadParam) {
        new AnalysisCrashInfoUpload().uploadCrashInfo(getApplicationContext(), packageId, uploadParam);
    }

    /**
     * 初始化文件上传
     */
    protected void initCrashLogUpload(boolean logPostEnable, String packageId, CrashUploadParam uploadParam) {
        new CrashLogUpload().uploadCrashLog(getApplicationContext(), logPostEnable, packageId, uploadParam);
    }

    /**
     * 初始化原生闪退能力
     */
    private void initNativeCrash() {
        Class<?> cls = getClass();
        try {
            // 该回调必须是public类型的静态方法，参照下面 nativeCrashCallback 方法
            Method method = cls.getMethod("nativeCrashCallback", boolean.class, String.class);
            // This gives one directory per app version name and Android release, named
            // versionName_release under FSMEETING_NATIVE_CRASH_PATH.
            String nativeCrashDir = CrashHandler.FSMEETING_NATIVE_CRASH_PATH + File.separator
                    + CrashLogUtil.getAppVersionName() + '_' + Build.VERSION.RELEASE;
            File nativeCrashDirFile = new File(nativeCrashDir);
            if (!nativeCrashDirFile.exists()) {
                boolean isSuccessful = nativeCrashDirFile.mkdirs();
                // If the directory can't be created, the native helper is never initialised, so
                // native crashes go uncaptured for this run.
                if (!isSuccessful) {
                    Logger.error("NativeCrashHelper", "create native crash dir fail, so return");
                    return;
                }
            }

            int initResult = NativeCrashHelper.getInstance().initHelper(nativeCrashDir, method);
            Logger.info("NativeCrashHelper", "initNativeCrash() resultCode=" + initResult);
        } catch (Exception e) {
            Logger.error("NativeCrashHelper", "", e);
        }
    }

    public static void nativeCrashCallback(boolean succeeded, String crashFilePath) {
        Logger.info("NativeCrashHelper", "succeeded = " + succeeded + ", crashFilePath = " + crashFilePath);
        // Forwards only when the stored context is a BaseApplication; if setContext replaced it
        // with some other Context, the crash is only logged.
        if (context != null && context instanceof BaseApplication) {
            ((BaseApplication) context).onNativeCrashed(succeeded, crashFilePath);
        }
    }

    protected void onNativeCrashed(boolean succeeded, String crashFilePath) {
        // 子类可覆盖该方法
    }

    protected void initConfig(String serverAddress, MeetingCore.MeetingCorePlatform platform) {
        ConfigEntity config = ConfigService.loadConfig(null, this);
        String meetingPath = getFilesDir().getAbsolutePath();
        // The config argument is the whole of assets/config.xml with its line breaks removed, and
        // the files directory path is passed with a trailing slash.
        MeetingCore.getInstance().init(serverAddress, getAssertFile("config.xml"),
                meetingPath + "/", platform);

        LoginParam loginParam = ConfConfig.getInstance().readLoginParam();
        // With a saved default server, setServerAddr stays false so no stored address is applied;
        // otherwise the configured serverIp becomes lastServerAddr and setServerAddr is true.
        if (config.isSaveDefaultServer) {
            loginParam.setServerAddr = false;
        } else {
            loginParam.setServerAddr = true;
            loginParam.lastServerAddr = config.serverIp;
        }
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        NetworkParam networkParam = ConfConfig.getInstance().readNetworkParam();
        networkParam.setServerPort = false;
        ConfDataContainer.getInstance().setLoginNetworkParamToCache(networkParam);
    }


    // *******************************获取assert 中的文件***************************************//
    private String getAssertFile(String name) {
        BufferedReader in = null;
        StringBuilder value = new StringBuilder();
        try {
            in = new BufferedReader(new InputStreamReader(getAssets().open(name)));
            String line;
            // readLine strips line terminators, so lines are joined with no separator; bytes are
            // decoded with the platform default charset.
            while ((line = in.readLine()) != null) {
                value.append(line);
            }
        } catch (Exception e) {
            Logger.debug("BaseApplication", "error");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    Logger.debug("BaseApplication", "error");
                }
            }
        }
        return value.toString();
    }

    // *******************************程序后台切换到前台***************************************//

    public static void setTopApp() {
        // 判断前台OR 后台
        if (!isRunningForeground(getContext())) {
            // 获取ActivityManager
            android.app.ActivityManager activityManager =
                    (android.app.ActivityManager) context
                            .getSystemService(android.app.Service.ACTIVITY_SERVICE);
            // 获得当前运行的task(任务)
            List<android.app.ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(100);
            // Only the first 100 running tasks are checked; the first one whose top activity
            // belongs to this package is moved to the front with no flags.
            for (android.app.ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                // 找到本应用的 task，并将它切换到前台
                if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                    activityManager.moveTaskToFront(taskInfo.id, 0);
                    break;
                }
            }
        }
    }

    // 判断程序是否在前台运行
    public static boolean isRunningForeground (Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(android.app.Service.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        //枚举进程
        for (android.app.ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            // Returns true only when a process with this app's process name has foreground
            // importance; a visible or background process gives false.
            if (appProcessInfo.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcessInfo.processName.equals(context.getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}

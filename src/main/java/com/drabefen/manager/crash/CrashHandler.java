/*
 * Process-wide handler for uncaught Java exceptions that writes a crash report and then closes the
 * app. init must be called once with a Context; it saves the previously installed default handler
 * and installs the singleton, and that handler is used only when handleException returns false,
 * which happens only for a null throwable. A report holds version and Build fields as key=value
 * lines followed by stack traces, is written under the platform's crash directory when external
 * storage is mounted, and is logged. The public path constants also fix where native crash files
 * go.
 */
package com.drabefen.manager.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.drabefen.log.Logger;
import com.drabefen.manager.application.ActivityManager;
import com.drabefen.manager.config.DevicePlatform;
import com.drabefen.manager.util.CommonConstants;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 异常捕获类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";
    public static final String DEVICE_PLATFORM_DIR = CommonConstants.FSMEETING_DIR
            + File.separator + DevicePlatform.getPlatformName();
    public static final String FSMEETING_CRASH_DIR = DEVICE_PLATFORM_DIR
            + File.separator + "crash";
    public static final String FSMEETING_CACHE_DIR = DEVICE_PLATFORM_DIR
            + File.separator + "cache";

    public final static String NATIVE = "native";
    public static final String FSMEETING_NATIVE_CRASH_PATH = FSMEETING_CRASH_DIR + File.separator + NATIVE;

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    // CrashHandler实例
    private static CrashHandler instance = new CrashHandler();
    // 程序的Context对象
    private Context context;
    // 用来存储设备信息和异常信息
    private Map<String, String> infos = new HashMap<>();

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化
     *
     */
    public void init(Context context) {
        this.context = context;
        //获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(ex)) {
            //当崩溃时，如果handleException没有处理掉，则由系统默认处理异常，弹出框，或者直接闪退
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     * @return true:如果处理了该异常信息;否则返回false
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        //保存当前程序的信息
        collectDeviceInfo(context);
        //保存日志文件
        saveCrashInfo2File(ex);
        // Every activity is finished and the process exits here, and the previous default handler
        // is not invoked for this crash.
        ActivityManager.getInstance().finishAllActivityAndExit();
        return true;
    }

    /**
     * 保存当前程序的信息
     *
     */
    private void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = CrashLogUtil.getAppVersionName();
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "an error occured when collect package info", e);
        }
        // Every declared field of Build is read reflectively as a static value; a field whose
        // value is null throws on toString, and that is caught and logged so the remaining fields
        // are still collected.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
                Logger.debug(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Logger.error(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @return 返回文件名称
     */
    private String saveCrashInfo2File(Throwable ex) {

        // Device lines come first, one key=value per line in HashMap iteration order, and the
        // stack traces follow.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // 循环着把所有的异常信息写入writer中
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        // 记录错误信息
        String crash = writer.toString();
        sb.append(crash);
        String fileName = null;
        FileOutputStream fos = null;

        try {
            long timeMillis = System.currentTimeMillis();
            // Crash time and user are saved before the file name is derived, and both use the same
            // timestamp.
            CrashLogUtil.setCrashTime(context, timeMillis);
            CrashLogUtil.saveUserInfo(context, UserManager.getInstance().getLocalUser());
            fileName = CrashLogUtil.getCrashFileName(timeMillis);
            Logger.verbose(TAG, "Environment.getExternalStorageState()="
                    + Environment.getExternalStorageState());
            // Without mounted external storage no file is written, yet the report is still logged
            // and the file name is still returned.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File dir = new File(FSMEETING_CRASH_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                Logger.verbose(TAG, "file path = " + FSMEETING_CRASH_DIR);
                fos = new FileOutputStream(FSMEETING_CRASH_DIR + File.separator + fileName);
                fos.write(sb.toString().getBytes());
            }
            Logger.error(TAG, "错误" + sb.toString());
        } catch (Exception e) {
            Logger.error(TAG, "an error occured while writing file...", e);
            // Any failure while recording or writing yields null; the stream is closed in finally
            // either way.
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileName;
    }
}

/*
 * Sends crash files to an FTP server, opening one URLConnection per file. When logPostEnable is
 * set, it also sends every file in the device log directory. Nothing is uploaded unless at least
 * one crash file exists, and no file is deleted here. A failure on one file is logged and the next
 * file still goes.
 */
package com.drabefen.manager.crash;

import android.content.Context;

import com.drabefen.log.Logger;
import com.drabefen.manager.util.CommonConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 有崩溃文件时，把崩溃文件（logPostEnable 时连同日志文件）通过 FTP 上传到崩溃目录
 */
public class CrashLogUpload {

    private static final String TAG = "CrashLogUpload";

    public void uploadCrashLog(Context context, boolean logPostEnable, String packageId, CrashUploadParam param) {
        if (param == null || param.ftpServer == null || param.ftpServer.isEmpty()) {
            return;
        }
        File[] crashFiles = new File(CrashHandler.FSMEETING_CRASH_DIR).listFiles(File::isFile);
        // With no crash files, the log directory is left alone too.
        if (crashFiles == null || crashFiles.length == 0) {
            return;
        }
        for (File file : crashFiles) {
            put(param, file);
        }
        if (logPostEnable) {
            File[] logs = new File(CommonConstants.getDeviceLogDir()).listFiles(File::isFile);
            if (logs != null) {
                for (File log : logs) {
                    put(param, log);
                }
            }
        }
    }

    private void put(CrashUploadParam param, File file) {
        try {
            // The user name and password are written into the URL, and the remote path is
            // ftpCrashDir plus the local file name. ";type=i" asks for binary transfer, so the
            // bytes arrive unchanged.
            URL url = new URL("ftp://" + param.ftpUserName + ":" + param.ftpUserPwd + "@" + param.ftpServer
                    + "/" + param.ftpCrashDir + "/" + file.getName() + ";type=i");
            URLConnection connection = url.openConnection();
            connection.setDoOutput(true);
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buf = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read reports the end of the stream.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "upload " + file.getName() + " fail", e);
        }
    }
}

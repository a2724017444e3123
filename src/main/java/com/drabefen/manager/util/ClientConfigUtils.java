/*
 * Reads a text file from the app's assets as UTF-8 and returns its whole contents.
 */
package com.drabefen.manager.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 读取 assets 中的客户端配置文件
 */
public final class ClientConfigUtils {

    private ClientConfigUtils() {
    }

    /**
     * @return 文件内容；文件不存在时为空串
     */
    public static String readConfigToString(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so each line gets '\n' back. The result therefore
                // ends with '\n' unless the file is empty, and CRLF line endings come back as LF.
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            // Any failure, including a missing file, gives an empty string, the same result as an
            // empty file.
            return "";
        }
        return sb.toString();
    }
}

/*
 * Helpers for Java serialization to and from files and for closing streams quietly. readObject
 * turns every failure into null. writeObject creates missing parent folders and lets write errors
 * propagate. Both close their stream in a finally block.
 */
package com.drabefen.manager.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化读写与流关闭
 */
public final class IoUtils {

    private IoUtils() {
    }

    public static void closeIo(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // 关闭失败无需处理
            }
        }
    }

    /**
     * @return 读出的对象；文件不存在或读失败时为 null
     */
    public static Object readObject(File file) {
        // Null is also what comes back when the file holds a serialized null, so null alone does
        // not mean a failure.
        if (file == null || !file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            // IOException, ClassNotFoundException and a bad stream header all end up here.
            return null;
        } finally {
            closeIo(in);
        }
    }

    public static void writeObject(Object object, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if the folder is still missing, the
            // FileOutputStream below throws.
            parent.mkdirs();
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
        } finally {
            closeIo(out);
        }
    }
}

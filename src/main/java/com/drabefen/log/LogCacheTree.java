/*
 * Logger tree that formats each entry as a timestamped line, adds it to an in-memory buffer and
 * writes the buffer to a file once it reaches maxLogMemoryCacheSize characters. Before each write
 * the current file is renamed to the backup name when it has grown past maxLogFileLength, so at
 * most two files exist. A null config, directory or file name makes logging a no-op. log is
 * synchronized, which also covers flush and the shared formatter.
 */
package com.drabefen.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 写入日志文件的日志树。当前文件超过 maxLogFileLength 时改名为备份文件，再写新文件；
 * maxLogMemoryCacheSize 大于 0 时先在内存中攒够这么多字符再写盘。
 */
public class LogCacheTree extends Logger.Tree {

    private final LogCacheConfig config;
    private final StringBuilder cache = new StringBuilder();
    /**
     * SimpleDateFormat keeps internal state; it is used only inside the synchronized log.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    public LogCacheTree(int minPriority, LogCacheConfig config) {
        super(minPriority);
        this.config = config;
    }

    @Override
    protected synchronized void log(int priority, String tag, String msg, Throwable t) {
        if (config == null || config.logFileDir == null || config.curWriteFile == null) {
            return;
        }
        // Line shape: time, space, priority number, slash, tag, colon, message; an ERROR from tag
        // Net reads "<time> 6/Net: <msg>".
        cache.append(format.format(new Date())).append(' ').append(priority).append('/')
                .append(tag).append(": ").append(msg).append('\n');
        if (t != null) {
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            cache.append(sw).append('\n');
        }
        // With a size of 0 or less every entry is written at once; with 4096, entries pile up
        // until the buffer holds 4096 characters.
        if (cache.length() >= config.maxLogMemoryCacheSize) {
            flush();
        }
    }

    private void flush() {
        File dir = new File(config.logFileDir);
        // When the directory cannot be made the buffered text is dropped, so the buffer does not
        // keep growing.
        if (!dir.exists() && !dir.mkdirs()) {
            cache.setLength(0);
            return;
        }
        File cur = new File(dir, config.curWriteFile);
        // Rotation needs a positive limit and a backup name; the size is checked before this
        // write, so a file can exceed the limit by up to one buffer.
        if (config.maxLogFileLength > 0 && cur.length() > config.maxLogFileLength && config.backupFile != null) {
            File backup = new File(dir, config.backupFile);
            // The old backup is removed so the name is free for the rename; if the rename does not
            // happen, the write below keeps appending to the same file.
            backup.delete();
            cur.renameTo(backup);
            cur = new File(dir, config.curWriteFile);
        }
        // true opens the file for appending, so earlier entries are kept.
        try (FileWriter writer = new FileWriter(cur, true)) {
            writer.write(cache.toString());
        } catch (IOException ignored) {
            // 日志写失败不影响业务
        }
        // Cleared even after a failed write, so that text is not written again.
        cache.setLength(0);
    }

    /**
     * 日志文件配置
     */
    public static class LogCacheConfig {
        public String logFileDir;
        public String curWriteFile;
        public String backupFile;
        public long maxLogFileLength;
        public int maxLogMemoryCacheSize;
    }
}

/*
 * Reports a ProcessTask's progress and completion, each with text and optional extras, and errors
 * with text only.
 */
package com.drabefen.manager.Process;

/**
 * 任务进度、完成与出错的回调
 */
public interface TaskCallback {
    void onProgress(ProcessTask task, String info, Object... extras);

    void onComplete(ProcessTask task, String info, Object... extras);

    void onError(ProcessTask task, String error);
}

/*
 * Runs a graph of ProcessTask objects registered by name, starting from a built-in root task and
 * reporting each task's progress and outcome to one ProcessCallback. add registers a task and
 * makes the controller its TaskCallback, link records an edge on both tasks, and start stores the
 * callback and runs the root. Each completion comes back through onComplete, which reports it and
 * then runs the finished task's successors, so the graph advances on whichever thread calls
 * complete.
 */
package com.drabefen.manager.Process;

import java.nio.charset.IllegalCharsetNameException;
import java.util.HashMap;
import java.util.Map;

/**
 * 调度和监视各task的运行
 */
public class ProcessController implements TaskCallback {
    public static final String BEGIN_TASK = "beginTask";
    /**
     * Callbacks find a task's name by scanning this map with equals, so a task that was never
     * added here produces no progress, success or fail callback.
     */
    Map<String, ProcessTask> tasksByName = new HashMap<>();
    ProcessTask rootTask;

    public interface ProcessCallback {
        void onProgress(String taskName, ProcessTask task, String info, Object... extras);

        void onSuccess(String taskName, ProcessTask task, String info, Object... extras);

        void onFail(String taskName, ProcessTask task, String info);
    }

    ProcessCallback callback = null;

    public ProcessController() {
        //给rootTask添加回调, 启动所有链的入口
        rootTask = new ProcessTask(false, false) {
            @Override
            public boolean task(Object... objects) {
                callback = ProcessController.this;
                return true;
            }
        };
        tasksByName.put(BEGIN_TASK, rootTask);
    }

    @Override
    public void onComplete(ProcessTask task, String info, Object... extras) {
        //失败时, 是否继续要看最开始的预设
        callback(task, info, extras);
        // Successors run unless the task failed and was not set to continue on fail; a successor still
        // returns early until all its predecessors are done.
        if (task.continueOnFail || task.getState() != ProcessTask.FAIL) {
            // Successors get the extras passed to complete; after the root, which completes with
            // no extras, they get an empty array.
            for (ProcessTask successor : task.successors) {
                successor.run(extras);
            }
        }
    }

    @Override
    public void onProgress(ProcessTask task, String info, Object... extras) {
        if (callback == null) {
            return;
        }
        String taskName = null;
        for (String key : tasksByName.keySet()) {
            if (tasksByName.get(key).equals(task)) {
                taskName = key;
                break;
            }
        }

        if (taskName != null && callback != null)
            callback.onProgress(taskName, task, info, extras);
    }

    @Override
    public void onError(ProcessTask task, String error) {
        callback(task, error);
    }

    private void callback(ProcessTask task, String info, Object... extras) {
        if (callback == null) {
            return;
        }
        String taskName = null;
        for (String key : tasksByName.keySet()) {
            if (tasksByName.get(key).equals(task)) {
                taskName = key;
                break;
            }
        }
        if (taskName != null && callback != null) {
            if (task.getState() == ProcessTask.SUCCESS)
                callback.onSuccess(taskName, task, info, extras);
            if (task.getState() == ProcessTask.FAIL || task.getState() == ProcessTask.ERROR)
                callback.onFail(taskName, task, info);
        }
    }

    public ProcessController add(String taskName, ProcessTask task) {
        if (BEGIN_TASK.equals(taskName)) {
            // The root's name is reserved because put would replace the root in the map, and
            // beginTask links would then attach to a task that start never runs.
            throw new IllegalCharsetNameException(BEGIN_TASK);
        }
        task.callback = this;
        tasksByName.put(taskName, task);
        return this;
    }

    public ProcessController link(String taskBeforeName, String taskAfterName) {
        ProcessTask taskBefore = tasksByName.get(taskBeforeName);
        ProcessTask taskAfter = tasksByName.get(taskAfterName);
        // Both names must already be added; the edge is stored on both sides because run checks
        // predecessors while onComplete walks successors.
        if (taskBefore != null && taskAfter != null) {
            taskBefore.successors.add(taskAfter);
            taskAfter.predecessors.add(taskBefore);
        } else {
            throw null;
        }
        return this;
    }

    public ProcessController addAndLink(String taskName, ProcessTask task, String previousTaskName) {
        // The task is registered before linking, so if the previous name is unknown and link
        // throws, the task stays registered but unlinked.
        add(taskName, task);
        link(previousTaskName, taskName);
        return this;
    }

    public void start(ProcessCallback callback) {
        this.callback = callback;
        rootTask.run(new Object[1]);
    }
}

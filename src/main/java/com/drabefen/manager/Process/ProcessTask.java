/*
 * Abstract unit of work whose state moves from WAIT to DOING and then to SUCCESS, FAIL or ERROR,
 * reporting each change through a TaskCallback. run starts it only after every predecessor has
 * finished well enough; a self-completing task then stays DOING until complete or error is called,
 * while any other task is finished by run from task's return value.
 */
package com.drabefen.manager.Process;

import java.util.ArrayList;

/**
 * 具体的任务
 */
public abstract class ProcessTask {
    private int state = WAIT;
    public static final int WAIT = 1;
    public static final int DOING = 2;
    public static final int SUCCESS = 3;
    public static final int FAIL = 4;
    public static final int ERROR = 5;

    //失败后继续passTo还是后继取消
    protected boolean continueOnFail = true;
    /**
     * 控制task是不是结束由自己控制结束，如果为false，当task执行完毕立即结束
     */
    protected boolean selfCompleting = true;

    protected ArrayList<ProcessTask> predecessors = new ArrayList<>();
    protected ArrayList<ProcessTask> successors = new ArrayList<>();

    /**
     * 对象自身的回调，本质上是对象创造者的回调，由创造者进行填写
     */
    //回调
    protected TaskCallback callback = null;

    public ProcessTask(boolean continueOnFail, boolean selfCompleting) {
        this.continueOnFail = continueOnFail;
        this.selfCompleting = selfCompleting;
    }

    public ProcessTask() {
        this(true, true);
    }

    //任务还在进行时调用
    public void progress(String info, Object... extras) {
        if (this.state == DOING && callback != null)
            callback.onProgress(this, info, extras);
    }

    //任务结束是调用
    public void complete(boolean isSuccessful, String resultInfo, Object... extras) {
        // Acts only while DOING, so a second call, or a call before run, is ignored; callback must
        // already be set, as ProcessController.add does.
        if (selfCompleting && state == DOING) {
            if (isSuccessful)
                state = SUCCESS;
            else
                state = FAIL;
            callback.onComplete(this, resultInfo, extras);
        }
    }

    public void error(String error) {
        state = ERROR;
        callback.onError(this, error);
    }

    public void run(Object... extras) {
        // Uses this task's own continueOnFail: a FAIL predecessor blocks it unless it is set to
        // continue, and a WAIT, DOING or ERROR predecessor always blocks it.
        for (ProcessTask predecessor : predecessors)
            if (!(predecessor.getState() == SUCCESS || (predecessor.getState() == FAIL && continueOnFail)))     //所有前驱任务全完成了，才继续
                return;
        state = DOING;
        boolean isSuccessful = task(extras);
        if (!selfCompleting) {
            if (isSuccessful)
                state = SUCCESS;
            else
                state = FAIL;
            callback.onComplete(this, new String());
        }
    }

    //用来实现具体的任务逻辑
    protected abstract boolean task(Object... extras);

    public int getState() {
        return state;
    }

    public TaskCallback getTaskCallback() {
        return callback;
    }
}

/*
 * Stand-in for the Gensee SDK (not served): the result of a room request.
 */
package com.gensee.taskret;

public interface OnTaskRet {
    void onTaskRet(boolean success, int code, String message);
}

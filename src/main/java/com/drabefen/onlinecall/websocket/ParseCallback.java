package com.drabefen.onlinecall.websocket;

/**
 * 解析回调接口
 */
public interface ParseCallback {

    /**
     *
     * @param cmdCode 协议号
     * @param subCode 子协议号
     * @param obj 实体对象，信息传递的中转对象
     */
    void onParseCallback(int cmdCode, int subCode, Object obj);
}

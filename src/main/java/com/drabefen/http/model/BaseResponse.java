/*
 * Holds the common reply envelope, with each field read back exactly as it was set. result stays a
 * raw String, so its payload is parsed separately by whoever reads it.
 */
package com.drabefen.http.model;

/**
 * 接口返回的通用结构：结果码、说明、总数、错误信息与结果
 */
public class BaseResponse {
    /**
     * An int defaulting to 0, so a reply without a code cannot be told from one whose code is 0;
     * totalCount behaves the same.
     */
    private int resCode;
    private String resMessage;
    private int totalCount;
    private String errorInfo;
    private String result;

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public String getResMessage() {
        return resMessage;
    }

    public void setResMessage(String resMessage) {
        this.resMessage = resMessage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

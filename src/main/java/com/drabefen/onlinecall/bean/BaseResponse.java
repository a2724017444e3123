/*
 * Fields have no setters, so they keep their defaults (0 and null) unless deserialization fills
 * them; subclasses add a payload and reuse toString.
 */
package com.drabefen.onlinecall.bean;

/**
 * 业务接口的通用返回：结果码与说明
 */
public class BaseResponse {
    private int resCode;
    private String resMessage;

    public int getResCode() {
        return resCode;
    }

    public String getResMessage() {
        return resMessage;
    }

    @Override
    public String toString() {
        return "BaseResponse{resCode=" + resCode + ", resMessage=" + resMessage + '}';
    }
}

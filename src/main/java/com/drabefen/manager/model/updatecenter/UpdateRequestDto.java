/*
 * Plain bean for the update check. Every field starts null and is set by the caller before the
 * request is sent.
 */
package com.drabefen.manager.model.updatecenter;

/**
 * 升级检查请求
 */
public class UpdateRequestDto {
    /**
     * Boxed, so an unset partner id stays null instead of 0.
     */
    private Integer bpartnerId;
    private String appkey;
    private String curversion;
    private String lang;
    private String productid;

    public Integer getBpartnerId() {
        return bpartnerId;
    }

    public void setBpartnerId(Integer bpartnerId) {
        this.bpartnerId = bpartnerId;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getCurversion() {
        return curversion;
    }

    public void setCurversion(String curversion) {
        this.curversion = curversion;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }
}

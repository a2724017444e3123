/*
 * Item for an organization found by search. It holds the organization's id, name, URL, logo, tag
 * text and subCount, along with the search text, a "more" flag and two size counters. Its layout
 * type comes from TypeFactory.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;

/**
 * 人脉资源搜索机构实体
 */

public class SearchOrg implements Visitable {
    private String searchContent;
    private boolean isMore;
    private int oid;
    private String orgUrl;
    private String orgName;
    private String logo;
    /**
     * The constructor does not set these, so both start at 0 until setCurrentSize and
     * setBeforeSize run.
     */
    private int currentSize;//记录当前数组大小
    private int beforeSize;//保存前一个数组大小
    private int subCount;
    /**
     * Kept as a single String, not a list, and starts as "".
     */
    private String tags;

    public SearchOrg(){
        searchContent ="";
        isMore = false;
        // oid starts at -1 rather than 0, which marks an id not yet set; each String field starts
        // as "" rather than null, so getters return "" until a setter stores something else, such
        // as null.
        oid = -1;
        orgName = "";
        logo = "";
        subCount = 0;
        tags = "";
        orgUrl = "";
    }

    public String getOrgUrl() {
        return orgUrl;
    }

    public void setOrgUrl(String orgUrl) {
        this.orgUrl = orgUrl;
    }

    public String getSearchContent(){
        return searchContent;
    }
    public void setSearchContent(String searchContent){
        this.searchContent = searchContent;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public boolean isMore() {
        return isMore;
    }
    public void setMore(boolean more) {
        isMore = more;
    }
    public int getCurrentSize(){
        return currentSize;
    }
    public void setCurrentSize(int currentSize){
        this.currentSize = currentSize;
    }
    public int getBeforeSize(){
        return beforeSize;
    }
    public void setBeforeSize(int beforeSize){
        this.beforeSize = beforeSize;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}

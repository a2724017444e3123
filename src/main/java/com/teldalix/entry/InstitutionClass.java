/*
 * Holds one organization record in two roles: as a row of table t_table_org through xUtils
 * annotations, and as a Serializable item that a TypeFactory classifies through type(). Fields
 * carrying @Column map to the named columns. The rest, such as tags, showTime and the flags isMore
 * and isFirst, have no column annotation and only carry data for callers. Callers fill it through
 * setters, and setType must run before type() if the factory should receive a value other than the
 * default 0.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.teldalix.utils.TypeFactory;

import java.io.Serializable;

@Table(name = "t_table_org")
public class InstitutionClass implements Visitable, Serializable {

    @Column(column = "id")
    private int id;
    @Column(column = "oid")
    private String oid;
    @Column(column = "orgName")
    private String orgName;
    /**
     * The Java field is logo but the column is orgLogo, so table queries must use orgLogo.
     */
    @Column(column = "orgLogo")
    private String logo;
    /**
     * Most String fields start as "" rather than null, so reading them before any setter runs
     * gives an empty string; query and industry have no initializer and start as null.
     */
    private String tags = "";
    private String showTime = "";
    private String orgUrl = "";
    private String section = "";
    private String query;
    /**
     * Starts at 1 when never set; being an Integer, it accepts setSnsRoomLivePriority(null), and
     * the getter then returns null.
     */
    @Column(column = "snsRoomLivePriority")
    private Integer snsRoomLivePriority = 1;
    private String stockCode = "";
    private Integer subCount = 0; //订阅数
    private Boolean haveNewMsg = false;
    private int totalCount;
    private Integer orgClass = 0;
    private int userCnt;
    private boolean isMore;//是否显示更多
    /**
     * Has no getter; its only reader is type(), and it stays 0 unless setType is called.
     */
    private int type = 0;
    private boolean isFirst;//是否在首行
    private String industry;//所属行业
    private Boolean isFavorite = false;//是否收藏

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public int getUserCnt() {
        return userCnt;
    }

    public void setUserCnt(int userCnt) {
        this.userCnt = userCnt;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public Integer getSnsRoomLivePriority() {
        return snsRoomLivePriority;
    }

    public void setSnsRoomLivePriority(Integer snsRoomLivePriority) {
        this.snsRoomLivePriority = snsRoomLivePriority;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public Boolean getFavorite() {
        return isFavorite;
    }

    public void setFavorite(Boolean favorite) {
        isFavorite = favorite;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getOrgUrl() {
        return orgUrl;
    }

    public void setOrgUrl(String orgUrl) {
        this.orgUrl = orgUrl;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public Integer getOrgClass() {
        return orgClass;
    }

    public void setOrgClass(Integer orgClass) {
        this.orgClass = orgClass;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }


    public Boolean getHaveNewMsg() {
        return haveNewMsg;
    }

    public void setHaveNewMsg(Boolean newMsg) {
        haveNewMsg = newMsg;
    }

    public Integer getSubCount() {
        return subCount;
    }

    public void setSubCount(Integer subCount) {
        this.subCount = subCount;
    }

    /**
     * Hands both this object and the stored type to the factory and returns the factory's int
     * unchanged, so the factory can tell instances apart by that value; after setType(2), for
     * example, the factory receives 2.
     */
    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this, type);
    }

    public void setType(int type) {
        this.type = type;
    }
}

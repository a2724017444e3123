/*
 * Carries one push payload as a Serializable value: a meeting id and title, organization, roadshow
 * type, a second id cid, cover and logo addresses, an orientation string and a type code. It has
 * no logic and no initializers, so String fields read null and int fields read 0 until their
 * setters run.
 */
package com.teldalix.entry;

import java.io.Serializable;

public class ManualPushContent implements Serializable {

    private int mid;
    private String meetTitle;
    private String orgName;
    private int roadshowType;

    private int cid;
    private String coverUrl;
    private String logo;
    /**
     * Kept as a free String, so any value, including null, is accepted; the class does not check
     * it against a fixed set.
     */
    private String orientation;

    private int type;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getRoadshowType() {
        return roadshowType;
    }

    public void setRoadshowType(int roadshowType) {
        this.roadshowType = roadshowType;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getMeetTitle() {
        return meetTitle;
    }

    public void setMeetTitle(String meetTitle) {
        this.meetTitle = meetTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

}

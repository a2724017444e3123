/*
 * Holds an update-check result behind read-only accessors. It has no setters or constructor, so
 * its fields stay false or null unless written by reflection, as a JSON deserializer does.
 */
package com.drabefen.fastmeetingcloud.model.updatecenter;

/**
 * 升级检查的结果
 */
public class UpdateResultDto {
    private boolean hasNewVersion;
    private boolean forceUpdate;
    private String version;
    private String url;
    private String description;

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}

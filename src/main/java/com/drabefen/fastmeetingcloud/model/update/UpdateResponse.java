/*
 * Immutable holder for the version, download URL and forced flag that CheckUpdateManager reads
 * from a positive update reply.
 */
package com.drabefen.fastmeetingcloud.model.update;

/**
 * 私有服务器返回的升级包信息
 */
public class UpdateResponse {
    private final String version;
    private final String url;
    /**
     * Taken from the reply's forceUpdate field.
     */
    private final boolean force;

    public UpdateResponse(String version, String url, boolean force) {
        this.version = version;
        this.url = url;
        this.force = force;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForce() {
        return force;
    }
}

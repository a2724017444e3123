/*
 * Stand-in for the Gensee SDK (not served): the state of a queued download, as stored in the
 * downloader's table (colStatus). FINISH is 2.
 */
package com.gensee.download;

public enum VodDownLoadStatus {
    BEGIN(-1), WAIT(0), START(1), FINISH(2), FAILED(3), STOP(4), DENY(5);

    private final int status;

    VodDownLoadStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}

/*
 * Public mutable holder of the addresses, credentials and identity values that the two crash
 * uploaders read; any field may be null.
 */
package com.drabefen.manager.crash;

/**
 * 上传崩溃信息和日志所需的参数
 */
public class CrashUploadParam {
    public String analysisBaseUrl;
    public String appkey;
    public String ftpServer;
    public String ftpCrashDir;
    public String ftpUserName;
    public String ftpUserPwd;
    public String ftpReportName;
    public String userId;
    public String roomId;
    public String companyId;

    @Override
    public String toString() {
        // Leaves out ftpUserName and ftpUserPwd, so logging this object does not print them.
        return "CrashUploadParam{analysisBaseUrl=" + analysisBaseUrl + ", appkey=" + appkey
                + ", ftpServer=" + ftpServer + ", ftpCrashDir=" + ftpCrashDir
                + ", ftpReportName=" + ftpReportName + ", userId=" + userId
                + ", roomId=" + roomId + ", companyId=" + companyId + '}';
    }
}

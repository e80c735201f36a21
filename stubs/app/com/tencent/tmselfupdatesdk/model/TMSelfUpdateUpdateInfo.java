/*
 * Stand-in for the app store's self-update SDK (not served by any registry). The store's
 * answers (the update, whether the store app is installed, how a download ends) are set by the
 * host's console or a test; downloads report their states and progress on the main thread.
 */
package com.tencent.tmselfupdatesdk.model;

/**
 * One answer of the update check. updateMethod: 0 no update, 1 whole package, 2 patch.
 */
public class TMSelfUpdateUpdateInfo {
    public String versionname;
    public int versioncode;
    private final int status;
    private final int updateMethod;
    private final long newApkSize;
    private final long patchSize;
    private final String updateDownloadUrl;

    public TMSelfUpdateUpdateInfo(int status, int updateMethod, long newApkSize, long patchSize,
                                  String updateDownloadUrl, String versionname, int versioncode) {
        this.status = status;
        this.updateMethod = updateMethod;
        this.newApkSize = newApkSize;
        this.patchSize = patchSize;
        this.updateDownloadUrl = updateDownloadUrl;
        this.versionname = versionname;
        this.versioncode = versioncode;
    }

    public int getStatus() {
        return status;
    }

    public int getUpdateMethod() {
        return updateMethod;
    }

    public long getNewApkSize() {
        return newApkSize;
    }

    public long getPatchSize() {
        return patchSize;
    }

    public String getUpdateDownloadUrl() {
        return updateDownloadUrl;
    }

    @Override
    public String toString() {
        return "TMSelfUpdateUpdateInfo{status=" + status + ", updateMethod=" + updateMethod + ", newApkSize="
                + newApkSize + ", patchSize=" + patchSize + ", url=" + updateDownloadUrl + ", version="
                + versionname + "." + versioncode + "}";
    }
}

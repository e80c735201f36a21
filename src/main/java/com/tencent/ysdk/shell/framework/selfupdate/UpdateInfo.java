/*
 * Unchanging apart from state: the sizes, URL and version are fixed at construction, while
 * setState records the download's progress on the same object. Of the sizes only newApkSize has a
 * getter, and patchSize and downloadUrl appear only through toString.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

/**
 * One answer of the store's update check and the state of its download.
 */
public class UpdateInfo {
    private UpdateState state;
    private final long newApkSize;
    private final long patchSize;
    private final String downloadUrl;
    private final String versionName;
    private final int versionCode;

    public UpdateInfo(UpdateState state, long newApkSize, long patchSize, String downloadUrl,
                      String versionName, int versionCode) {
        this.state = state;
        this.newApkSize = newApkSize;
        this.patchSize = patchSize;
        this.downloadUrl = downloadUrl;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public UpdateState getState() {
        return state;
    }

    public void setState(UpdateState state) {
        this.state = state;
    }

    public long getNewApkSize() {
        return newApkSize;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String toString() {
        // Prints the version as versionName.versionCode, e.g. name 2.1 and code 30 give 2.1.30.
        return "UpdateInfo{state=" + state + ", newApkSize=" + newApkSize + ", patchSize=" + patchSize
                + ", downloadUrl=" + downloadUrl + ", version=" + versionName + "." + versionCode + "}";
    }
}

/*
 * Stand-in for the app store's self-update SDK (not served by any registry). The store's
 * answers (the update, whether the store app is installed, how a download ends) are set by the
 * host's console or a test; downloads report their states and progress on the main thread.
 */
package com.tencent.tmselfupdatesdk;

public interface YYBDownloadListener {
    void onCheckDownloadYYBState(String url, int state, long receiveDataLen, long totalDataLen);

    void onDownloadYYBProgressChanged(String url, long receiveDataLen, long totalDataLen);

    void onDownloadYYBStateChanged(String url, int state, int errorCode, String errorMsg);
}

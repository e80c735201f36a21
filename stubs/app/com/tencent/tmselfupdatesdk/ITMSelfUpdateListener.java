/*
 * Stand-in for the app store's self-update SDK (not served by any registry). The store's
 * answers (the update, whether the store app is installed, how a download ends) are set by the
 * host's console or a test; downloads report their states and progress on the main thread.
 */
package com.tencent.tmselfupdatesdk;

import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

public interface ITMSelfUpdateListener {
    void onDownloadAppProgressChanged(long receiveDataLen, long totalDataLen);

    void onDownloadAppStateChanged(int state, int errorCode, String errorMsg);

    void onUpdateInfoReceived(TMSelfUpdateUpdateInfo info);
}

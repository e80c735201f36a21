/*
 * Implemented by the caller of checkUpdate; onStatusChanged carries an UpdateStatus, whose only
 * value is updating.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

/**
 * What checkUpdate's caller hears of the update: the checked state, the dialog's dismissal and
 * the start of updating.
 */
public interface UpdateCallback {
    void onStateChanged(UpdateInfo info);

    void onDismiss();

    void onStatusChanged(UpdateStatus status);
}

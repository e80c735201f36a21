/*
 * The statuses passed to UpdateCallback.onStatusChanged; updating is the only one.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

public enum UpdateStatus {
    updating
}

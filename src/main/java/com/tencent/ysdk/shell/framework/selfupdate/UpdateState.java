/*
 * The states of one update check and of its download, compose and install steps.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

public enum UpdateState {
    unknow, noUpdate, needUpdate, downloading, downloadSuccess, downloadFailed, composing, composeFailed, beginInstall, installSuccess
}

/*
 * One callback per button or dismissal, so the dialog's owner can react to each separately.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

/**
 * The update dialog's choices: not now (exit), update, and cancel by back or outside tap.
 */
public interface DialogListener {
    void onExit();

    void onUpdate();

    void onCancel();
}

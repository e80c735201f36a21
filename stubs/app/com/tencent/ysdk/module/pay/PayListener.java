/*
 * Stand-in for Tencent YSDK (sign-in and billing service, not served by any registry).
 */
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}

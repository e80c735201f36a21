/*
 * Stand-in for Tencent YSDK (sign-in and billing service, not served by any registry).
 */
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret = -1;
    public int flag = -1;
    public int payState = -1;
    public String msg = "";
}

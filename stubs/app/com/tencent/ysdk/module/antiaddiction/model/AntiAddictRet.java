/*
 * Stand-in for Tencent YSDK (sign-in and billing service, not served by any registry).
 */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public String ruleFamily = "";
    public int type;
    public int modal;
    public String title = "";
    public String content = "";
}

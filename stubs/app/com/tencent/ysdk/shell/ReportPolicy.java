/*
 * Stand-in for YSDK's shell framework (part of Tencent YSDK, not served by any registry).
 */
package com.tencent.ysdk.shell;

public enum ReportPolicy {
    Default
}

// Stand-in for the Pangle (穿山甲, ByteDance ad SDK) load-type enum com.bytedance.sdk.openadsdk.TTAdLoadType.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}

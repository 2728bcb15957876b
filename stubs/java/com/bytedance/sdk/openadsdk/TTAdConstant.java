// Stand-in for the Pangle (穿山甲, ByteDance ad SDK) constants com.bytedance.sdk.openadsdk.TTAdConstant.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    /** Scene reported when a full-screen video ad is shown. */
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}

// Stand-in for the Pangle (穿山甲, ByteDance ad SDK) ad request com.bytedance.sdk.openadsdk.AdSlot.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private AdSlot() {
    }

    public static class Builder {

        /**
         * The argument is ignored here; the Pangle builder keeps it.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType loadType) {
            return this;
        }

        /** Size of the express ad view in dp. */
        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}

// Stand-in for the GDT (Tencent ad SDK) error object com.qq.e.comm.util.AdError.
// Only the members the app reads: the error code and message handed to onNoAD.
package com.qq.e.comm.util;

public class AdError {

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

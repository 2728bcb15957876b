package com.torvatec.utils;

import com.brimedor.utils.AsyncHttpClientUtils;
import com.loopj.android.http.AsyncHttpClient;

/**
 * The same shared client as com.brimedor.utils.AsyncHttpClientUtils, under the name this package
 * uses.
 */
public class AsyncHttpClientUtil {

    /**
     * Delegates, so both names return the one instance. Do not build a client here.
     */
    public static AsyncHttpClient getInstance() {
        return AsyncHttpClientUtils.getInstance();
    }
}

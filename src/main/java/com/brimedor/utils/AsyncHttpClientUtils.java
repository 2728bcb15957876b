package com.brimedor.utils;

import com.loopj.android.http.AsyncHttpClient;

/**
 * One loopj client shared by every request of the app (H, the fragments and
 * com.torvatec.utils.AsyncHttpClientUtil). Callbacks come back on the thread that created the
 * handler, which is the main thread for every caller here.
 */
public class AsyncHttpClientUtils {
    private static AsyncHttpClient client;

    /**
     * Synchronized so two threads calling at the same time cannot each create a client. The client
     * is built on the first call.
     */
    public static synchronized AsyncHttpClient getInstance() {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        return client;
    }
}

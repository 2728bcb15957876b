/*
 * Maps each data request onto an endpoint constant and an HTTP verb, passing caller-built
 * RequestParams and a response handler straight to the client from
 * AsyncHttpClientUtils.getInstance(). No method waits for or reads a response; results reach the
 * caller only through the handler it supplies. Each method issues at most one request and returns
 * at once.
 */
package com.brimedor.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class H {
    /**
     * Sends a parameterless GET to the banner endpoint.
     */
    public static void adBanner(int status, AsyncHttpResponseHandler handler) {
        if (status == 1) {
            AsyncHttpClientUtils.getInstance().get(Constants.banner, handler);
        } else {
            AsyncHttpClientUtils.getInstance().get(Constants.banner, handler);
        }
    }


    /**
     * --------------------------- 图库 ---------------------------
     */
    public static void TuKu(RequestParams params, AsyncHttpResponseHandler handler) {
        // Posts params as the request body to the GetInfo endpoint.
        AsyncHttpClientUtils.getInstance().post(Constants.GetInfo, params, handler);
    }

    public static void GetDetailInfo(RequestParams params, AsyncHttpResponseHandler handler) {
        AsyncHttpClientUtils.getInstance().post(Constants.GetDetailInfo, params, handler);
    }

    /**
     * 用户登录   post请求
     */
    public static void USER(RequestParams params, AsyncHttpResponseHandler
            handler) {
        AsyncHttpClientUtils.getInstance().post(Constants.LOGINURL, params, handler);
    }

    /**
     * --------------------------- 社区 ---------------------------
     */
    public static void BBS(RequestParams params, AsyncHttpResponseHandler handler) {
        // Uses GET on the same GetInfo endpoint that TuKu posts to, so here params travel in the
        // query string rather than the body.
        AsyncHttpClientUtils.getInstance().get(Constants.GetInfo, params, handler);
    }

    public static void ListUrl(String pid, RequestParams params, AsyncHttpResponseHandler handler) {
        // pid selects which list endpoint is queried; unknown ids are ignored
        switch (pid) {
            case "246":
                AsyncHttpClientUtils.getInstance().get(Constants.S1, params, handler);
                break;
            case "247":
                AsyncHttpClientUtils.getInstance().get(Constants.S2, params, handler);
                break;
            case "248":
                AsyncHttpClientUtils.getInstance().get(Constants.S3, params, handler);
                break;
            case "249":
                AsyncHttpClientUtils.getInstance().get(Constants.S4, params, handler);
                break;
            case "250":
                AsyncHttpClientUtils.getInstance().get(Constants.S5, params, handler);
                break;
            case "251":
                AsyncHttpClientUtils.getInstance().get(Constants.S6, params, handler);
                break;
        }
    }

    /**
     * Fetches the home data with a GET, params again going into the query string.
     */
    public static void Home(RequestParams params, AsyncHttpResponseHandler handler) {
        AsyncHttpClientUtils.getInstance().get(Constants.GetHome, params, handler);
    }
}

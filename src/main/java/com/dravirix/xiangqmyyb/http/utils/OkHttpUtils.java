/*
 * Entry point for requests: one shared OkHttpClient, a context stored by init at application
 * start, and factories for GET and POST request builders.
 */
package com.dravirix.xiangqmyyb.http.utils;

import android.content.Context;

import com.dravirix.xiangqmyyb.http.request.GetRequest;
import com.dravirix.xiangqmyyb.http.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * 网络请求入口
 */
public class OkHttpUtils {
    /**
     * A single client lets every request share its connection pool and threads.
     */
    public static final OkHttpClient client = new OkHttpClient();
    public static Context context;

    public static void init(Context context) {
        OkHttpUtils.context = context;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}

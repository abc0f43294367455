/*
 * Builds a chained HTTP call. A subclass supplies the method through builder(), tag and cacheMode
 * are set fluently, and execute adds the stored token header, calls onBefore and enqueues the call
 * on the shared OkHttp client. Responses are converted on OkHttp's thread; then onAfter, followed
 * by either onResponse or onError, is posted to the main thread. In REQUEST_FAILED_READ_CACHE
 * mode, each converted result is kept by URL in a process-wide map. A later failure for the same
 * URL is then answered with that result, flagged as isFromCache.
 */
package com.dravirix.xiangqmyyb.http.request;

import android.os.Handler;
import android.os.Looper;

import com.dravirix.xiangqmyyb.Utils.SharedPreferencesUtil;
import com.dravirix.xiangqmyyb.cache.CacheMode;
import com.dravirix.xiangqmyyb.callback.DialogCallback;
import com.dravirix.xiangqmyyb.http.utils.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 链式请求：tag、cacheMode 后 execute，结果在主线程回调
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    /** 每个地址上一次成功的结果 */
    private static final Map<String, Object> cache = new HashMap<>();
    private final String url;
    private Object tag;
    /**
     * The NO_CACHE default sends every failure straight to onError unless the caller opts in.
     */
    private CacheMode cacheMode = CacheMode.NO_CACHE;

    BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        // The self-type R lets each setter return the subclass, so subclass methods such as params
        // can follow tag in one chain.
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    protected abstract Request.Builder builder();

    public <T> void execute(final DialogCallback<T> callback) {
        Request.Builder builder = builder().url(url).tag(tag);
        // The token is read from the "custormer" preferences on every call, so a login or logout
        // takes effect on the next request; an empty token sends no header.
        String token = SharedPreferencesUtil.getString(OkHttpUtils.context, "custormer", "token", "");
        if (token != null && !token.isEmpty()) {
            builder.header("token", token);
        }
        // onBefore runs on the calling thread, before the call is queued.
        callback.onBefore();
        OkHttpUtils.client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, null, e, callback);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                // A non-2xx status closes the body unread and is treated like a network failure,
                // so it can still be answered from the cache.
                if (!response.isSuccessful()) {
                    response.close();
                    fail(call, response, null, callback);
                    return;
                }
                final T t;
                try {
                    // Conversion reads the body here, on OkHttp's thread; only an IOException from
                    // it is turned into a failure.
                    t = callback.convert(response);
                } catch (IOException e) {
                    fail(call, response, e, callback);
                    return;
                }
                // Each success in this mode overwrites the previous entry for the URL. A null
                // result is stored as well, and fail() then treats it as no entry.
                if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {
                    synchronized (cache) {
                        cache.put(url, t);
                    }
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAfter();
                        // isFromCache is false for a live answer, and the Response passed on has
                        // already been read by convert.
                        callback.onResponse(false, t, call.request(), response);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void fail(final Call call, final Response response, final Exception e, final DialogCallback<T> callback) {
        final T cached;
        synchronized (cache) {
            // Lookup uses the URL alone, and NO_CACHE never consults the map, even if another
            // request stored a result for this URL.
            cached = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE ? (T) cache.get(url) : null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAfter();
                if (cached != null) {
                    // A cached answer arrives with isFromCache true and the failed Response, which
                    // is null when the call never got an answer.
                    callback.onResponse(true, cached, call.request(), response);
                } else {
                    callback.onError(false, call, response, e);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        // Posting to the main looper is what lets callbacks touch views; onAfter always runs
        // before the result or error callback.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

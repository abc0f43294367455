/*
 * Base callback for network requests that owns a progress dialog which outside touches cannot
 * close. onBefore shows the dialog and onAfter hides it. convert turns the response body into T,
 * subclasses handle cached and fresh results, and onError shows a toast by default.
 */
package com.dravirix.xiangqmyyb.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.Nullable;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求回调：请求期间显示加载框，结果在主线程回调
 */
public abstract class DialogCallback<T> {
    private final Activity activity;
    private final Class<T> clazz;
    private final ProgressDialog dialog;

    public DialogCallback(Activity activity, Class<T> clazz, String msg) {
        this.activity = activity;
        this.clazz = clazz;
        dialog = new ProgressDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        // A null msg falls back to the default loading text.
        dialog.setMessage(msg == null ? "请求网络中..." : msg);
    }

    /**
     * Showing is skipped while the activity is finishing, because showing a dialog on a closing
     * window can throw.
     */
    public void onBefore() {
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void onAfter() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public T convert(Response response) throws IOException {
        // This reads the whole body as a string, which can be done only once per response, and the
        // cast succeeds only when clazz is String.
        return clazz.cast(response.body().string());
    }

    public abstract void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response);

    public abstract void onCacheResponse(boolean isFromCache, T t, Request request, @Nullable Response response);

    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
        // The toast is skipped while the activity is finishing, so no message appears for a page
        // that is already closing.
        if (!activity.isFinishing()) {
            Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }
}

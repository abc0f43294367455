/*
 * Specializes DialogCallback for image responses: convert decodes the response body into a Bitmap,
 * and subclasses supply only the result handling.
 */
package com.dravirix.xiangqmyyb.callback;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 图片请求回调
 */
public abstract class BitmapDialogCallback extends DialogCallback<Bitmap> {

    public BitmapDialogCallback(Activity activity) {
        super(activity, Bitmap.class, null);
    }

    @Override
    public Bitmap convert(Response response) {
        // try-with-resources closes the body after decoding. decodeStream returns null for data it
        // cannot decode, and that null then reaches onResponse.
        try (ResponseBody body = response.body()) {
            return BitmapFactory.decodeStream(body.byteStream());
        }
    }
}

/*
 * Sets up process-wide objects when the app process starts: gives OkHttpUtils the application
 * context, initialises the shared image loader with its default configuration, and builds display
 * options that cache in memory and on disk.
 */
package com.dravirix.xiangqmyyb;

import android.app.Application;

import com.dravirix.xiangqmyyb.http.utils.OkHttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {
    public static ImageLoader imageLoader;
    public static DisplayImageOptions long_options;

    @Override
    public void onCreate() {
        super.onCreate();
        OkHttpUtils.init(this);
        imageLoader = ImageLoader.getInstance();
        // The image loader must be initialised before the adapters call displayImage through the
        // static field.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        long_options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}

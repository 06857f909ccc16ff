package com.pelmevia.customer;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's start-up: readies what the screens use before the first one opens, the universal
 * image loader that PicUtil and the screens show pictures with, and utilcode (ActivityUtils
 * works on the activities it tracks, NetworkUtils on the application).
 */
public class CustomerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Utils.init(this);
    }
}

package com.pelmevia.customer;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelmevia.customer.store.database.SQLDbService;
import com.pelmevia.customer.utils.BdLocationUtil;

/**
 * The app's start-up: readies what the screens use before the first one opens, the universal
 * image loader that PicUtil and the screens show pictures with, utilcode (ActivityUtils works on
 * the activities it tracks, NetworkUtils on the application), the local database of nearby shops
 * that the home tab fills and the location helper it asks for the device's position.
 */
public class CustomerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Utils.init(this);
        SQLDbService.init(this);
        BdLocationUtil.init(this);
    }
}

/*
 * Adapts Glide to the image picker's loader interface: each call turns the local path into a file
 * Uri and loads it straight into the given view.
 */
package com.pelmevia.customer.myinterface;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;
import com.pelmevia.customer.R;

import java.io.File;

/**
 * Lets the image picker draw the picture files it lists with Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Width and height go unused; the same placeholder shows while loading and on failure, and
        // DiskCacheStrategy.ALL caches both the source and the resized picture.
        Glide.with(activity).load(Uri.fromFile(new File(path))).error(R.mipmap.placeholder_list)
                .placeholder(R.mipmap.placeholder_list).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }
}

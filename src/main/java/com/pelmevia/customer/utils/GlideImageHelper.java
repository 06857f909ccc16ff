/*
 * Loads remote images into ImageViews through Glide, each with its own placeholder, and lets
 * callers drop Glide's in-memory cache.
 */
package com.pelmevia.customer.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelmevia.customer.R;

/**
 * 加载图片
 */

public class GlideImageHelper {
    public static void loadImageFromGlide(Context context, String Url, ImageView imageView) {
        // The same list placeholder shows while loading and on failure; DiskCacheStrategy.RESULT
        // caches the resized result, not the source.
        Glide.with(context).load(Url).error(R.mipmap.placeholder_list).placeholder(R.mipmap.placeholder_list).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }

    public static void clearMoneryCache(Context context) {
        // A null context is skipped, as Glide.get needs one.
        if (context != null) {
            Glide.get(context).clearMemory();
            System.gc();
        }
    }

    public static void loadImageFromGlideBanner(Context context, String Url, ImageView imageView) {
        // Same as the list loader, but with the banner placeholder.
        Glide.with(context).load(Url).error(R.mipmap.placeholder_banner).placeholder(R.mipmap.placeholder_banner).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }
}

package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Stand-in for the image picker's (com.lzy.imagepicker) ImageLoader: the hook through which the app
 * lets the picker draw a picture file into a view with the app's own image library.
 */
public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}

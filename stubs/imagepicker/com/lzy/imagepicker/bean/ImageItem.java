package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Stand-in for the image picker's (com.lzy.imagepicker) ImageItem: one picked picture, by the path
 * of its file.
 */
public class ImageItem implements Serializable {
    public String path;
}

package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

/**
 * Stand-in for the image picker's (com.lzy.imagepicker) picker screen. There is no gallery here:
 * it picks the pictures (png, jpg, gif, bmp, webp) of the folder named by the setting
 * {@code folder} in stubs/imagepicker/picker.properties (or the properties file named by the
 * system property imagepicker.settings.file), in name order, one in single mode and up to the
 * select limit in multi mode, and hands them back at once with ImagePicker.RESULT_CODE_ITEMS.
 * With no pictures there it closes as a cancelled pick.
 */
public class ImageGridActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePicker picker = ImagePicker.getInstance();
        int limit = picker.isMultiMode() ? picker.getSelectLimit() : 1;
        ArrayList<ImageItem> images = new ArrayList<>();
        File[] files = folder().listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (images.size() < limit && file.getName().toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp|webp)")) {
                    ImageItem item = new ImageItem();
                    item.path = file.getAbsolutePath();
                    images.add(item);
                }
            }
        }
        if (images.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, images));
        }
        finish();
    }

    private static File folder() {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("imagepicker.settings.file", "stubs/imagepicker/picker.properties"))) {
            settings.load(in);
        } catch (IOException e) {
            return new File("");
        }
        return new File(settings.getProperty("folder", ""));
    }
}

package com.pelmevia.customer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Pictures: showing one from a URL, shrinking a picked one for upload, and fetching a shown one
 * into a file.
 */
public class PicUtil {
    /**
     * Size in KB that zipImage(path) shrinks a picture to.
     */
    private static final int MAX_KB = 100;

    /**
     * Shows the picture at url with the universal image loader (its default display options).
     */
    public static void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    public static File zipImage(String path) {
        return zipImage(path, MAX_KB);
    }

    /**
     * Writes the picture at path (a file path or a file:// address) as a JPEG of at most maxKb
     * KB, lowering the quality step by step, into a new temporary file. A path that is no
     * picture throws NullPointerException.
     */
    public static File zipImage(String path, int maxKb) {
        String filePath = path.startsWith("file://") ? path.substring("file://".length()) : path;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() / 1024 > maxKb && quality > 10) {
            bytes.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        try {
            File file = File.createTempFile("zip", ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bytes.writeTo(out);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Downloads the picture at url into the cache folder; null when that fails. Blocks, so it runs
     * off the main thread.
     */
    public static File netUrl2File(Context context, String url) {
        try {
            File file = File.createTempFile("net", ".jpg", context.getCacheDir());
            try (InputStream in = new URL(url).openStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

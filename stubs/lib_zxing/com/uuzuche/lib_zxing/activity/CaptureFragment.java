package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Properties;

/**
 * Stand-in for the zxing scanner library's (com.uuzuche.lib_zxing) CaptureFragment. There is no
 * camera here: each time the fragment resumes it "sees" the file named by the setting {@code code}
 * in stubs/lib_zxing/scanner.properties (or the properties file named by the system property
 * zxing.scanner.file). A picture (png, jpg, gif, bmp, webp) is decoded with zxing; any other file
 * holds the code as text. The code goes to onAnalyzeSuccess; a missing file or a picture with no
 * readable code goes to onAnalyzeFailed.
 */
public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getArguments() == null ? 0 : getArguments().getInt(CodeUtils.LAYOUT_ID);
        return layoutId == 0 ? new FrameLayout(inflater.getContext()) : inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isResumed() && analyzeCallback != null) {
                    scan();
                }
            }
        });
    }

    private void scan() {
        File file;
        byte[] content;
        try {
            file = codeFile();
            content = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            analyzeCallback.onAnalyzeFailed();
            return;
        }
        if (!file.getName().toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp|webp)")) {
            analyzeCallback.onAnalyzeSuccess(null, new String(content, StandardCharsets.UTF_8).trim());
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(content, 0, content.length);
        if (bitmap == null) {
            analyzeCallback.onAnalyzeFailed();
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            String text = new MultiFormatReader().decode(binaryBitmap,
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
            analyzeCallback.onAnalyzeSuccess(bitmap, text);
        } catch (NotFoundException e) {
            analyzeCallback.onAnalyzeFailed();
        }
    }

    private static File codeFile() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("zxing.scanner.file", "stubs/lib_zxing/scanner.properties"))) {
            settings.load(in);
        }
        return new File(settings.getProperty("code", ""));
    }
}

/*
 * Shows an animated splash image full screen for five seconds, then opens MainActivity and
 * finishes itself, so back does not return to the splash.
 */
package com.pelmevia.customer.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelmevia.customer.R;

public class WelcomeActivity extends BaseActivity {
    ImageView iv_splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView, since requestWindowFeature must come before any content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        iv_splash = (ImageView) findViewById(R.id.iv_splash);
        // Loads the splash resource as a GIF and caches its source data on disk.
        Glide.with(context).load(R.mipmap.start_splash).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_splash);
        iv_splash.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 5000);

        // Stays false while the splash exists and is set back to true in onDestroy.
        isShowNetwork = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShowNetwork = true;
    }
}

/*
 * Hosts a barcode-scanning camera fragment and routes each decoded result to the next screen
 * according to the "from" extra it was started with. onCreate reads the caller's extras, sets up
 * the title bar and installs a CaptureFragment whose callback is analyzeCallback. A successful
 * decode forwards the result to ShopSearchActivity or GoodsListActivity and finishes this screen.
 * A failed decode opens ScanCodeFailActivity and leaves this screen open. The static instance
 * field is set in onCreate and cleared in onDestroy, so the failure screen can close this one
 * through getInstance.
 */
package com.pelmevia.customer.activitys.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.home_page.GoodsListActivity;
import com.pelmevia.customer.activitys.home_page.ShopSearchActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class ScanCodeActivity extends BaseActivity {
    /**
     * 二维码扫描界面
     */

     private static volatile ScanCodeActivity instance = null;

    /**
     * Double-checked lookup on the volatile field. While a scanner is open, it returns that
     * running activity, which ScanCodeFailActivity uses to finish it.
     */
    public static ScanCodeActivity getInstance() {
        if (instance == null) {
            synchronized (ScanCodeActivity.class) {
                if (instance == null) {
                    instance = new ScanCodeActivity();
                }
            }
        }
        return instance;
    }

    private TextView title_center_text;
    private ImageView title_back_img;
    private String from;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        instance = this;
        from = getIntent().getStringExtra("from");
        city = getIntent().getStringExtra("city");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        shop_id = getIntent().getStringExtra("shop_id");
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("扫描条形码");

        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For any other from value, including null, the back arrow does nothing.
                if ("ShopDetailsActivity".equals(from)){
                    finish();
                }else if ("HomePageFragment".equals(from)){

                    finish();
                }
            }
        });
        /**
         * 第一步：创建一个 {@link Fragment} 用来展示扫码界面;
         * 第二步：为 {@link Fragment} 配置参数;
         * 第三步：实现 {@link CodeUtils.AnalyzeCallback} 接口, 处理扫码结果;
         * 第四步：显示 {@link Fragment}.
         */
        //第一步
        CaptureFragment fragment = new CaptureFragment();
        //第二步
        CodeUtils.setFragmentArgs(fragment, R.layout.my_camera);
        //第三步
        fragment.setAnalyzeCallback(analyzeCallback);
        //第四步
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, fragment).commit();
    }
    /**
     * These are copied from the launch extras in onCreate and forwarded with the scan result.
     * sales, price and distance are never assigned in this class.
     */
    private String shop_id;
    private String city;
    private String latitude;
    private String longitude;
    private String sales;
    private String price;
    private String distance;
    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // From a shop page, the barcode goes to the shop search together with shop_id and the
            // caller's deliveryBeans extra, which is passed through unchanged.
            if ("ShopDetailsActivity".equals(from)){
                Intent intent = new Intent(context, ShopSearchActivity.class);
                intent.putExtra("barcode",result);
                intent.putExtra("shop_id",shop_id);
                intent.putExtra("deliveryBeans", getIntent().getSerializableExtra("deliveryBeans"));
                startActivity(intent);
                ScanCodeActivity.this.finish();
            }else if ("HomePageFragment".equals(from)){
                // From the home page, the barcode goes to the goods list with the city and
                // coordinates, and from is set to "ScanCodeActivity" to tell the list where it
                // came from.
                startActivity(new Intent(context, GoodsListActivity.class)
                        .putExtra("barcode",result)
                        .putExtra("from", "ScanCodeActivity")
                        .putExtra("city", city)
                        .putExtra("longitude", longitude)
                        .putExtra("latitude", latitude));
                ScanCodeActivity.this.finish();
            }

        }

        @Override
        public void onAnalyzeFailed() {

            // Only from is forwarded. The scanner is not finished here, so the fail screen can
            // either return to it or close it.
            Intent intent = new Intent(ScanCodeActivity.this, ScanCodeFailActivity.class);
            intent.putExtra("from",from);
            startActivity(intent);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, even when from matches neither tag and nothing is
        // finished.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if ("ShopDetailsActivity".equals(from)){
                finish();
            }else if ("HomePageFragment".equals(from)){
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


}

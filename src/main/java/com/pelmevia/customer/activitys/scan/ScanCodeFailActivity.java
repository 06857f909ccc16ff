/*
 * Shows the scan-failure screen that ScanCodeActivity opens when a barcode cannot be decoded. Its
 * button closes both this screen and the scanner, first opening ImportGoodsActivity when the from
 * extra is "GoodManagerActivity". The back arrow closes only this screen, which returns to the
 * scanner.
 */
package com.pelmevia.customer.activitys.scan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.mien.my_store.goods_set.ImportGoodsActivity;

public class ScanCodeFailActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_center_text;
    private Button activity_scan_code_fail_btn;
    private ImageView title_back_img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code_fail);
        initView();
        initListener();
        // from is read after the listeners are attached, but clicks cannot arrive before onCreate
        // returns, so onClick sees the value already read.
        from = getIntent().getStringExtra("from");
    }

    private String from;
    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_scan_code_fail_btn.setOnClickListener(this);
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("扫描条形码");

        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        activity_scan_code_fail_btn = (Button) findViewById(R.id.activity_scan_code_fail_btn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_scan_code_fail_btn:
                if (from != null && from.equals("GoodManagerActivity")){
                    openActivity(ImportGoodsActivity.class);
                }
                // Finishes the scanner left open behind this screen, through the instance it
                // registered in onCreate.
                ScanCodeActivity.getInstance().finish();
                finish();
                break;
            case R.id.title_back_img:
                finish();
                break;
        }
    }
}

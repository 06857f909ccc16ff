/*
 * Shows one web page whose address arrives as an intent string extra keyed by SIGN, under a title
 * bar with an empty title and a back image that closes the screen. onCreate reads the address and
 * finds the views. onStart then hands the address to the WebView, so the page is loaded again each
 * time the activity returns to the started state.
 */
package com.pelmevia.customer.activitys.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key that callers use to pass the page address; onCreate reads it with getStringExtra
     * and keeps it in Url until onStart loads it.
     */
    public static final String SIGN = "WebActivity";

    private TextView title_center_text;
    private ImageView title_back_img;
    private WebView activity_web_webview;

    private String Url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Url = getIntent().getStringExtra(SIGN);
        initView();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getData(Url);
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        activity_web_webview = (WebView) findViewById(R.id.activity_web_webview);

    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            default:
                break;
        }
    }


    private void getData(String url) {
        activity_web_webview.loadUrl(url);
    }
}

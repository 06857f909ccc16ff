/*
 * Shows one headline, fetched by the banner id passed in the Intent. onCreate sets up the views
 * and then starts the request. Only a reply whose status is 200 and whose result parses to a bean
 * leads to initData, which puts the title in the bar and fills the WebView. If the content starts
 * with "http" it is loaded as a page; otherwise it is treated as entity-escaped HTML and rendered
 * inline.
 */
package com.pelmevia.customer.activitys.home_page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.business.IndexInfoService;
import com.pelmevia.customer.entitys.HeadlineDetailsBean;
import com.pelmevia.customer.views.WebViewMod;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadlinesActivity extends BaseActivity implements View.OnClickListener {
    //标题
    private TextView title_center_text;
    //返回
    private ImageView title_back_img;
    //标题
    private TextView activity_headlines_title_tv;
    //wabview
    private WebViewMod activity_headlines_content_web;

    //轮播id
    private String headline_id;
    /**
     * Stays null until a successful response arrives; initData must only run after it is set.
     */
    private HeadlineDetailsBean headlineDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headlines);
        initView();
        initListener();
        headlineDetails();
    }

    private void initView() {
        // Read from the "banner_id" extra; it is null if the caller left it out and is passed to
        // the request as is.
        headline_id = getIntent().getStringExtra("banner_id");
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        activity_headlines_title_tv = (TextView) findViewById(R.id.activity_headlines_title_tv);
        activity_headlines_content_web = (WebViewMod) findViewById(R.id.activity_headlines_content_web);
        // The separate title TextView stays hidden; the headline title goes into the bar text
        // instead.
        activity_headlines_title_tv.setVisibility(View.GONE);
        // JavaScript, overview mode, wide viewport and DOM storage let the fetched page lay itself
        // out to fit the screen.
        activity_headlines_content_web.getSettings().setJavaScriptEnabled(true);
        activity_headlines_content_web.getSettings().setLoadWithOverviewMode(true);
        activity_headlines_content_web.getSettings().setUseWideViewPort(true);
        activity_headlines_content_web.getSettings().setDomStorageEnabled(true);

    }

    private void initData() {
        // The headline title replaces the bar text.
        title_center_text.setText(headlineDetails.getTitle());
        String content = headlineDetails.getContent();
        // Empty or null content leaves the WebView blank.
        if (!TextUtils.isEmpty(content)) {
            if (content.startsWith("http")) {
                activity_headlines_content_web.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // The base implementation returns false, so links open inside this WebView
                        // rather than being handed to another app.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                });
                activity_headlines_content_web.loadUrl(content);
            } else {
                // Entities are unescaped so the markup renders. &amp; goes first, so "&amp;lt;"
                // becomes "&lt;" and then "<".
                content = content.replaceAll("&amp;", "&");
                content = content.replaceAll("&quot;", "\"");
                content = content.replaceAll("&lt;", "<");
                content = content.replaceAll("&gt;", ">");
                // &nbsp; becomes two ordinary spaces. Every pattern in this chain has no regex
                // metacharacters, so replaceAll acts as a literal replace.
                content = content.replaceAll("&nbsp;", "  ");
                // An empty base URL plus the UTF-8 encoding renders the unescaped markup directly.
                activity_headlines_content_web.loadDataWithBaseURL("", content, "text/html", "UTF-8", null);
            }
        }
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
    }

    private void headlineDetails() {
        IndexInfoService.headline_details(this, headline_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    // Any status other than 200 leaves the page showing only its initial layout.
                    int status = object.optInt("status");
                    if (status == 200) {
                        Gson gson = new Gson();
                        headlineDetails = gson.fromJson(object.optString("result"),
                                new TypeToken<HeadlineDetailsBean>() {
                                }.getType());
                        if (headlineDetails != null) {
                            // Runs in the response callback, after the bean is stored, because
                            // initData reads headlineDetails.
                            initData();
                        }
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back_img) {
            finish();
        }
    }
}

/*
 * Shows the details of one banner: the id comes from the "banner_id" intent extra, a request to
 * the index service fetches the details, and a title text plus a web view are filled from the
 * reply. onCreate finds and configures the views before the request goes out. initData runs only
 * from the success callback, once bannerDetails has been parsed, so the views are filled only
 * after a reply with status 200.
 */
package com.pelmevia.customer.activitys.home_page;

import android.os.Bundle;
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
import com.pelmevia.customer.entitys.BannerDetailsBean;
import com.pelmevia.customer.views.WebViewMod;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent in initView, so it must be set before bannerDetails() sends the
     * request.
     */
    private String     banner_id;
    private TextView   title_center_text;
    private ImageView  title_back_img;
    private TextView   activity_banner_details_title_tv;
    private WebViewMod activity_banner_details_content_web;

    /**
     * Null until a reply with status 200 is parsed; initData dereferences it, so it must not run
     * before that.
     */
    private BannerDetailsBean bannerDetails;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_banner_details);

        initView();
        initListener();

        // Called last because it reads banner_id and, on success, writes into the views that
        // initView found.
        bannerDetails();
    }

    private void initView() {

        banner_id = getIntent().getStringExtra("banner_id");

        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        title_center_text.setText("详情");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);

        activity_banner_details_title_tv = (TextView) findViewById(R.id.activity_banner_details_title_tv);
        activity_banner_details_content_web = (WebViewMod) findViewById(R.id.activity_banner_details_content_web);

        // These settings are applied before any content loads, so both the URL branch and the
        // inline HTML branch run with JavaScript and DOM storage on and the page fitted to the
        // view width.
        activity_banner_details_content_web.getSettings().setJavaScriptEnabled(true);
        activity_banner_details_content_web.getSettings().setLoadWithOverviewMode(true);
        activity_banner_details_content_web.getSettings().setUseWideViewPort(true);
        activity_banner_details_content_web.getSettings().setDomStorageEnabled(true);
    }

    private void initData() {

        activity_banner_details_title_tv.setText(bannerDetails.getTitle());

        // The same title string chooses the mode: text beginning with "http" is opened as a URL,
        // and anything else is treated as escaped HTML and rendered inline.
        if (bannerDetails.getTitle().startsWith("http")) {

            // Attaching a WebViewClient keeps link navigation inside this WebView instead of
            // handing it to another app; the override just defers to the default behaviour.
            activity_banner_details_content_web.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    return super.shouldOverrideUrlLoading(view, url);
                }
            });

            activity_banner_details_content_web.loadUrl(bannerDetails.getTitle());
        } else {

            //进行转义
            String content = bannerDetails.getTitle()
                    .replaceAll("&amp;", "")
                    .replaceAll("&quot;", "\"")
                    .replaceAll("&lt;", "<")
                    .replaceAll("&gt;", ">")
                    .replaceAll("&nbsp;", "  ");
            // The entities are decoded first, so "&lt;b&gt;" reaches the WebView as "<b>" and
            // "&nbsp;" as two spaces.
            activity_banner_details_content_web.loadDataWithBaseURL("", content, "text/html", "UTF-8", null);
        }
    }

    private void initListener() {

        title_back_img.setOnClickListener(this);
    }

    //轮播详情明细
    private void bannerDetails() {

        IndexInfoService.banner_details(BannerDetailsActivity.this, banner_id, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    JSONObject jsonObject = new JSONObject(responseString);

                    // Any other status, a failed request or a reply that is not JSON leaves the
                    // screen with only the fixed header and an empty web view.
                    if (jsonObject.optInt("status") == 200) {

                        // The "result" field is a nested JSON object, read back as its string form
                        // and mapped onto the bean by Gson.
                        bannerDetails = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<BannerDetailsBean>() {}.getType());
                        initData();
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

        // The back arrow in the title bar is the only view registered with this listener, so a
        // click on it just closes the screen.
        if (v.getId() == R.id.title_back_img) {
            finish();
        }
    }
}

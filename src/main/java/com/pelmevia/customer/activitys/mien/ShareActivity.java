/*
 * Shows the share screen and hands the app's share text and download address to the share popup.
 * onCreate wires up the title bar and share button, keeps the button disabled and asks
 * SystemService.basic for the address. Only a response whose status is 200 fills downloadUrl and
 * enables the button. onClick then either closes the screen or builds a ShareModel from the app
 * name and downloadUrl and shows the popup at the bottom of the root layout. downloadUrl is the
 * one piece of state shared between the response callback and the click handler.
 */
package com.pelmevia.customer.activitys.mien;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.business.SystemService;
import com.pelmevia.customer.views.share.ShareModel;
import com.pelmevia.customer.views.share.SharePopupWindow;
import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * My share (the mine tab's entry): shares the app with friends through the share panel, with the
 * app's download address from System/basic (android_tencent_download). The button is enabled once
 * that address has come.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_center_text;
    private ImageView title_back_img;
    private Button activity_share_btn;
    /**
     * Set only by the basic response and null until then, which is why the share button starts
     * disabled.
     */
    private String downloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        activity_share_btn = (Button) findViewById(R.id.activity_share_btn);
        title_center_text.setText("我的分享");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        title_back_img.setOnClickListener(this);
        activity_share_btn.setOnClickListener(this);
        // Disabled before the request is sent, so no click can share before downloadUrl is set; if
        // the request fails or the status isn't 200, the button stays disabled.
        activity_share_btn.setEnabled(false);
        SystemService.basic(this, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // optInt gives 0 when status is absent, so such a response leaves the button
                    // disabled; getJSONObject below throws JSONException if result is absent,
                    // which is caught and logged.
                    if (jsonObject.optInt("status") == 200) {
                        downloadUrl = jsonObject.getJSONObject("result").optString("android_tencent_download");
                        activity_share_btn.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_share_btn:
                ShareModel model = new ShareModel();
                model.setTitle(getString(R.string.app_name));
                model.setText("邀请你一起来" + getString(R.string.app_name) + "购物");
                model.setUrl(downloadUrl);
                SharePopupWindow share = new SharePopupWindow(context);
                share.initShareParams(model);
                share.showShareWindow();
                // Anchors the popup to the root view with id activity_share, at the bottom edge,
                // centred horizontally, with no offset.
                share.showAtLocation((View) findViewById(R.id.activity_share), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }
}

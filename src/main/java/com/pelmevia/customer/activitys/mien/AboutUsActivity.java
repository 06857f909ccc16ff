/*
 * Shows one platform text, chosen by the "from" extra and fetched with SystemService.basic. Each
 * TITLES key doubles as the field name read from the response's result object, so one map entry
 * both titles the page and names the field shown. A null or unknown extra gives the about title
 * and the privacy policy followed by the contact number.
 */
package com.pelmevia.customer.activitys.mien;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.business.SystemService;
import cz.msebera.android.httpclient.Header;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform's texts from System/basic (SystemBasicBean). The "from" extra names the one to show
 * (cash_declaration, integral_declaration, regional_agreement ...); any other caller (the settings'
 * "about us") gets the about page: the privacy policy and the contact number. The texts come
 * HTML-escaped, as the goods page's return policy does.
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key: the caller's "from" value and the result field holding the text; value: the page title.
     */
    private static final Map<String, String> TITLES = new HashMap<>();

    static {
        TITLES.put("account_management", "体验店店长返利协议");
        TITLES.put("shop_cash_declaration", "网店现金声明");
        TITLES.put("regional_cash_declaration", "地区分成");
        TITLES.put("regional_agreement", "地区协议");
        TITLES.put("cash_declaration", "现金声明");
        TITLES.put("integral_declaration", "积分声明");
    }

    private TextView title_center_text;
    private ImageView title_back_img;
    private TextView activity_about_us_content_tv;
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        from = getIntent().getStringExtra("from");
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        activity_about_us_content_tv = (TextView) findViewById(R.id.activity_about_us_content_tv);
        // containsKey(null) is false here, since no null key is put, so a missing extra falls to
        // the about title.
        title_center_text.setText(TITLES.containsKey(from) ? TITLES.get(from) : "关于我们");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        title_back_img.setOnClickListener(this);
        basic();
    }

    private void basic() {
        SystemService.basic(this, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // A status other than 200 is ignored and the content stays empty.
                    if (jsonObject.optInt("status") == 200) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        if (TITLES.containsKey(from)) {
                            // optString gives an empty string for a missing field, so the text is
                            // simply left blank.
                            activity_about_us_content_tv.setText(html(result.optString(from)));
                        } else {
                            activity_about_us_content_tv.setText(html(result.optString("privacy_policy")));
                            // append adds plain text after the styled policy, keeping its
                            // formatting.
                            activity_about_us_content_tv.append("\n联系电话：" + result.optString("contact_number"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the content empty, with no message.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    /** The escaped HTML decoded, then shown as styled text. */
    private static CharSequence html(String escaped) {
        // The first pass turns escapes into tags and the second renders them:
        // "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>", then bold Hi.
        return Html.fromHtml(Html.fromHtml(escaped).toString());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back_img) {
            finish();
        }
    }
}

/*
 * Sends free-text feedback from the signed-in user through SystemService, and closes the screen
 * when the server answers with status 200. The submit button runs feedBack, which refuses blank
 * input with a toast. Otherwise it shows a progress dialog that both request callbacks close.
 */
package com.pelmevia.customer.activitys.mien;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.business.SystemService;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_center_text;
    private ImageView title_back_img;
    private EditText activity_feed_back_input_edt;
    private Button activity_feed_back_submit_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feed_back);
        initView();
        initListener();
    }


    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("意见反馈");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        activity_feed_back_input_edt = (EditText) findViewById(R.id.activity_feed_back_input_edt);
        activity_feed_back_submit_btn = (Button) findViewById(R.id.activity_feed_back_submit_btn);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_feed_back_submit_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_feed_back_submit_btn:
                feedBack();
                break;
            default:
                break;
        }
    }

    /**
     * 意见反馈
     */
    private void feedBack() {
        String feed_back = activity_feed_back_input_edt.getText().toString().trim();
        // The text is trimmed first, so input made only of whitespace counts as empty.
        if (feed_back != null && !feed_back.equals("")) {
            showProgressDialog("加载中...");
            // The user id is read from the stored login info at the moment of submitting.
            SystemService.feedback(this, LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id(), feed_back, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // Any other status leaves the screen open with the typed text intact, and
                        // shows no message.
                        if (jsonObject.optInt("status") == 200) {
                            FeedBackActivity.this.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after a parse error too, so the dialog does not stay up once a
                        // reply has arrived.
                        dismissProgressDialog();
                    }


                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    dismissProgressDialog();
                }
            });
        } else {
            ToastUtil.showShortToast(this, "请填写反馈内容");
        }
    }

}

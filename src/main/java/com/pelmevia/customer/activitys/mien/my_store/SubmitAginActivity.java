/*
 * Shows why an application was not approved and lets the user start it again, either for a store
 * or for a regional-manager application. The caller's from extra, read once in initView, picks the
 * title, the reason text and, in onClick, the form screen that the submit button opens.
 */
package com.pelmevia.customer.activitys.mien.my_store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.mien.regional_manager.ApplyRegionalManagerActivity;
import com.pelmevia.customer.utils.LoginUserInfoUtil;

/**
 * 审核重新提交界面
 */
public class SubmitAginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back_img;
    private TextView title_center_text;
    private Button activity_submit_agin_submit_btn;
    /**
     * Expected to be "shop" or "quyujingli"; any other value leaves the title and reason at their
     * layout defaults and makes the submit button only close this screen.
     */
    private String from;
    private TextView activity_submit_agin_reason_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_agin);
        initView();
        initListener();
    }

    private void initView() {
        from = getIntent().getStringExtra("from");
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        activity_submit_agin_submit_btn = (Button) findViewById(R.id.activity_submit_agin_submit_btn);
        activity_submit_agin_reason_tv = (TextView) findViewById(R.id.activity_submit_agin_reason_tv);
        if (from.equals("shop")) {
            title_center_text.setText("商家管理");
            activity_submit_agin_reason_tv.setText(LoginUserInfoUtil.getLoginUserInfoBean(this).getShop().getPass_reason());
        } else if (from.equals("quyujingli")) {
            title_center_text.setText("区域经理");
            // For a regional application the shown reason depends on is_check: "4" shows a fixed
            // message, "3" shows the reason stored in the login info, and any other value keeps
            // the layout text.
            if (LoginUserInfoUtil.getLoginUserInfoBean(this)
                    .getRegional()
                    .getIs_check()
                    .equals("4")) {
                activity_submit_agin_reason_tv.setText("您拒绝已通过审核");
            } else if (LoginUserInfoUtil.getLoginUserInfoBean(this)
                    .getRegional()
                    .getIs_check()
                    .equals("3")) {
                activity_submit_agin_reason_tv.setText(LoginUserInfoUtil.getLoginUserInfoBean(this)
                        .getRegional()
                        .getReason());
            }
        }
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_submit_agin_submit_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_submit_agin_submit_btn:
                if (from.equals("shop")) {
                    startActivity(new Intent(this, OpenStoreActivity.class));
                } else if (from.equals("quyujingli")) {
                    startActivity(new Intent(this, ApplyRegionalManagerActivity.class));
                }
                // finish runs after startActivity in every branch, so this screen leaves the back
                // stack and Back from the form does not return to it.
                this.finish();
                break;
            case R.id.title_back_img:
                this.finish();
                break;
            default:
                break;
        }
    }
}

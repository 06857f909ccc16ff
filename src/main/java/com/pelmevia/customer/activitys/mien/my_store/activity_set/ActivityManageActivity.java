/*
 * Entry screen for the shop's activity management: it shows two rows, one opening the release
 * screen and one opening the list of released activities, and a back icon that closes it. onCreate
 * runs initView before initListener because listeners are attached to the view fields that
 * initView assigns.
 */
package com.pelmevia.customer.activitys.mien.my_store.activity_set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;

//活动管理
public class ActivityManageActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_center_text;
    private ImageView title_back_img;
    private RelativeLayout activity_manage_release_rl, activity_manage_released_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage);

        // initListener calls setOnClickListener on fields set by initView, so swapping these two
        // calls would throw a NullPointerException.
        initView();
        initListener();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        title_center_text.setText("活动管理");

        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);

        activity_manage_release_rl = (RelativeLayout) findViewById(R.id.activity_manage_release_rl);
        activity_manage_released_rl = (RelativeLayout) findViewById(R.id.activity_manage_released_rl);

    }

    /**
     * 初始化监听
     */
    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_manage_release_rl.setOnClickListener(this);
        activity_manage_released_rl.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each registered view is dispatched by its id; the two rows start a new screen and leave
        // this one on the back stack.
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_manage_release_rl://活动发布
                Intent intent = new Intent(ActivityManageActivity.this, ActivityReleaseActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_manage_released_rl://已发布活动
                // No extras are passed because ActivityListActivity reads the shop and user ids
                // from the login info itself.
                Intent intent1 = new Intent(ActivityManageActivity.this, ActivityListActivity.class);
                startActivity(intent1);
                break;
        }
    }
}

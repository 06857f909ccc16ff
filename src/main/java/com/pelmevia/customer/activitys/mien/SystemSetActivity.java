/*
 * Settings screen with rows for pay password, feedback and about-us, a back arrow and a logout
 * button. All five views share one click handler that branches on the view id. The three rows each
 * start their own screen. Logout first asks for confirmation, then removes the push alias, clears
 * the stored preferences, tells other screens through EventBus tags to refresh, logs out of the
 * chat client and closes.
 */
package com.pelmevia.customer.activitys.mien;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.SharedPreferencesUtil;

import org.simple.eventbus.EventBus;

public class SystemSetActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_center_text;
    private ImageView title_back_img;
    private RelativeLayout activity_system_set_about_us_rl;
    private RelativeLayout activity_system_set_feed_back_rl;
    private RelativeLayout activity_system_set_pay_password_rl;
    private Button activity_system_set_logout_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_set);
        initView();
        initListener();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("系统设置");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        activity_system_set_about_us_rl = (RelativeLayout) findViewById(R.id.activity_system_set_about_us_rl);
        activity_system_set_feed_back_rl = (RelativeLayout) findViewById(R.id.activity_system_set_feed_back_rl);
        activity_system_set_pay_password_rl = (RelativeLayout) findViewById(R.id.activity_system_set_pay_password_rl);
        activity_system_set_logout_btn = (Button) findViewById(R.id.activity_system_set_logout_btn);
    }

    /**
     * Every view registered here routes to onClick, which acts on v.getId().
     */
    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_system_set_feed_back_rl.setOnClickListener(this);
        activity_system_set_about_us_rl.setOnClickListener(this);
        activity_system_set_pay_password_rl.setOnClickListener(this);
        activity_system_set_logout_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img: {
                finish();
                break;
            }
            case R.id.activity_system_set_pay_password_rl: {
                startActivity(new Intent(this, PayPasswordActivity.class));
                break;
            }
            case R.id.activity_system_set_feed_back_rl: {
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            }
            case R.id.activity_system_set_about_us_rl: {
                // Passes a "from" extra set to "SystemSetActivity" to AboutUsActivity.
                startActivity(new Intent(this, AboutUsActivity.class).putExtra("from", "SystemSetActivity"));
                break;
            }
            case R.id.activity_system_set_logout_btn: {
                // The "取消" button has a null listener, so it only closes the dialog. All of the
                // logout steps run only from "确定".
                new AlertDialog.Builder(this).setTitle("提示").setMessage("确定退出吗？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The push alias is removed using the sequence from LoginUserInfoUtil
                        // before the stored preferences are cleared on the next line.
                        JPushInterface.deleteAlias(context, LoginUserInfoUtil.getJPushSequence(context));
                        SharedPreferencesUtil.clear(context);
                        // Each of these three posts uses the same string as payload and tag, so
                        // only subscribers registered under that exact tag are called.
                        EventBus.getDefault().post("MineFragmentUserUpData", "MineFragmentUserUpData");
                        EventBus.getDefault().post("WalletFragmentUpData", "WalletFragmentUpData");
                        EventBus.getDefault().post("ShoppingCartFragmentUpData", "ShoppingCartFragmentUpData");
                        EMClient.getInstance().logout(true);//退出环信
                        // Posts 0 under "shopcart_rednum" and true under "SetMessage" for the
                        // screens that subscribe to those tags.
                        EventBus.getDefault().post(0, "shopcart_rednum");
                        EventBus.getDefault().post(true, "SetMessage");
                        // Closes this screen only after every logout step has run in order.
                        finish();
                    }
                }).create().show();
                break;
            }
        }
    }
}

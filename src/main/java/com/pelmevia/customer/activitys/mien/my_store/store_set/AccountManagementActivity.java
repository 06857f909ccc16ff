/*
 * Settings menu for the store account, with a title bar holding a back arrow and three rows that
 * each open a further screen. onCreate inflates the layout, then initView looks up the title views
 * and rows, and then initListener registers this activity as click listener on all four views.
 * That order matters because initListener uses the fields that initView fills. onClick switches on
 * the clicked view's id and either closes the screen for the back arrow or starts the matching
 * activity.
 */
package com.pelmevia.customer.activitys.mien.my_store.store_set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.mien.AboutUsActivity;

public class AccountManagementActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;

    private RelativeLayout activity_account_management_management_rl;
    private RelativeLayout activity_account_management_relation_rl;
    private RelativeLayout activity_account_management_note_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_management);

        initView();
        initListener();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        // The title text and back arrow are set visible here, so the screen shows them whatever
        // their initial visibility in the layout.
        title_center_text.setText("管理账号");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);

        activity_account_management_management_rl = (RelativeLayout) findViewById(R.id.activity_account_management_management_rl);
        activity_account_management_relation_rl = (RelativeLayout) findViewById(R.id.activity_account_management_relation_rl);
        activity_account_management_note_rl = (RelativeLayout) findViewById(R.id.activity_account_management_note_rl);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_account_management_management_rl.setOnClickListener(this);
        activity_account_management_relation_rl.setOnClickListener(this);
        activity_account_management_note_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;

            case R.id.activity_account_management_management_rl:
                startActivity(new Intent(this, ManageAccountActivity.class));
                break;

            case R.id.activity_account_management_relation_rl:
                startActivity(new Intent(this, AssociateAccountActivity.class));
                break;

            case R.id.activity_account_management_note_rl:
                // The note row opens AboutUsActivity with the extra from set to
                // account_management, which gives that screen a value to tell this launch apart
                // from others.
                startActivity(new Intent(context, AboutUsActivity.class).putExtra("from", "account_management"));
                break;
        }
    }
}

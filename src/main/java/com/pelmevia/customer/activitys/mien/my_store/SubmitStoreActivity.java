/*
 * Shows a prompt screen with the same title as the store management menu and a submit button that
 * opens OpenStoreActivity and closes this screen.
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

public class SubmitStoreActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back_img;
    private TextView title_center_text;
    private Button activity_submit_store_submit_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_store);
        initView();
        initListener();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("商家管理");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        activity_submit_store_submit_btn = (Button) findViewById(R.id.activity_submit_store_submit_btn);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        // Both clickable views share this activity as their listener; onClick tells them apart by
        // view id.
        activity_submit_store_submit_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_submit_store_submit_btn:
                // Finishing right after starting the next screen drops this prompt from the back
                // stack, so Back from OpenStoreActivity skips it; the back arrow instead just
                // closes it.
                startActivity(new Intent(this, OpenStoreActivity.class));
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

/*
 * Shows a fixed status screen whose title comes from the "from" extra and whose image comes from
 * the "type" extra. The back arrow closes it.
 */
package com.pelmevia.customer.activitys.mien;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;

public class TypeActivity extends BaseActivity implements View.OnClickListener {
    private String from;
    private String type;
    private ImageView title_back_img;
    private TextView title_center_text;
    private ImageView activity_type_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type);
        initView();
        initListener();
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        from = getIntent().getStringExtra("from");
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        // "shop" and "quyujingli" each set their own title. Any other value leaves the title text
        // from the layout.
        if (from.equals("shop"))
            title_center_text.setText("商家管理");
        else if (from.equals("quyujingli"))
            title_center_text.setText("区域经理");
        activity_type_iv = (ImageView) findViewById(R.id.activity_type_iv);
        // Comparing with "1".equals also accepts a null type. Only "1" changes the image, so other
        // values keep the layout's image.
        if ("1".equals(type)) activity_type_iv.setImageResource(R.mipmap.img_confirming);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img: {
                finish();
                break;
            }
        }
    }
}

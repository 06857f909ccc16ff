/*
 * Lets the user choose one of three delivery methods with radio buttons and hands the chosen label
 * back to the calling screen. Express is preselected in initView, the RadioGroup listener keeps
 * delivery in step with the checked button, and the OK button returns that label as the "delivery"
 * extra with result code 345. The back image closes the screen without setting a result.
 */
package com.pelmevia.customer.activitys.mien;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;

public class DeliveryModeActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_center_text;
    private ImageView title_back_img;
    private RadioGroup activity_delivery_mode_distribution_mode_rg;
    private RadioButton activity_delivery_mode_express_rb;
    private Button activity_delivery_mode_ok_btn;
    /**
     * Holds the label of the checked option, and this label is what the caller receives.
     */
    private String delivery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_mode);
        initView();
        initListener();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("配送方式");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        activity_delivery_mode_distribution_mode_rg = (RadioGroup) findViewById(R.id.activity_delivery_mode_distribution_mode_rg);
        activity_delivery_mode_express_rb = (RadioButton) findViewById(R.id.activity_delivery_mode_express_rb);
        activity_delivery_mode_ok_btn = (Button) findViewById(R.id.activity_delivery_mode_ok_btn);
        // The checked state is set before initListener registers the change listener, so delivery
        // must be assigned here by hand to match it.
        activity_delivery_mode_express_rb.setChecked(true);
        delivery = "快递";
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_delivery_mode_ok_btn.setOnClickListener(this);


        activity_delivery_mode_distribution_mode_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Maps the checked button id to its label; any other id leaves delivery unchanged.
                switch (i) {
                    case R.id.activity_delivery_mode_express_rb:
                        delivery = "快递";
                        break;
                    case R.id.activity_delivery_mode_distribution_rb:
                        delivery = "商家配送";
                        break;
                    case R.id.activity_delivery_mode_fetching_rb:
                        delivery = "自行取件";

                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                // Finishing without setResult leaves the caller with the default cancelled result.
                finish();
                break;
            case R.id.activity_delivery_mode_ok_btn:
                // The launching intent is reused as the result, so any extras it arrived with are
                // returned together with "delivery".
                Intent intent = getIntent();
                intent.putExtra("delivery", delivery);
                // The caller must check for result code 345 rather than RESULT_OK to read the
                // choice.
                setResult(345, intent);
                finish();
                break;
        }
    }
}

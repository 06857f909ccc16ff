/*
 * Shows the points screen: onCreate only sets its content view, so what appears comes from that
 * layout and from BaseActivity.
 */
package com.pelmevia.customer.activitys.mien.regional_manager;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;

// 转滚积分
public class RegionalTransformIntegralActivity extends BaseActivity implements View.OnClickListener {
    private SwipyRefreshLayout activity_regional_transform_integral_srl;
    private ListView activity_regional_transform_integral_lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regional_transform_integral);
    }

    @Override
    public void onClick(View v) {

    }
}

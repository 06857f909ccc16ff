/*
 * Lets the user tick any of three fixed return methods and hands the ticked names back to the
 * launching screen as a JSON array string. initView builds the list and pre-ticks the names
 * already stored in ImportGoodsActivity's return_method. A row tap flips that row's flag and
 * redraws the list. The OK button packs the ticked names into the "return_method" extra with
 * result code 327. The back arrow finishes without setting a result.
 */
package com.pelmevia.customer.activitys.mien.my_store.store_set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.mien.my_store.goods_set.ImportGoodsActivity;
import com.pelmevia.customer.adapters.ReturnMethodAdapter;
import com.pelmevia.customer.entitys.ReturnMethodBean;
import com.pelmevia.customer.views.InnerListView;

import java.util.ArrayList;
import java.util.List;

public class ReturnMethodActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_center_text;
    private ImageView title_back_img;
    private InnerListView activity_return_method_lv;
    private Button activity_return_method_ok_btn;

    private ReturnMethodAdapter returnMethodAdapter;
    private List<ReturnMethodBean> returnMethodList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_method);
        initView();
        initListener();
    }

    private void initView() {
        returnMethodList = new ArrayList<>();

        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        title_center_text.setText("退货方式");

        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);

        activity_return_method_lv = (InnerListView) findViewById(R.id.activity_return_method_lv);
        activity_return_method_ok_btn = (Button) findViewById(R.id.activity_return_method_ok_btn);

        // These names are compared with the saved strings and are also the values returned, so
        // changing their text stops old selections from matching.
        returnMethodList.add(new ReturnMethodBean("快递到卖家"));
        returnMethodList.add(new ReturnMethodBean("商家上门取件"));
        returnMethodList.add(new ReturnMethodBean("买家送货到店"));

        returnMethodAdapter = new ReturnMethodAdapter(this, returnMethodList);
        activity_return_method_lv.setAdapter(returnMethodAdapter);

        // return_method is expected to hold a JSON array of method names. A null or empty value
        // leaves every row unticked.
        if (ImportGoodsActivity.getInstance().return_method != null && !ImportGoodsActivity.getInstance().return_method.equals("")) {
            List<String> methods = new Gson().fromJson(ImportGoodsActivity.getInstance().return_method, new TypeToken<List<String>>() {
            }.getType());
            // Ticks each row whose name equals a saved entry. Saved names that match no row are
            // skipped, and duplicate entries just set the same row again.
            for (int i = 0; i < methods.size(); i++) {
                for (int j = 0; j < returnMethodList.size(); j++) {
                    if (returnMethodList.get(j).getMethod().equals(methods.get(i))) {
                        returnMethodList.get(j).setCheck(true);
                    }
                }
            }
            returnMethodAdapter.notifyDataSetChanged();
        }
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_return_method_ok_btn.setOnClickListener(this);

        activity_return_method_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (returnMethodList.get(position).isCheck()) {
                    returnMethodList.get(position).setCheck(false);
                } else {
                    returnMethodList.get(position).setCheck(true);
                }
                returnMethodAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Output order follows the list order, not the order of the taps. If nothing is ticked, the
     * result is "[]".
     */
    private void save() {
        List<String> strs = new ArrayList<>();
        for (int i = 0; i < returnMethodList.size(); i++) {
            if (returnMethodList.get(i).isCheck()) {
                strs.add(returnMethodList.get(i).getMethod());
            }
        }

        // Reuses the launching intent, so any extras the caller sent come back along with the
        // selection.
        Intent intent = getIntent();
        intent.putExtra("return_method", JSON.toJSON(strs).toString());
        // The caller has to check for code 327 to tell a confirmed choice from the back arrow.
        setResult(327, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_return_method_ok_btn:
                save();
                break;
            case R.id.title_back_img:
                // Leaving without setResult gives the caller RESULT_CANCELED, so the stored value
                // in ImportGoodsActivity is not changed by this screen.
                finish();
                break;
        }
    }
}

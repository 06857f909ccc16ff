/*
 * Lists a shop's opening hours, decoded from a JSON array passed as the "business" Intent extra.
 * initData parses the array into OpenTimeBean items and keeps only those whose is_on is "1". It
 * then binds them to a RecyclerView through a BaseQuickAdapter that writes one line per item.
 * initView must run before initData, because initData attaches the adapter to the RecyclerView
 * that initView finds.
 */
package com.pelmevia.customer.activitys.home_page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.entitys.OpenTimeBean;

import java.util.ArrayList;
import java.util.List;

public class LookOpenTimeActivity extends BaseActivity implements View.OnClickListener {
    //文本
    private TextView title_center_text;
    //返回
    private ImageView title_back_img;
    private RecyclerView activity_look_open_time_rv;
    private BaseQuickAdapter adapter;

    /**
     * Holds every parsed entry, including the ones that are turned off; only the filtered copy in
     * initData is shown.
     */
    private List<OpenTimeBean> openTimeBeen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_open_time);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
    }

    private void initData() {
        String business = getIntent().getStringExtra("business");
        // The "show" and "reason" extras are read, but their values are discarded.
        getIntent().getStringExtra("show");
        getIntent().getStringExtra("reason");

        List<OpenTimeBean> list = new ArrayList<>();
        list.clear();
        // An empty string skips parsing and shows an empty list.
        if (!business.equals("")) {
            Gson gson = new Gson();
            openTimeBeen = gson.fromJson(business, new TypeToken<List<OpenTimeBean>>() {
            }.getType());
            // Filters by is_on. For example, [{day "1", start "09:00", end "18:00", is_on "1"},
            // {day "2", is_on "0"}] keeps only the first entry.
            if (openTimeBeen.size() > 0) {
                for (int i = 0; i < openTimeBeen.size(); i++) {
                    String is_on = openTimeBeen.get(i).getIs_on();
                    if ("1".equals(is_on)) {
                        list.add(openTimeBeen.get(i));
                    }
                }

            }

        }


        adapter = new BaseQuickAdapter<OpenTimeBean, BaseViewHolder>(R.layout.item_open_time, list) {

            @Override
            protected void convert(BaseViewHolder helper, OpenTimeBean item) {
                String is_on = item.getIs_on();
                if ("1".equals(is_on)) {
                    // day "0" means every day and "1" to "7" mean Monday to Sunday. Any other code
                    // leaves the row's text as the layout set it. For the example above, the row
                    // reads "周一  09:00 - 18:00".
                    switch (item.getDay()) {
                        case "0":
                            helper.setText(R.id.item_open_time_tv, "每天  " + item.getStart() + " - " + item.getEnd());
                            break;
                        case "1":
                            helper.setText(R.id.item_open_time_tv, "周一  " + item.getStart() + " - " + item.getEnd());
                            break;
                        case "2":
                            helper.setText(R.id.item_open_time_tv, "周二  " + item.getStart() + " - " + item.getEnd());
                            break;
                        case "3":
                            helper.setText(R.id.item_open_time_tv, "周三  " + item.getStart() + " - " + item.getEnd());
                            break;
                        case "4":
                            helper.setText(R.id.item_open_time_tv, "周四  " + item.getStart() + " - " + item.getEnd());
                            break;
                        case "5":
                            helper.setText(R.id.item_open_time_tv, "周五  " + item.getStart() + " - " + item.getEnd());
                            break;
                        case "6":
                            helper.setText(R.id.item_open_time_tv, "周六  " + item.getStart() + " - " + item.getEnd());
                            break;
                        case "7":
                            helper.setText(R.id.item_open_time_tv, "周日  " + item.getStart() + " - " + item.getEnd());
                            break;
                        default:
                            break;
                    }
                }
            }


        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        activity_look_open_time_rv.setLayoutManager(layoutManager);
        activity_look_open_time_rv.setAdapter(adapter);
        // Binds the adapter to the same RecyclerView it was just set on, which BaseQuickAdapter
        // uses for its own view lookups.
        adapter.bindToRecyclerView(activity_look_open_time_rv);


    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("营业时间");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        activity_look_open_time_rv = (RecyclerView) findViewById(R.id.activity_look_open_time_rv);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back_img) {
            finish();
        }
    }
}

/*
 * Lists flash-sale goods near the user for a city, with pull-down reload, pull-up paging and a tap
 * that opens the goods detail screen. onCreate binds views and listeners, then fetches page 1.
 * grab_lists either replaces grabList and rebuilds the adapter, or appends the next page and
 * notifies the adapter. The page counter is shared between the refresh listener and the fetch
 * callbacks, and it is rolled back after a failed page so the same page is requested next time.
 * City and coordinates from the launching intent go with each request and are forwarded to the
 * detail screen.
 */
package com.pelmevia.customer.activitys.home_page;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.business.IndexInfoService;
import com.pelmevia.customer.entitys.GrabListBean;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GrabListsActivity extends BaseActivity implements View.OnClickListener {
    private String city;
    private String latitude;
    private String longitude;
    private int page = 1;

    private ImageView title_back_img;
    private TextView title_center_text;

    private SwipyRefreshLayout activity_grab_lists_srl;
    private ListView activity_grab_lists_lv;
    private CommonAdapter commonAdapter;
    /**
     * Null until the first successful load; the refresh listener uses that to treat any pull as a
     * reload from page 1.
     */
    private List<GrabListBean> grabList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_lists);
        initView();
        initListener();
        grab_lists(true);
    }

    private void initView() {
        city = getIntent().getStringExtra("city");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        title_center_text.setText("抢购");

        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);

        activity_grab_lists_srl = (SwipyRefreshLayout) findViewById(R.id.activity_grab_lists_srl);
        activity_grab_lists_lv = (ListView) findViewById(R.id.activity_grab_lists_lv);
    }

    /**
     * Creates a new adapter over the current grabList and attaches it. It is called after each top
     * load, because that load replaces the list object.
     */
    private void initData() {
        commonAdapter = new CommonAdapter(GrabListsActivity.this, grabList, R.layout.item_grab_list) {
            @Override
            public void convert(ViewHolder holder, int position, Object o) {
                holder.setImageByUrl(R.id.item_grab_list_pic_iv, grabList.get(position).getImg());
                holder.setText(R.id.item_grab_list_name_tv, grabList.get(position).getName());
                holder.setText(R.id.item_grab_list_shop_name_tv, grabList.get(position).getShop_name());

                // Any is_return other than "1", including null, shows the no-return label.
                if (grabList.get(position).getIs_return() != null) {
                    if (grabList.get(position).getIs_return().equals("1")) {
                        holder.setText(R.id.item_grab_list_return_tv, "支持7天退货");
                    } else {
                        holder.setText(R.id.item_grab_list_return_tv, "不支持7天退货");
                    }
                } else {
                    holder.setText(R.id.item_grab_list_return_tv, "不支持7天退货");
                }

                holder.setText(R.id.item_grab_list_money_tv, grabList.get(position).getPrice());
                // The old price is shown with a currency sign and struck through, next to the
                // current price.
                holder.setText(R.id.item_grab_list_mendian_tv, "￥" + grabList.get(position).getOld_price());
                TextView tv = (TextView) holder.getView(R.id.item_grab_list_mendian_tv);
                tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                holder.setText(R.id.item_grab_list_distance_tv, grabList.get(position).getDistance() + "KM");
                holder.setText(R.id.item_grab_list_percentage_tv, grabList.get(position).getPercent() + "%");
                ProgressBar pb = (ProgressBar) holder.getView(R.id.pur_progress);
                // percent is a whole-number string used both as the label, e.g. "35" gives "35%",
                // and as the progress value.
                pb.setProgress(Integer.parseInt(grabList.get(position).getPercent()));
            }
        };
        activity_grab_lists_lv.setAdapter(commonAdapter);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);

        activity_grab_lists_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A bottom pull before any list has loaded would append to null, so it reloads
                // page 1 instead.
                if (direction == SwipyRefreshLayoutDirection.TOP || grabList == null) {
                    page = 1;
                    grab_lists(true);
                } else {
                    // Advance first; the callbacks step this back if the page fails.
                    page++;
                    grab_lists(false);
                }
            }
        });

        activity_grab_lists_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the goods detail for the tapped row and forwards the same city and
                // coordinates, so the detail screen uses the same location.
                startActivity(new Intent(context, GoodsDetailsActivity.class)
                        .putExtra("city", city)
                        .putExtra("longitude", longitude)
                        .putExtra("latitude", latitude)
                        .putExtra("goods_id", grabList.get(position).getGoods_id())
                );
            }
        });
    }

    /**
     * With top true, grabList is replaced and the adapter rebuilt; with false, the page is
     * appended to the existing list. The request always sends the current page field.
     */
    private void grab_lists(final boolean top) {
        IndexInfoService.grab_lists(GrabListsActivity.this, city, page + "", longitude, latitude, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.optInt("status") == 200) {
                        if (top) {
                            grabList = new Gson().fromJson(object.optString("result"), new TypeToken<List<GrabListBean>>() {
                            }.getType());
                            initData();
                        } else {
                            List<GrabListBean> tempList = new Gson().fromJson(object.optString("result"), new TypeToken<List<GrabListBean>>() {
                            }.getType());
                            grabList.addAll(tempList);
                            commonAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // For a non-200 response, step back. For example, after a failed page 4
                        // the counter returns to 3, so the next pull-up retries page 4. Page 1 is
                        // left as it is.
                        if (page != 1) page--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (page != 1) page--;
                } finally {
                    // The spinner stops on every success-callback path, including parse errors.
                    activity_grab_lists_srl.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                // A network failure gets the same rollback and spinner stop as a rejected
                // response.
                if (page != 1) page--;
                activity_grab_lists_srl.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow uses this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
        }
    }
}

/*
 * Shows the logged-in user's shop activities in a list with pull-to-refresh, page-by-page loading
 * and swipe-to-delete. onCreate finds the views, installs the swipe menu, wires the listeners and
 * then asks for page 1. lists() either replaces the whole list (refresh) or appends the next page
 * (load more), and steps the page counter back on any failed request so the next swipe asks for
 * the same page again. Swiping a row shows a delete button that calls del(), which drops the row
 * only after the server answers status 200. The shopActivityLists field is read by the adapter,
 * the menu click handler and both request callbacks.
 */
package com.pelmevia.customer.activitys.mien.my_store.activity_set;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.business.ShopActivityService;
import com.pelmevia.customer.entitys.ShopActivityListsBean;
import com.pelmevia.customer.utils.DensityUtil;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.VerticalSwipyRefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动列表
 */
public class ActivityListActivity extends BaseActivity implements View.OnClickListener {


    private TextView title_center_text;
    private ImageView title_back_img;
    private VerticalSwipyRefreshLayout activity_list_srl;
    private SwipeMenuListView activity_list_lv;

    /**
     * Created in initData, which runs only after a refresh succeeds, so it stays null until the
     * first page 1 response has status 200.
     */
    private CommonAdapter commonAdapter;
    private List<ShopActivityListsBean> shopActivityLists;
    /**
     * One-based page number sent to the server; onRefresh sets or increments it before calling
     * lists, and failed requests step it back.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);


        initView();
        initListener();

        // top is true so the response replaces the list and builds the adapter.
        lists(true);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        title_center_text.setText("活动列表");

        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);

        activity_list_srl = (VerticalSwipyRefreshLayout) findViewById(R.id.activity_list_srl);
        activity_list_lv = (SwipeMenuListView) findViewById(R.id.activity_list_lv);

        // The creator is installed here, before any adapter exists, so every row is built with the
        // delete button.
        initCreator();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        commonAdapter = new CommonAdapter(ActivityListActivity.this, shopActivityLists, R.layout.item_avtivity_list) {
            @Override
            public void convert(ViewHolder holder, int position, Object item) {
                // convert reads each row from shopActivityLists by position and ignores item, so
                // rows always match the field's current contents.
                holder.setImageByUrl(R.id.item_activity_list_iv, shopActivityLists.get(position).getPicture());//活动图片
                holder.setText(R.id.item_activity_list_name_tv, shopActivityLists.get(position).getName());//活动名称
                holder.setText(R.id.item_activity_list_time_tv, shopActivityLists.get(position).getAdd_time());//活动时间
                holder.setText(R.id.item_activity_list_address_tv, shopActivityLists.get(position).getAddress());//活动地址
            }
        };

        activity_list_lv.setAdapter(commonAdapter);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_list_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Index 0 is the only menu item, the delete button added in initCreator;
                        // position is the row's index in shopActivityLists.
                        del(shopActivityLists.get(position).getActivity_id(), position);
                        break;
                }

                return true;
            }
        });


        activity_list_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A swipe from the top, or any swipe before a list has loaded, restarts at page 1;
                // otherwise the next page is requested. Example: with pages 1 and 2 shown, page is
                // 2 and a bottom swipe sets it to 3.
                if (direction == SwipyRefreshLayoutDirection.TOP || shopActivityLists == null)//刷新
                {
                    page = 1;
                    lists(true);
                } else//加载
                {
                    page++;
                    lists(false);
                }
            }
        });

    }

    /**
     * 初始化创造者
     */
    private void initCreator() {

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                // set item background
                deleteItem.setBackground(R.color.activity_list_del_color);
                // set item width
                deleteItem.setWidth(DensityUtil.dip2px(context, 80));
                //set a title
                deleteItem.setTitle("删除");

                deleteItem.setTitleSize(18);

                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        activity_list_lv.setMenuCreator(creator);
    }

    /**
     * 活动列表
     *
     * @param top  是否为刷新（true 重新加载列表，false 追加下一页）
     */
    private void lists(boolean top) {

        // Shop id and user id come from the stored login info; page is sent as a string.
        ShopActivityService.lists(ActivityListActivity.this, LoginUserInfoUtil.getLoginUserInfoBean(context).getShop().getShop_id(), LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(), page + "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Undo the increment made in onRefresh so the next load-more retries the same
                // page; page never drops below 1. Example: page 3 fails, page goes back to 2, and
                // the next bottom swipe asks for 3 again.
                if (page != 1) {
                    page--;
                }
                activity_list_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200) {//成功
                        if (top) {
                            Gson gson = new Gson();

                            // The parsed result array replaces the field, and initData then wraps
                            // the new list in a new adapter.
                            shopActivityLists = gson.fromJson(jsonObject.optString("result"), new TypeToken<List<ShopActivityListsBean>>() {
                            }.getType());

                            initData();
                        } else {
                            Gson gson = new Gson();

                            List<ShopActivityListsBean> tempShopActivityLists = gson.fromJson(jsonObject.optString("result"), new TypeToken<List<ShopActivityListsBean>>() {
                            }.getType());

                            // Appending needs both the list and the adapter from an earlier
                            // successful refresh.
                            shopActivityLists.addAll(tempShopActivityLists);

                            commonAdapter.notifyDataSetChanged();
                        }
                    } else {//失败
                        // A non-200 status on a later page rolls the counter back; on page 1 it
                        // empties the shown list so stale entries do not remain.
                        if (page != 1) {
                            page--;
                        } else {
                            if (shopActivityLists != null && shopActivityLists.size() != 0) {
                                shopActivityLists.clear();
                                commonAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that is not valid JSON rolls the page back the same way as a
                    // network failure.
                    if (page != 1) {
                        page--;
                    }
                } finally {
                    // Runs on every success path, including a parse failure, so the refresh
                    // spinner always stops.
                    activity_list_srl.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 删除活动
     *
     * @param activity_id 活动id
     * @param position    列表position
     */
    private void del(String activity_id, final int position) {
        // The request is keyed by activity_id, while the final position is captured so the
        // callback can remove the same row.
        ShopActivityService.del(ActivityListActivity.this, LoginUserInfoUtil.getLoginUserInfoBean(context).getShop().getShop_id(), LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(), activity_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);

                    if (jsonObject.optInt("status") == 200) {//成功

                        // The row is removed locally only once the server reports status 200; on
                        // any other status the list is unchanged.
                        shopActivityLists.remove(position);

                        commonAdapter.notifyDataSetChanged();

                    }

                    // The server's msg is shown for every parsed response, success or not.
                    ToastUtil.showLongToast(context, jsonObject.optString("msg"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                // The back icon closes this screen.
                finish();
                break;
        }
    }
}

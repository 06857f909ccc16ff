/*
 * Lists the user's chat windows from ShopChatService.lists in a swipe-menu list; tapping a row
 * opens UserChatActivity and swiping reveals a delete action. The title reads "客服" unless the
 * activity was started with from set to "manager". A row tap posts the window id under the tag
 * PrivateLetterReadWindow; the subscriber method of that name here passes it to read_window, which
 * marks the window read, reloads the list and posts StoreManagementActivityIsNew.
 * privateLetterList and its adapter are replaced on every full load, and they only exist once a
 * load has succeeded. Deleting removes the row locally only after the server reports status 200.
 */
package com.pelmevia.customer.activitys.mien;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.MyPrivateLetterAdapter;
import com.pelmevia.customer.business.ShopChatService;
import com.pelmevia.customer.entitys.PrivateLetterBean;
import com.pelmevia.customer.utils.DensityUtil;
import com.pelmevia.customer.utils.LoginUserInfoUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 在线客服
 */
public class OnlineServiceActivity extends BaseActivity implements View.OnClickListener {
    //from manager -> 站内信
    //布局
    private TextView title_center_text;
    private ImageView title_back_img;
    private SwipeMenuListView activity_online_service_lv;

    //data
    private int page = 1;
    /**
     * Taken from the "from" extra and may be null. Only the value "manager" changes the title.
     */
    private String from;
    /**
     * Null until the first successful full load. Row taps and deletes index into it, so they need
     * that load to have happened.
     */
    private List<PrivateLetterBean> privateLetterList;
    private MyPrivateLetterAdapter myPrivateLetterAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_online_service);

        initView();
        initListener();
    }

    private void initView() {
        from = getIntent().getStringExtra("from");
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        title_center_text.setText("客服");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        // A null or empty extra, or any value other than "manager", keeps the "客服" title.
        if (from != null && !from.equals("")) {
            if (from.equals("manager")) {
                title_center_text.setText("消息列表");
            }
        }
        activity_online_service_lv = (SwipeMenuListView) findViewById(R.id.activity_online_service_lv);

        // The request is asynchronous, so initCreator still runs before any response fills the
        // list.
        lists(true);
        initCreator();
    }

    /**
     * Every row gets exactly one swipe item, a 60dp-wide delete button. It is menu index 0, which
     * onMenuItemClick checks for.
     */
    private void initCreator() {

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.activity_list_del_color)));
                // set item width
                deleteItem.setWidth(DensityUtil.dip2px(context, 60));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        activity_online_service_lv.setMenuCreator(creator);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_online_service_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Posting the window id first leads to read_window marking it read. The chat
                // screen then opens with that row's user id and name.
                EventBus.getDefault().post(privateLetterList.get(position).getWindow_id(), "PrivateLetterReadWindow");
                startActivity(new Intent(context, UserChatActivity.class).
                        putExtra("friend_user_id", privateLetterList.get(position).getUser_id()).
                        putExtra("user_name", privateLetterList.get(position).getUsername()));
            }
        });
        activity_online_service_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only index 0, the single delete item, does anything.
                switch (index) {
                    case 0:
                        del(position);
                        break;
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img://返回
                finish();
                break;
        }
    }

    private void del(final int position){
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(OnlineServiceActivity.this).getUser_id();

        // Read now, while position still points at the swiped row. The callback later matches rows
        // by this id.
        final String window_id = privateLetterList.get(position).getWindow_id();
        ShopChatService.del(OnlineServiceActivity.this, window_id, user_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status")==200){
                        // The list may have been reloaded since, so the row is found by its window.
                        for (int i = 0; i < privateLetterList.size(); i++) {
                            if (window_id.equals(privateLetterList.get(i).getWindow_id())) {
                                privateLetterList.remove(i);
                                break;
                            }
                        }
                        // Runs only for status 200. On any other status, a parse error or a failed
                        // request, the row stays.
                        myPrivateLetterAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }


    /**
     * With up true, the list and adapter are replaced; with up false, results are appended, which
     * needs a prior full load. page is not sent with this request.
     */
    private void lists(final boolean up) {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        ShopChatService.lists(OnlineServiceActivity.this, user_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);

                    if (jsonObject.optInt("status") == 200) {
                        if (up) {
                            Gson gson = new Gson();
                            // The "result" field is parsed as a JSON array into a new list. The
                            // new adapter wraps that list directly.
                            privateLetterList = gson.fromJson(jsonObject.optString("result"), new TypeToken<List<PrivateLetterBean>>() {
                            }.getType());
                            myPrivateLetterAdapter = new MyPrivateLetterAdapter(context, privateLetterList);
                            activity_online_service_lv.setAdapter(myPrivateLetterAdapter);
                        } else {
                            Gson gson = new Gson();
                            List<PrivateLetterBean> privateLetterList_add = gson.fromJson(jsonObject.optString("result"), new TypeToken<List<PrivateLetterBean>>() {
                            }.getType());
                            privateLetterList.addAll(privateLetterList_add);
                            myPrivateLetterAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }


    /**
     * 更新站内消息
     */
    @Subscriber(tag = "PrivateLetterListUpData")
    public void PrivateLetterListUpData(String msg) {
        // Resets page and reloads the whole list. The message payload is not read.
        page = 1;
        lists(true);
    }

    @Subscriber(tag = "PrivateLetterReadWindow")
    public void PrivateLetterReadWindow(String window_id) {
        read_window(window_id);
    }

    private void read_window(final String window_id) {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        ShopChatService.read_window(OnlineServiceActivity.this, user_id, window_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Runs on any successful HTTP response, without reading the body. It reloads the
                // list so the read state shows, then notifies the store-management screen.
                page = 1;
                lists(true);
                EventBus.getDefault().post("StoreManagementActivityIsNew", "StoreManagementActivityIsNew");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

}

/*
 * Shows the logged-in customer's message panel as a list with a swipe-to-delete menu.
 * getAndInitView sets up the status bar, views, swipe menu and listeners, while resetData starts
 * the load. lists() fetches the panel through MessageService, parses the response's "result" into
 * messageListsBean with Gson, and initData rebuilds the list adapter from it. A swipe-menu delete
 * calls del, which turns the row position into a type code, asks the server to delete, and reloads
 * on success. messageListsBean and messageList are shared between the network callbacks and the
 * adapter's convert method.
 */
package com.pelmevia.customer.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.mien.MessageDetailsActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.business.MessageService;
import com.pelmevia.customer.entitys.MessagePanalBean;
import com.pelmevia.customer.utils.DensityUtil;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.TimeUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.InnerSwipeMenuListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lazy-loading hooks lazyLoad and loadData are left empty, so data is fetched only when
 * resetData runs.
 */
public class InformationFragment extends BaseLazyFragment implements View.OnClickListener {

    private ImageView      title_back_img;
    private TextView       title_center_text;
    private TextView       title_left_text;
    private TextView       title_right_text;
    private ImageView      title_right_im;
    private TextView       title_shopping_cart_num_tv;
    private RelativeLayout title_shopping_cart_point_rl;
    private ImageView      title_right2_im;
    private InnerSwipeMenuListView activity_information_lv;
    private RelativeLayout activity_information;

    ImmersionBar mImmersionBar;

    /**
     * Holds the last parsed panel response; convert reads its data part for the system message
     * count, so it must be set before the adapter draws.
     */
    private MessagePanalBean            messageListsBean;
    /**
     * Holds the rows the adapter shows; it is replaced by a new list on every successful load.
     */
    private List<MessagePanalBean.ResDataBean> messageList;
    private CommonAdapter               commonAdapter;
    @Override
    public View getAndInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing a null parent means the layout root's layout_* attributes are not applied
        // against a container.
        View view = inflater.inflate(R.layout.activity_information, null);
        initImmersionBar();
        initView(view);
        // The menu creator is set before any rows are loaded so that every row gets its delete
        // item when it is built.
        initCreator();
        initListener();
        return view;
    }

    @Override
    public void resetData() {
        // Each reset goes back to the server; nothing from an earlier load is reused.
        lists();
    }

    private void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_information_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The "type" extra is the row position plus one, so the first row opens details
                // with type 1.
                startActivity(new Intent(getContext(), MessageDetailsActivity.class).putExtra("type", position + 1));
            }
        });
        activity_information_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // initCreator adds a single item per menu, so index 0 is the delete button.
                switch (index) {
                    case 0:
                        // 删除
                        del(position);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 删除消息
     *
     * @param position
     */
    private void del(int position) {
        // The stored login's user id decides whose messages the server deletes.
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getContext()).getUser_id();

        String type = null;
        // Row positions map to server type codes: 0 gives "3", 1 gives "1", 2 gives "2"; any other
        // position leaves type null, and null is passed to the request.
        switch (position){
            case 0:
                type = "3";
                break;
            case 1:
                type = "1";
                break;
            case 2:
                type = "2";
                break;
        }
        MessageService.delMessage(getContext(),user_id,type, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // A status of 200 reloads the panel, and the server's "msg" is toasted
                    // whatever the status. If "msg" is missing, getString throws, the exception is
                    // printed, and no toast appears.
                    if(jsonObject.optInt("status") == 200){
                        lists();
                    }

                    ToastUtil.showShortToast(getContext(),jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request changes nothing on screen and shows no message.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });

    }


    /**
     * Loads the panel for the logged-in user asynchronously; the list is rebuilt only from inside
     * the success callback.
     */
    private void lists() {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getContext()).getUser_id();
        MessageService.messagePanel(getContext(), user_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200) {
                        Gson gson = new Gson();
                        // optString turns the "result" value into JSON text, which Gson then maps
                        // onto MessagePanalBean.
                        messageListsBean = gson.fromJson(jsonObject.optString("result"), new TypeToken<MessagePanalBean>() {
                        }.getType());
                        // Any status other than 200 keeps the list that is already shown.
                        initData();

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

    private void initData() {
        // A fresh list and adapter are built on each load, so rows from an earlier load are
        // dropped, not merged.
        messageList = new ArrayList<>();
        // Only the resData entry at index 2 is shown, so the response needs at least three
        // entries; that entry becomes row 0.
        messageList.add(messageListsBean.getResData().get(2));
        commonAdapter = new CommonAdapter(getContext(), messageList, R.layout.item_information) {

            @Override
            public void convert(ViewHolder viewHolder, int position, Object o) {
                // The red point is hidden first because row views can be reused; row 0 may show it
                // again below.
                View view = viewHolder.getView(R.id.item_information_red_point_view);
                view.setVisibility(View.GONE);
                String add_time = messageList.get(position).getAdd_time();
                // An add_time of "0" means no time, so the time field is cleared; any other value
                // is formatted as a year-month-day date.
                if ("0".equals(add_time)) {
                    viewHolder.setText(R.id.item_information_time_tv, "");
                } else {
                    viewHolder.setText(R.id.item_information_time_tv, TimeUtil.timeToStr(add_time, "yyyy-MM-dd"));
                }
                // Row 0 always gets the system-message icon and the title "系统消息" (system
                // messages), whatever the entry's own content.
                if (position == 0) {
                    viewHolder.setImageResource(R.id.item_information_iv, R.mipmap.icon_message_system);
                    viewHolder.setText(R.id.item_information_name_tv, "系统消息");
                    // The badge shows the server's system_count text whenever it is not exactly
                    // "0".
                    if (!messageListsBean.getData().getSystem_count().equals("0")) {
                        view.setVisibility(View.VISIBLE);
                        viewHolder.setText(R.id.item_information_red_point_view, messageListsBean.getData().getSystem_count());
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }


                // Every row shows its entry's content text, row 0 included.
                viewHolder.setText(R.id.item_information_content_tv, messageList.get(position).getContent());
            }
        };
        activity_information_lv.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
    }

    private void initView(View view) {
        title_back_img = (ImageView) view.findViewById(R.id.title_back_img);
        title_center_text = (TextView) view.findViewById(R.id.title_center_text);
        title_left_text = (TextView) view.findViewById(R.id.title_left_text);
        title_right_text = (TextView) view.findViewById(R.id.title_right_text);
        title_right_im = (ImageView) view.findViewById(R.id.title_right_im);
        title_shopping_cart_num_tv = (TextView) view.findViewById(R.id.title_shopping_cart_num_tv);
        title_shopping_cart_point_rl = (RelativeLayout) view.findViewById(R.id.title_shopping_cart_point_rl);
        title_right2_im = (ImageView) view.findViewById(R.id.title_right2_im);
        activity_information_lv = (InnerSwipeMenuListView) view.findViewById(R.id.activity_information_lv);
        activity_information = (RelativeLayout) view.findViewById(R.id.activity_information);

        // The title reads "消息" (messages), and the back arrow is hidden.
        title_center_text.setText("消息");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.GONE);
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    public void loadData() {

    }

    /**
     * The back image is registered with this listener, but clicks on it do nothing.
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * Each row's swipe menu gets one delete button: 80 dp converted to pixels by DensityUtil, the
     * list-delete background colour, and the white 18-size title "删除" (delete).
     */
    private void initCreator() {
        // create the creator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                // set item background
                deleteItem.setBackground(R.color.activity_list_del_color);
                // set item width
                deleteItem.setWidth(DensityUtil.dip2px(getContext(), 80));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        activity_information_lv.setMenuCreator(creator);
    }
}

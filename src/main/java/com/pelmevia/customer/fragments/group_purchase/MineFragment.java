/*
 * Shows the logged-in user's own group purchases, the "my" category, in a pageable list, or a
 * login prompt when no user id is stored. setView decides which of the two is visible. The login
 * button starts the login screen with request code 345, and onActivityResult then re-runs setView
 * and reloads page 1. Loading works as in the other lists: groupLists sends the current page and
 * user id, then replaces or appends to indexGroupList. It also lowers page when a later page
 * fails. Rows show a colored status label taken from is_status and hide the distance and
 * store-price parts of the shared row layout.
 */
package com.pelmevia.customer.fragments.group_purchase;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.GroupDetailsActivity;
import com.pelmevia.customer.activitys.login.LoginActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.business.IndexInfoService;
import com.pelmevia.customer.entitys.IndexGroupBean;
import com.pelmevia.customer.fragments.BaseFragment;
import com.pelmevia.customer.utils.LoginUserInfoUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class  MineFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private SwipyRefreshLayout fragment_group_purchase_srl;
    private ListView fragment_group_purchase_lv;
    /**
     * Null until page 1 first loads. The adapter reads this same list, so later pages are appended
     * into it.
     */
    private List<IndexGroupBean> indexGroupList;
    private CommonAdapter commonAdapter;
    /**
     * One-based page counter. Pull-up raises it, and a failed or rejected later page lowers it
     * again so the next pull-up retries that page.
     */
    private int page = 1;
    private String city;
    private String longitude;
    private String latitude;
    private LinearLayout fragment_group_purchase_login_ll;
    private Button fragment_group_purchase_login_btn;
    /**
     * Set by setView; groupLists reads its own fresh copy instead of this field.
     */
    private String user_id;

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view = getView();
        // initView must run first: it finds the views, including the login button initListener
        // attaches to, and calls setView.
        initView();
        initListener();
        groupLists(true);
    }


    private void initView() {
        // Requires an arguments bundle; without one these reads throw NullPointerException.
        city = getArguments().getString("city");
        longitude = getArguments().getString("longitude");
        latitude = getArguments().getString("latitude");
        fragment_group_purchase_srl = (SwipyRefreshLayout) view.findViewById(R.id.fragment_group_purchase_srl);
        fragment_group_purchase_lv = (ListView) view.findViewById(R.id.fragment_group_purchase_lv);
        fragment_group_purchase_login_ll = (LinearLayout) view.findViewById(R.id.fragment_group_purchase_login_ll);
        fragment_group_purchase_login_btn = (Button) view.findViewById(R.id.fragment_group_purchase_login_btn);
        // Chooses between the list and the login prompt as soon as the views are found.
        setView();

    }
    private  void  setView(){
        // A null or empty user id means nobody is logged in. The refresh layout is then hidden and
        // the login prompt shown; otherwise the reverse.
        user_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
        if (user_id == null || user_id.equals("")) {
            fragment_group_purchase_srl.setVisibility(View.GONE);
            fragment_group_purchase_login_ll.setVisibility(View.VISIBLE);
        } else {

            fragment_group_purchase_srl.setVisibility(View.VISIBLE);
            fragment_group_purchase_login_ll.setVisibility(View.GONE);

        }
    }

    private void initData() {

        // Built after each successful page-1 load around the newly parsed list, replacing any
        // earlier adapter on the ListView.
        commonAdapter = new CommonAdapter(getActivity(), indexGroupList, R.layout.item_group_purchase) {
            @Override
            public void convert(ViewHolder holder, int position, Object item) {
                holder.setImageByUrl(R.id.item_group_purchase_pic_iv, indexGroupList.get(position).getImg());//商品图片
                holder.setText(R.id.item_group_purchase_name_tv, indexGroupList.get(position).getName());//商品名称
                holder.setText(R.id.item_group_purchase_money_tv, indexGroupList.get(position).getPrice());//团购价
                holder.setText(R.id.item_group_purchase_num_tv, indexGroupList.get(position).getSum() + "人");//人数

                // Unlike the other lists, this count comes from the sales volume rather than
                // now_sum.
                holder.setText(R.id.item_group_purchase_now_num_tv, indexGroupList.get(position).getSales_volume() + "人");//已团购人数
                TextView textView = (TextView) holder.getView(R.id.item_group_purchase_status_tv);
                 // Made visible on every bind because the row layout is shared.
                 textView.setVisibility(View.VISIBLE);
                // "1" and "2" share one color, while "3" and "4" each get their own. Any other
                // value leaves the label's text and color unchanged.
                if (indexGroupList.get(position).getIs_status().equals("1")) {
                    holder.setText(R.id.item_group_purchase_status_tv, "接单中");//接单
                    textView.setTextColor(getResources().getColor(R.color.integral_text_color));

                } else if (indexGroupList.get(position).getIs_status().equals("2")) {
                    holder.setText(R.id.item_group_purchase_status_tv, "组团中");//组团
                    textView.setTextColor(getResources().getColor(R.color.integral_text_color));

                }else if (indexGroupList.get(position).getIs_status().equals("3")) {
                    holder.setText(R.id.item_group_purchase_status_tv, "已成团 ");//已成团
                    textView.setTextColor(getResources().getColor(R.color.title_background_color));

                }else if (indexGroupList.get(position).getIs_status().equals("4")) {
                    holder.setText(R.id.item_group_purchase_status_tv, "已失败");//已失败
                    textView.setTextColor(getResources().getColor(R.color.import_goods_red_text_color));

                }
                // Hides the distance and store-price blocks, shows the block holding the sales
                // count, and hides the status block of the shared row layout.
                LinearLayout distance_ll=(LinearLayout)holder.getView(R.id.item_group_purchase_distance_ll);
                distance_ll.setVisibility(View.GONE);
                LinearLayout mendian_ll=(LinearLayout)holder.getView(R.id.item_group_purchase_mendian_ll);
                mendian_ll.setVisibility(View.GONE);
                RelativeLayout now_num_rl=(RelativeLayout)holder.getView(R.id.item_group_purchase_now_num_rl);
                now_num_rl.setVisibility(View.VISIBLE);
                RelativeLayout status_rl=(RelativeLayout)holder.getView(R.id.item_group_purchase_status_rl);
                status_rl.setVisibility(View.GONE);


            }
        };

        fragment_group_purchase_lv.setAdapter(commonAdapter);

    }

    private void initListener() {
        // The fragment itself handles the click, in onClick.
        fragment_group_purchase_login_btn.setOnClickListener(this);
        fragment_group_purchase_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP || indexGroupList == null) {
                    // Pulling down, or pulling up before a list has loaded, restarts at page 1 and
                    // replaces the list. Pulling up asks for the next page and appends it.
                    page = 1;
                    groupLists(true);
                } else {
                    // If this page fails or is rejected, groupLists lowers page back.
                    page = page + 1;
                    groupLists(false);
                }

            }
        });
        fragment_group_purchase_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same extras as the customer list, but without a "from" entry.
                startActivity(new Intent(getActivity(), GroupDetailsActivity.class).putExtra("user_group_id", indexGroupList.get(position).getGoods_id()).putExtra("goods_group_id", indexGroupList.get(position).getGoods_group_id()).

                        putExtra("longitude", longitude).putExtra("latitude", latitude));
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 345 is the request code onClick uses for the login screen. resultCode is not checked, so
        // any return from that screen re-checks the login state and reloads page 1.
        if (requestCode==345){
            view = getView();
            setView();
            page = 1;
            groupLists(true);
        }

    }
    private void groupLists(final boolean isPull) {

        // Read again on every request rather than taken from the field, so a login completed after
        // the fragment was created is used at once.
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();

        // "my" selects the user's own purchases. The page is sent as a decimal string together
        // with the current user id.
        IndexInfoService.group_lists(getActivity(), city, "my", longitude, latitude, page + "", user_id, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Undoes the pull-up increment. For example, a failed page 4 leaves page at 3, and
                // the next pull-up asks for 4 again. Page 1 stays 1.
                if (page != 1) {
                    page = page - 1;
                }
                fragment_group_purchase_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // The status is read from the JSON body; a missing key gives 0 and counts as
                    // rejected.
                    if (jsonObject.optInt("status") == 200) {
                        if (isPull) {
                            indexGroupList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<IndexGroupBean>>() {
                            }.getType());
                            initData();
                        } else {
                            List<IndexGroupBean> list = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<IndexGroupBean>>() {
                            }.getType());
                            // Appends to the list the adapter already wraps, so a notify is enough
                            // to show the new rows.
                            indexGroupList.addAll(list);
                            commonAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // A rejected later page rolls back like a failure. A rejected page 1
                        // clears the shown rows, so a previous user's or earlier load's entries
                        // are removed.
                        if (page != 1) {
                            page = page - 1;
                        } else {
                            if (indexGroupList != null && indexGroupList.size() != 0) {
                                indexGroupList.clear();
                                commonAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparsable JSON rolls the page back but keeps the current rows.
                    if (page != 1) {
                        page = page - 1;
                    }
                } finally {
                    // Stops the spinner after any response, parsed or not.
                    fragment_group_purchase_srl.setRefreshing(false);
                }
            }
        });
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_group_purchase, container, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_group_purchase_login_btn) {
            Intent intent=new Intent(getActivity(), LoginActivity.class);
            // Started for a result so that onActivityResult, matching on 345, can refresh the
            // screen when the login screen closes.
            startActivityForResult(intent,345);
        }

    }
}

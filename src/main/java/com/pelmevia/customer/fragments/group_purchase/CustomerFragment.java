/*
 * Shows a pageable list of group purchases in the "customer" category for a city and position read
 * from the fragment arguments. After the activity is created, it looks up its views, attaches
 * listeners and loads page 1. Pull-down reloads page 1; pull-up asks for the next page. The
 * handler in groupLists either replaces indexGroupList and builds a fresh adapter, or appends rows
 * to the existing list. The shared page counter is lowered when a later page fails, so the same
 * page is requested again. A tap opens the group details screen with the row's goods id and goods
 * group id.
 */
package com.pelmevia.customer.fragments.group_purchase;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.GroupDetailsActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.business.IndexInfoService;
import com.pelmevia.customer.entitys.IndexGroupBean;
import com.pelmevia.customer.fragments.BaseFragment;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerFragment extends BaseFragment {
    private View view;
    private SwipyRefreshLayout fragment_group_purchase_srl;
    private ListView fragment_group_purchase_lv;
    private CommonAdapter commonAdapter;
    /**
     * Stays null until page 1 first loads. Later pages are added into this same object, which the
     * adapter also reads.
     */
    private List<IndexGroupBean> indexGroupList;
    /**
     * One-based page counter sent with each request. It is raised before a pull-up request and
     * lowered again if that page fails or is rejected.
     */
    private  int page=1;
    private String city;
    private String longitude;
    private String latitude;

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout from onCreateView already exists at this point, so initView can find its
        // child views.
        view=getView();
        // Views are looked up before listeners are attached to them; the first request then uses
        // page 1.
        initView();
        initListener();
        groupLists(true);
    }


    private void initView() {
        // These reads need an arguments bundle; without one, getArguments() is null and this line
        // throws.
        city=getArguments().getString("city");
        longitude=getArguments().getString("longitude");
        latitude=getArguments().getString("latitude");
        fragment_group_purchase_srl=(SwipyRefreshLayout)view.findViewById(R.id.fragment_group_purchase_srl);
        fragment_group_purchase_lv=(ListView)view.findViewById(R.id.fragment_group_purchase_lv);
    }
    private void initData() {
        // Rebuilt after each successful page-1 load, so the ListView always gets an adapter
        // wrapping the newly parsed list.
        commonAdapter = new CommonAdapter(getActivity(),indexGroupList,R.layout.item_group_purchase) {
                    @Override
                    public void convert(ViewHolder holder, int position, Object item) {
                        // Binding reads the current indexGroupList field by position, not the item
                        // parameter.
                        holder.setImageByUrl(R.id.item_group_purchase_pic_iv,indexGroupList.get(position).getImg());//商品图片
                        holder.setText(R.id.item_group_purchase_name_tv,indexGroupList.get(position).getName());//商品名称
                        holder.setText(R.id.item_group_purchase_money_tv,indexGroupList.get(position).getPrice());//团购价
                        TextView textView=(TextView)holder.getView(R.id.item_group_purchase_mendian_tv);
                        // Adds strike-through to whatever paint flags the text already has;
                        // setting it again on a reused row has no further effect.
                        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.setText(R.id.item_group_purchase_mendian_tv,"￥"+indexGroupList.get(position).getOld_price());//门店价
                        holder.setText(R.id.item_group_purchase_num_tv,indexGroupList.get(position).getSum()+"人");//人数

                        holder.setText(R.id.item_group_purchase_now_num_tv,indexGroupList.get(position).getNow_sum()+"人");//团购人数
                        holder.setText(R.id.item_group_purchase_distance_tv,indexGroupList.get(position).getDistance()+"KM");//距离
                        TextView status_tv=(TextView)holder.getView(R.id.item_group_purchase_status_tv);
                        // This list does not show the status label.
                        status_tv.setVisibility(View.GONE);

                    }
                };

        fragment_group_purchase_lv.setAdapter(commonAdapter);

    }
    private void initListener() {
        fragment_group_purchase_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Pulling down, or pulling up before a list has loaded, restarts at page 1 and
                // replaces the list. Pulling up asks for the next page and appends it.
                if (direction==SwipyRefreshLayoutDirection.TOP||indexGroupList==null){
                    page=1;
                    groupLists(true);
                }else {
                    // A failed or rejected request for this page makes groupLists lower page
                    // again.
                    page=page+1;
                    groupLists(false);
                }

            }
        });
        fragment_group_purchase_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends both the goods id, under "user_group_id", and the goods group id. "from"
                // names this list for the details screen.
                startActivity(new Intent(getActivity(),GroupDetailsActivity.class)
                        .putExtra("user_group_id",indexGroupList.get(position).getGoods_id()).putExtra("goods_group_id",indexGroupList.get(position).getGoods_group_id()).
                                putExtra("from","CustomerFragment").putExtra("longitude",longitude).putExtra("latitude",latitude));
            }
        });
    }
    private  void  groupLists(final  boolean isPull){
        // "customer" selects the category. The page number is sent as text, and the user id
        // argument is empty.
        IndexInfoService.group_lists(getActivity(), city, "customer", longitude, latitude, page + "", "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Rolls back the increment so the next pull-up retries the same page. For example,
                // a failure on page 2 returns page to 1. Page 1 itself is never lowered.
                if (page!=1){
                    page=page-1;
                }
                fragment_group_purchase_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject=new JSONObject(responseString);
                    // This reads the status from the response body; a missing key reads as 0 and
                    // counts as rejected.
                    if (jsonObject.optInt("status")==200){
                        // true replaces the list and rebuilds the adapter; false adds the new page
                        // to the end.
                        if (isPull){
                            indexGroupList=new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<IndexGroupBean>>(){}.getType());
                            initData();
                        }else{
                            List<IndexGroupBean> list=new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<IndexGroupBean>>(){}.getType());
                            // The adapter holds this same list, so notifyDataSetChanged shows the
                            // appended rows.
                            indexGroupList.addAll(list);
                            commonAdapter.notifyDataSetChanged();
                        }

                    }else{
                        // For a later page this rolls back like a failure. For page 1 it clears
                        // the current rows instead, so older results are not left showing.
                        if (page!=1){
                            page=page-1;
                        }else{
                            if (indexGroupList!=null&&indexGroupList.size()!=0){
                                indexGroupList.clear();
                                commonAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    // A body that is not valid JSON rolls the page back but keeps the rows already
                    // shown.
                    if (page!=1){
                        page=page-1;
                    }
                }finally {
                    // Runs after every branch above, so the refresh spinner never stays on after a
                    // response.
                    fragment_group_purchase_srl.setRefreshing(false);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the same layout as the other group-purchase lists; attachToRoot is false
        // because the fragment manager attaches the view.
        return inflater.inflate(R.layout.fragment_group_purchase, container, false);
    }

}

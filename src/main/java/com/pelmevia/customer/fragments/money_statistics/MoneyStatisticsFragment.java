/*
 * Shows a paged list of shop finance records of the "sales" kind for the logged-in user's shop,
 * hosted in MoneyStatisticsActivity. The adapter is created in setListener() and attached in
 * processLogic(), and the first lazy load requests page 1. lists() reloads page 1 and replaces the
 * data. moreLists() requests the page raised by load-more, appends the result, and lowers the page
 * again when the request does not succeed. After either gesture, stopLoading() ends the activity's
 * refresh and load-more indicators 1.5 s later.
 */
package com.pelmevia.customer.fragments.money_statistics;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.mien.my_store.MoneyStatisticsActivity;
import com.pelmevia.customer.adapters.MoneyStatisticsRVAdapter;
import com.pelmevia.customer.business.ShopFinanceService;
import com.pelmevia.customer.entitys.ShopFinanceBean;
import com.pelmevia.customer.fragments.BaseProFragment;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.views.Divider;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyStatisticsFragment extends BaseProFragment implements
        BGAOnRVItemClickListener,
        BGAOnRVItemLongClickListener,
        BGAOnItemChildClickListener, BGAOnItemChildLongClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {


    private RecyclerView fragment_money_statistics_RecyclerView;
    private MoneyStatisticsRVAdapter moneyStatisticsRVAdapter;
    /**
     * Page of the most recent request. Refresh sets it to 1, load-more raises it, and a failed
     * load-more lowers it back.
     */
    private int page = 1;
    /**
     * The no-argument Handler posts to the looper of the thread that creates the fragment;
     * stopLoading() delays its callback through it.
     */
    Handler handler = new Handler();

    @Override
    protected void onLazyLoadOnce() {
        // Starts from page 1 regardless of earlier load-more calls.
        page = 1;
        lists();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_money_statistics);

        fragment_money_statistics_RecyclerView = getViewById(R.id.fragment_money_statistics_RecyclerView);
    }

    @Override
    protected void setListener() {
        // Passes 0 as the second argument, where the sibling fragments pass 1 and 2. The adapter
        // has to exist before processLogic() attaches it.
        moneyStatisticsRVAdapter = new MoneyStatisticsRVAdapter(fragment_money_statistics_RecyclerView,0);
        moneyStatisticsRVAdapter.setOnRVItemClickListener(this);
        moneyStatisticsRVAdapter.setOnRVItemLongClickListener(this);
        moneyStatisticsRVAdapter.setOnItemChildClickListener(this);
        moneyStatisticsRVAdapter.setOnItemChildLongClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        fragment_money_statistics_RecyclerView.addItemDecoration(new Divider(getActivity(), R.drawable.divider_post_recycler_1dp));
        fragment_money_statistics_RecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        fragment_money_statistics_RecyclerView.setAdapter(moneyStatisticsRVAdapter);
    }

    private void lists() {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getShop().getShop_id();
        // Requests the "sales" kind for the current page as a string. Only this kind string
        // differs from the sibling fragments.
        ShopFinanceService.lists(getActivity(), shop_id, user_id, "sales", "" + page, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Success is the status field in the body equal to 200; otherwise the list is
                    // left as it is.
                    if (jsonObject.optInt("status") == 200) {
                        ShopFinanceBean shopFinanceBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<ShopFinanceBean>() {
                        }.getType());
                        // setData swaps in the fetched rows, dropping any pages appended before
                        // the refresh.
                        moneyStatisticsRVAdapter.setData(shopFinanceBean.getLists());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed reload leaves both the list and the page counter untouched.
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    private void moreLists() {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getShop().getShop_id();
        ShopFinanceService.lists(getActivity(), shop_id, user_id, "sales", "" + page, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        ShopFinanceBean shopFinanceBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<ShopFinanceBean>() {
                        }.getType());
                        // The fetched page is appended under the rows already loaded.
                        moneyStatisticsRVAdapter.addMoreData(shopFinanceBean.getLists());
                    } else if (page != 1) {
                        page--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Bad JSON is handled as a failed page, with the same reversal.
                    if (page != 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A network failure reverses the raise as well.
                if (page != 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onRVItemClick(ViewGroup viewGroup, View view, int i) {

    }

    @Override
    public boolean onRVItemLongClick(ViewGroup viewGroup, View view, int i) {
        // Returns true, reporting the long press on a row as handled.
        return true;
    }

    @Override
    public void onItemChildClick(ViewGroup viewGroup, View view, int i) {

    }

    @Override
    public boolean onItemChildLongClick(ViewGroup viewGroup, View view, int i) {
        // Also returns true for long presses on child views.
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 1;
        lists();
        // Stops the indicator after a fixed 1.5 s delay, independent of the response.
        stopLoading();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Raised before moreLists() so that the request carries the next page number.
        page++;
        moreLists();
        stopLoading();
        return true;
    }

    private void stopLoading() {
        // After 1500 ms, calls endLoadingMore and endRefreshing on the host. The catch absorbs a
        // failed cast or a null activity if the fragment is no longer attached.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ((MoneyStatisticsActivity) getActivity()).endLoadingMore();
                    ((MoneyStatisticsActivity) getActivity()).endRefreshing();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },1500);
    }

}

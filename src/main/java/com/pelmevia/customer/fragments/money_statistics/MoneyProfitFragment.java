/*
 * Shows a paged list of shop finance records of the "profit" kind for the logged-in user's shop,
 * hosted in MoneyStatisticsActivity. setListener() creates the adapter and processLogic() attaches
 * it; the first lazy load then fetches page 1. Refresh goes through lists(), which resets to page
 * 1 and replaces the rows. Load-more goes through moreLists(), which appends the rows of the
 * raised page and undoes the raise on failure. A 1.5 s timer, not the response, ends the
 * activity's indicators.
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

/**
 * 利润
 */
public class MoneyProfitFragment extends BaseProFragment implements
        BGAOnRVItemClickListener,
        BGAOnRVItemLongClickListener,
        BGAOnItemChildClickListener, BGAOnItemChildLongClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {


    private RecyclerView fragment_money_profit_RecyclerView;
    private MoneyStatisticsRVAdapter moneyStatisticsRVAdapter;
    /**
     * Shared by refresh and load-more. It holds the page of the last request, and it drops back
     * after a failed load-more so the same page is requested next time.
     */
    private int page=1;
    /**
     * Bound to the looper of the constructing thread. stopLoading() posts its delayed Runnable
     * here.
     */
    Handler handler = new Handler();
    @Override
    protected void onLazyLoadOnce() {
        // Resets the page so the first fetch always starts from page 1.
        page =1;
        lists();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_money_profit);

        fragment_money_profit_RecyclerView = getViewById(R.id.fragment_money_profit_RecyclerView);
    }

    @Override
    protected void setListener() {
        // Passes 2 as the adapter's second argument; the sibling fragments pass 0 and 1. It must
        // run before processLogic(), or setAdapter receives null.
        moneyStatisticsRVAdapter = new MoneyStatisticsRVAdapter(fragment_money_profit_RecyclerView,2);
        moneyStatisticsRVAdapter.setOnRVItemClickListener(this);
        moneyStatisticsRVAdapter.setOnRVItemLongClickListener(this);
        moneyStatisticsRVAdapter.setOnItemChildClickListener(this);
        moneyStatisticsRVAdapter.setOnItemChildLongClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        fragment_money_profit_RecyclerView.addItemDecoration(new Divider(getActivity(), R.drawable.divider_post_recycler_1dp));
        fragment_money_profit_RecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        fragment_money_profit_RecyclerView.setAdapter(moneyStatisticsRVAdapter);
    }

    private void lists() {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getShop().getShop_id();
        // Identical to the sibling requests except for the "profit" kind string; the page goes as
        // text.
        ShopFinanceService.lists(getActivity(), shop_id, user_id,"profit",""+page, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The JSON status field, not the HTTP code, decides success. Other values
                    // leave the list as it was.
                    if (jsonObject.optInt("status") == 200) {
                        ShopFinanceBean shopFinanceBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<ShopFinanceBean>() {
                        }.getType());
                        // Replaces the rows rather than appending, so a refresh shows page 1
                        // alone.
                        moneyStatisticsRVAdapter.setData(shopFinanceBean.getLists());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Nothing to undo on failure, since page is already 1.
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    private void moreLists() {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getShop().getShop_id();
        ShopFinanceService.lists(getActivity(), shop_id, user_id,"profit",""+page, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        ShopFinanceBean shopFinanceBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<ShopFinanceBean>() {
                        }.getType());
                        // Appends below the existing rows.
                        moneyStatisticsRVAdapter.addMoreData(shopFinanceBean.getLists());
                    } else if (page != 1) {
                        page--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON parse failure is treated like a bad status, so the raise is undone.
                    if (page != 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A network failure also undoes the raise.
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
        // Returns false for the row long press, unlike the money and sales lists, which return
        // true.
        return false;
    }

    @Override
    public void onItemChildClick(ViewGroup viewGroup, View view, int i) {

    }

    @Override
    public boolean onItemChildLongClick(ViewGroup viewGroup, View view, int i) {
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page =1;
        lists();
        // The indicator is stopped 1.5 s later regardless of when the response arrives.
        stopLoading();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Raised first so that moreLists() requests the following page.
        page++;
        moreLists();
        stopLoading();
        return true;
    }

    private void stopLoading() {
        // Runs after 1500 ms and ends both indicators on the host activity. The catch covers a
        // host that is not a MoneyStatisticsActivity and a fragment detached before the delay ran
        // out.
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

/*
 * Shows a paged list of shop finance records of the "money" kind for the logged-in user's shop,
 * hosted in MoneyStatisticsActivity. setListener() builds the adapter, processLogic() attaches it
 * to the RecyclerView, and the first lazy load fetches page 1. Pull-to-refresh resets the shared
 * page counter and calls lists(), which replaces the adapter data. Load-more raises the counter
 * and calls moreLists(), which appends rows and lowers the counter again if the request fails.
 * Both gestures end the host activity's indicators on a fixed 1.5 s timer.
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
 * 金额
 */
public class MoneyPriceFragment extends BaseProFragment implements BGAOnItemChildClickListener,
        BGAOnItemChildLongClickListener,
        BGAOnRVItemClickListener,
        BGAOnRVItemLongClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView fragment_money_price_RecyclerView;
    private MoneyStatisticsRVAdapter moneyStatisticsRVAdapter;
    /**
     * Page number sent with the next request. It is raised before moreLists() runs, so a failed
     * load-more must lower it again to keep the next attempt on the same page.
     */
    private int page=1;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. stopLoading() uses it for its delayed callback.
     */
    Handler handler = new Handler();

    @Override
    protected void onLazyLoadOnce() {
        // Resets the counter so the first load requests page 1 even if a load-more already moved
        // it.
        page = 1;
        lists();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_money_price);

        fragment_money_price_RecyclerView =  getViewById(R.id.fragment_money_price_RecyclerView);
    }

    @Override
    protected void setListener() {
        // The second argument is 1 here, while the sibling fragments pass 0 and 2 to the same
        // adapter class. The adapter must exist before processLogic() hands it to setAdapter, or
        // the list gets null.
        moneyStatisticsRVAdapter = new MoneyStatisticsRVAdapter(fragment_money_price_RecyclerView,1);
        moneyStatisticsRVAdapter.setOnRVItemClickListener(this);
        moneyStatisticsRVAdapter.setOnRVItemLongClickListener(this);
        moneyStatisticsRVAdapter.setOnItemChildClickListener(this);
        moneyStatisticsRVAdapter.setOnItemChildLongClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        fragment_money_price_RecyclerView.addItemDecoration(new Divider(getActivity(), R.drawable.divider_post_recycler_1dp));
        fragment_money_price_RecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        fragment_money_price_RecyclerView.setAdapter(moneyStatisticsRVAdapter);
    }

    private void lists() {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getShop().getShop_id();
        // Asks for the "money" record kind and sends the page as a decimal string. The sibling
        // fragments differ only in this kind string.
        ShopFinanceService.lists(getActivity(), shop_id, user_id,"money",""+page, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Success is read from the status field inside the JSON body, not from the
                    // HTTP code. Any other status leaves the shown list unchanged.
                    if (jsonObject.optInt("status") == 200) {
                        ShopFinanceBean shopFinanceBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<ShopFinanceBean>() {
                        }.getType());
                        // setData replaces the whole list, which a reload of page 1 needs so that
                        // old pages do not stay below it.
                        moneyStatisticsRVAdapter.setData(shopFinanceBean.getLists());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed reload is ignored. The page is already 1, so there is nothing to roll back.
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    private void moreLists() {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getShop().getShop_id();
        ShopFinanceService.lists(getActivity(), shop_id, user_id,"money",""+page, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        ShopFinanceBean shopFinanceBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<ShopFinanceBean>() {
                        }.getType());
                        // addMoreData appends the new page below the rows already shown.
                        moneyStatisticsRVAdapter.addMoreData(shopFinanceBean.getLists());
                    } else if (page != 1) {
                        page--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable JSON counts as a failed page, so it gets the same rollback.
                    if (page != 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Network failure counts as a failed page too, so the counter is rolled back the
                // same way.
                if (page != 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onItemChildClick(ViewGroup viewGroup, View view, int i) {

    }

    @Override
    public boolean onItemChildLongClick(ViewGroup viewGroup, View view, int i) {
        return false;
    }

    @Override
    public void onRVItemClick(ViewGroup viewGroup, View view, int i) {

    }

    /**
     * Returns true, reporting the long press on a row as handled.
     */
    @Override
    public boolean onRVItemLongClick(ViewGroup viewGroup, View view, int i) {
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page =1;
        lists();
        // Schedules the indicators to end 1.5 s from now, whether or not the response has arrived
        // by then.
        stopLoading();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Raised before the request so that moreLists() sends the next page number. Each callback
        // path in moreLists() that does not append rows undoes it.
        page++;
        moreLists();
        stopLoading();
        return true;
    }

    private void stopLoading() {
        // After 1500 ms, ends both the load-more and the refresh indicator on the host activity.
        // The catch absorbs a ClassCastException if the host is another activity, and a
        // NullPointerException if the fragment was detached during the wait.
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

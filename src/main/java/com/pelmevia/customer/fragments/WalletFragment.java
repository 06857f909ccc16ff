/*
 * Shows the user's wallet: a header with the balance, bonus and points figures, above a list of
 * detail rows. The data comes from one server request per load. The request runs when the
 * fragment's activity is created, on pull-to-refresh, and when upDataWallet() is called. A
 * successful response replaces the stored bean and the list rows, then fills the header text. The
 * toolbar menu opens an explanation page, and the header's withdraw text opens the withdrawal
 * screen.
 */
package com.pelmevia.customer.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelmevia.common.entity.v3.wallet.WalletDatailsBean;
import com.pelmevia.common.net.BaseSubscriber;
import com.pelmevia.common.net.ExceptionHandle;
import com.pelmevia.common.net.RestHelper;
import com.pelmevia.common.net.RetrofitClient;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.mien.AboutUsActivity;
import com.pelmevia.customer.activitys.wallet.WithdrawCashActivity;
import com.pelmevia.customer.adapters.WalletDetailsListRVAdapter;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.views.toolbar.SQToolBar;

import io.reactivex.Flowable;

/**
 * 钱包页面
 */

public class WalletFragment extends BaseFragment implements View.OnClickListener {

    private SQToolBar sqToolBar;
    private RecyclerView mRecyclerView;
    private TextView withdrawCashTv;
    private TextView fragmentWalletBalance;
    private TextView fragmentWalletTodayBonus;
    private TextView fragmentWalletAllBonus;
    private TextView fragmentWalletTodayIntegral;
    private TextView fragmentWalletIntegral;
    private RefreshLayout activity_goods_list_srl;
    private View headerView;
    /**
     * Starts as an empty bean so initView can build the adapter from it before the first response
     * arrives.
     */
    private WalletDatailsBean walletDatailsBean = new WalletDatailsBean();
    private WalletDetailsListRVAdapter adapter;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be found before initView wires them, and the adapter must exist before
        // requestData, whose success handler updates it.
        findView();
        initView();
        requestData();

    }

    private void findView() {
        sqToolBar = getView().findViewById(R.id.sq_toolbar);
        mRecyclerView = getView().findViewById(R.id.rv_list);
        activity_goods_list_srl = getView().findViewById(R.id.activity_goods_list_srl);
        // The RecyclerView's parent is passed only for layout parameters; the header is not
        // attached there but is added to the adapter in initView.
        headerView = getLayoutInflater().inflate(R.layout.wallet_fragment_header, (ViewGroup) mRecyclerView.getParent(), false);
        fragmentWalletBalance = headerView.findViewById(R.id.fragment_wallet_balance);
        withdrawCashTv = headerView.findViewById(R.id.withdraw_cash_tv);
        fragmentWalletTodayBonus = headerView.findViewById(R.id.fragment_wallet_today_bonus);
        fragmentWalletTodayIntegral = headerView.findViewById(R.id.fragment_wallet_today_integral);
        fragmentWalletAllBonus = headerView.findViewById(R.id.fragment_wallet_all_bonus);
        fragmentWalletIntegral = headerView.findViewById(R.id.fragment_wallet_integral);
        withdrawCashTv.setOnClickListener(this);
    }

    private void initView() {
        sqToolBar.cancelNavi();
        sqToolBar.setTitle("我的钱包").setTextColor(Color.WHITE);
        sqToolBar.addMenuText(0, "分红提现说明").setTextColor(Color.WHITE);
        sqToolBar.getMenu(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The from extra tells the shared about page which text to show.
                startActivity(new Intent(getActivity(), AboutUsActivity.class).putExtra("from","cash_declaration"));
            }
        });

        //设置RecyclerView
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WalletDetailsListRVAdapter(walletDatailsBean.getLists());
        mRecyclerView.setAdapter(adapter);
        // The header scrolls with the list as the adapter's first item, which is why its views are
        // kept in fields.
        adapter.addHeaderView(headerView);
        // Only pull-to-refresh is used, since each request returns the whole wallet rather than
        // pages.
        activity_goods_list_srl.setEnableLoadMore(false);//禁用加载更多
        activity_goods_list_srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestData();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet, container, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdraw_cash_tv://提现
                startActivity(new Intent(getActivity(), WithdrawCashActivity.class).putExtra("from","WalletFragment").putExtra("cash_declaration","cash_declaration"));
                break;
        }
    }

    public void upDataWallet() {
        requestData();
    }

    private void requestData() {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
        Flowable wallet = RetrofitClient.getInstance(getContext()).getApiService().getWallet(user_id);
        RestHelper.getInstance().subscribe(wallet, new BaseSubscriber<WalletDatailsBean>(getContext()) {
            @Override
            public void onSuccess(WalletDatailsBean walletDatailsBeans, int total) {
                // Refresh is finished on both success and error, so the pull indicator stops
                // whichever way the request ends.
                activity_goods_list_srl.finishRefresh();
                walletDatailsBean = walletDatailsBeans;
                // The new list replaces the rows in one call, so each refresh does not append
                // duplicates.
                adapter.setNewData(walletDatailsBean.getLists());
                initData();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                activity_goods_list_srl.finishRefresh();
            }
        });
    }

    private void initData() {
        // Amounts are shown with 元 and points with 分, appended to the values exactly as the server
        // returns them.
        fragmentWalletBalance.setText(walletDatailsBean.getBalance() + "元");
        fragmentWalletTodayBonus.setText(walletDatailsBean.getToday_bonus() + "元");
        fragmentWalletAllBonus.setText(walletDatailsBean.getAll_bonus() + "元");
        fragmentWalletTodayIntegral.setText(walletDatailsBean.getToday_integral() + "分");
        fragmentWalletIntegral.setText(walletDatailsBean.getIntegral() + "分");
    }

    @Override
    protected void onFirstUserVisible() {

    }

}

/*
 * Shows the signed-in user's items awaiting evaluation, fetched page by page with the filter value
 * "5" and appended to an EvaluationAdapter. Pull-to-refresh resets page to 1 and load-more
 * increments it; both then call requestData. The callbacks of requestData stop the refresh
 * animations and switch the status view between loading, content, empty and error. The screen also
 * drops a row when an orderRemove event arrives, which the evaluation screen posts after a
 * successful upload.
 */
package com.pelmevia.customer.activitys.mien;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelmevia.common.entity.v3.order.EvaluateBean;
import com.pelmevia.common.net.BaseSubscriber;
import com.pelmevia.common.net.ExceptionHandle;
import com.pelmevia.common.net.RestHelper;
import com.pelmevia.common.net.RetrofitClient;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.EvaluationAdapter;
import com.pelmevia.customer.entitys.UserBean;
import com.pelmevia.customer.utils.ItemUtils;
import com.pelmevia.customer.utils.SharedPreferencesUtil;
import com.pelmevia.customer.views.multiplestatus.MultipleStatusView;
import com.pelmevia.customer.views.toolbar.SQToolBar;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class EvaluationListActivity extends BaseActivity {

    private SQToolBar toolbar;
    private MultipleStatusView statusView;
    private SmartRefreshLayout refresh;
    private RecyclerView recycler;
    private EvaluationAdapter adapter;

    /**
     * One-based page number shared by refresh, load-more and both response callbacks.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_list);
        findView();
    }

    private void findView() {
        toolbar = findViewById(R.id.sq_toolbar);
        statusView = findViewById(R.id.status_layout);
        refresh = findViewById(R.id.evaluation_fragment_refresh);
        recycler = findViewById(R.id.evaluation_recycler);
        initView();
    }

    private void initView() {
        toolbar.setTitle("待评价列表")
                .setTextColor(context.getResources().getColor(R.color.white));

        recycler.setLayoutManager(new LinearLayoutManager(context));
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#f2f3f4"), ItemUtils.dip2px(context, 1.0F), 0, 0);
        recycler.addItemDecoration(itemDecoration);
        recycler.setItemAnimator(new DefaultItemAnimator());
        adapter = new EvaluationAdapter(new ArrayList<>());
        recycler.setAdapter(adapter);
        // The loading state stays on screen until the first page answers.
        statusView.showLoading();
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                requestData();
            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                requestData();
            }
        });
        requestData();

    }

    private void requestData() {
        Flowable request = RetrofitClient.getInstance(context)
                .getApiService()
                .getEvaluateList(getLoginUser().getUser_id(), "5", page);
        RestHelper.getInstance().subscribe(request, new BaseSubscriber<List<EvaluateBean>>(context) {
            @Override
            public void onSuccess(List<EvaluateBean> data, int count) {
                // Only the first page replaces the list and decides between the empty and content
                // views; later pages just append.
                if (page == 1) {
                    adapter.getData().clear();
                    if (data.size() == 0) {
                        statusView.showEmpty();
                    } else {
                        statusView.showContent();
                    }
                }
                adapter.addData(data);
                // Both animations are stopped on every reply, because the handler cannot tell
                // whether a refresh or a load-more started it.
                refresh.finishRefresh();
                refresh.finishLoadMore();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                refresh.finishRefresh();
                refresh.finishLoadMore();
                if (page == 1) {
                    statusView.showError();
                } else {
                    // A failed later page rolls page back, so the next load-more asks for the same
                    // page: if page 3 fails, page becomes 2 and the next load-more requests 3
                    // again.
                    page--;
                }
            }
        });
    }

    private UserBean getLoginUser() {
        return SharedPreferencesUtil.getLoginUserInfoBean(context);
    }


    @Subscriber(tag = "orderRemove")
    public void orderRemove(int pos) {
        // pos is -1 when the evaluation screen was opened without an index, so nothing is removed
        // in that case.
        if (pos >= 0) {
            adapter.remove(pos);
            if( adapter.getData().size() == 0){
                statusView.showEmpty();
            }
        }
    }
}

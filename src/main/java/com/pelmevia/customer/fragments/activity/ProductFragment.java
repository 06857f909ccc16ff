/*
 * Shows a paged list of products for a city and its coordinates: pull-to-refresh reloads page 1
 * and the load-more footer fetches the next page. The request sends city, longitude and latitude,
 * and the adapter also gets the location for its rows. onRefresh and onLoadMore only set the
 * shared page counter and call requestData. Its callbacks compare the page they asked for with
 * that counter, so out-of-date load-more results are dropped and only the newest failure rolls the
 * counter back.
 */
package com.pelmevia.customer.fragments.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pelmevia.common.entity.v3.activity.ProductBean;
import com.pelmevia.common.net.BaseSubscriber;
import com.pelmevia.common.net.ExceptionHandle;
import com.pelmevia.common.net.RestHelper;
import com.pelmevia.common.net.RetrofitClient;
import com.pelmevia.customer.R;
import com.pelmevia.customer.adapters.ProductSpecialAdapter;
import com.pelmevia.customer.fragments.BaseFragment;

import io.reactivex.Flowable;

public class ProductFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    private View view;

    private EasyRecyclerView recyclerView;

    private ProductSpecialAdapter adapter;

    /**
     * Page last requested: reset to 1 by refresh, raised by load-more, lowered when the newest
     * load-more fails.
     */
    private int page = 1;

    private Context context;
    private String city;
    private String longitude;
    private String latitude;

    /**
     * Only the arguments are kept if the system recreates the fragment, which is why
     * onActivityCreated reads the location from them again.
     */
    public static Fragment getInstance(Context context,String city,String longitude,String latitude) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putString("city", city);
        args.putString("longitude", longitude);
        args.putString("latitude", latitude);
        fragment.setArguments(args);
        fragment.city = city;
        fragment.longitude = longitude;
        fragment.latitude = latitude;
        fragment.context = context;
        return fragment;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view = getView();
        context = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            city = args.getString("city");
            longitude = args.getString("longitude");
            latitude = args.getString("latitude");
        }
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_fragment, container, false);
    }

    private void initView() {
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.activity_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the location at construction, after onActivityCreated has reread it
        // from the arguments.
        adapter = new ProductSpecialAdapter(context,city,longitude,latitude);
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setMore(R.layout.view_recycler_more, this);
        adapter.setNoMore(R.layout.view_recycler_nomore);
        // onError's pauseMore shows this error layout, and both callbacks resume the load-more
        // footer.
        adapter.setError(R.layout.view_recycler_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        recyclerView.setRefreshListener(this);
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        page++;
        requestData();
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestData();
    }

    private void requestData() {
        // Captured so the callbacks can tell whether this response is still for the newest page.
        final int requestPage = page;
        Flowable flowable = RetrofitClient.getInstance(context).getApiService()
                .getProductActivities(city, longitude,latitude,page);
        RestHelper.getInstance().subscribe(flowable, new BaseSubscriber<ProductBean>(context) {
            @Override
            public void onSuccess(ProductBean productBean, int count) {
                if (productBean.getGoods() == null) {
                    return;
                }
                // Example: page 2 is requested, then another load-more raises page to 3 before it
                // returns, so the page-2 response no longer matches and is dropped. A refresh that
                // resets page to 1 also discards a pending page-2 response, while a page-1
                // response with goods is always applied.
                if (requestPage != 1 && requestPage != page) {
                    return;
                }
                // Page 1 replaces the rows; any later page appends.
                if (requestPage == 1) {
                    adapter.clear();
                }
                adapter.addAll(productBean.getGoods());
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                // Only the newest load-more rolls page back, so the next load-more retries the
                // same page; an older or page-1 failure just stops the spinner.
                if (requestPage > 1 && requestPage == page) {
                    page--;
                    adapter.pauseMore();
                }
                recyclerView.setRefreshing(false);
            }
        });
    }


}

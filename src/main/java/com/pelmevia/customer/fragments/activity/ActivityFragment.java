/*
 * Shows a paged list of activities for one city in an EasyRecyclerView: pull-to-refresh reloads
 * page 1 and the load-more footer fetches the next page. The factory stores the city and
 * coordinates in the arguments, and onActivityCreated reads them back before building the list,
 * which starts the first refresh. onRefresh and onLoadMore only set the shared page counter and
 * call requestData. Its callbacks capture the page they asked for, so a failed load-more can step
 * the counter back. Tapping a row opens the detail screen with that row's activity id and the
 * stored location.
 */
package com.pelmevia.customer.fragments.activity;

import android.content.Context;
import android.content.Intent;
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
import com.pelmevia.common.entity.v3.activity.IndexActivity;
import com.pelmevia.common.net.BaseSubscriber;
import com.pelmevia.common.net.ExceptionHandle;
import com.pelmevia.common.net.RestHelper;
import com.pelmevia.common.net.RetrofitClient;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.DetailsActivityActivity;
import com.pelmevia.customer.adapters.ActivityAdapter;
import com.pelmevia.customer.fragments.BaseFragment;

import io.reactivex.Flowable;

public class ActivityFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    private View view;

    private EasyRecyclerView recyclerView;

    private ActivityAdapter adapter;

    /**
     * Page last requested: set to 1 by a refresh, raised by each load-more, lowered again when the
     * newest load-more fails.
     */
    private int page = 1;

    /**
     * Set by the factory, then replaced with the hosting activity in onActivityCreated; used for
     * the adapter, the detail intent and the network client.
     */
    private Context context;

    private String city;
    private String longitude;
    private String latitude;

    /**
     * Values are stored on the instance and in the arguments. The request sends only the city.
     * The coordinates are only passed on to the detail screen.
     */
    public static Fragment getInstance(Context context, String city,String longitude,String latitude) {
        ActivityFragment fragment = new ActivityFragment();
        fragment.context = context;
        fragment.city = city;
        fragment.latitude = latitude;
        fragment.longitude = longitude;
        Bundle args = new Bundle();
        args.putString("city", city);
        args.putString("longitude", longitude);
        args.putString("latitude", latitude);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are kept when the system recreates the fragment, while values set on fields in
        // the factory are not, so the location is reread from them here.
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
        adapter = new ActivityAdapter(context);
        recyclerView.setAdapterWithProgress(adapter);
        // Reaching the more footer calls onLoadMore on this fragment; pauseMore in onError
        // switches the footer to the error layout, and both error callbacks resume loading.
        adapter.setMore(R.layout.view_recycler_more, this);
        adapter.setNoMore(R.layout.view_recycler_nomore);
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
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position indexes the adapter's data list, which holds every page added so far.
                startActivity(new Intent(context, DetailsActivityActivity.class)
                    .putExtra("activity_id", adapter.getAllData().get(position).getActivity_id())
                    .putExtra("city",city)
                    .putExtra("longitude",longitude)
                    .putExtra("latitude",latitude));
            }
        });
        recyclerView.setRefreshListener(this);
        onRefresh();
    }


    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and its response reads the page it asked for.
        page++;
        requestData();
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestData();
    }

    private void requestData() {
        // Snapshot of the page at request time, because the shared page field can change before
        // the response arrives.
        final int requestPage = page;
        Flowable flowable = RetrofitClient.getInstance(context).getApiService()
                .getActivities(city, page);
        RestHelper.getInstance().subscribe(flowable, new BaseSubscriber<IndexActivity>(context) {
            @Override
            public void onSuccess(IndexActivity indexActivity, int count) {
                // A null list leaves the current rows untouched, even on a refresh.
                if (indexActivity.getActivity() == null) {
                    return;
                }
                // Only a page-1 response replaces the rows; every later page appends.
                if (requestPage == 1) {
                    adapter.clear();
                }
                adapter.addAll(indexActivity.getActivity());
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                // Example: load-more for page 3 fails while page is still 3, so page drops to 2
                // and the next load-more asks for 3 again. If a refresh had already reset page to
                // 1, page no longer equals 3 and is left alone; a failed page 1 is never lowered.
                if (page == requestPage && requestPage > 1) {
                    page--;
                    adapter.pauseMore();
                }
                recyclerView.setRefreshing(false);
            }
        });
    }


}

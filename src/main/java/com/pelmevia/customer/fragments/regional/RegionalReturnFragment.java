/*
 * Shows a paged list of return records for one type, read from the fragment arguments, inside a
 * SwipyRefreshLayout. A swipe from the top reloads the list, and a swipe from the other edge
 * fetches more. onActivityCreated finds the views, reads the type, requests page 1 and then
 * attaches the swipe listener. lists sends each request. A refresh reply replaces returnsList and
 * builds a new adapter around it, while a later page is appended to that same list.
 * currentPageNumber is shared with the callbacks and steps back when a later page fails or is
 * rejected.
 */
package com.pelmevia.customer.fragments.regional;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.customer.R;
import com.pelmevia.customer.adapters.ReturnsManagementAdapter;
import com.pelmevia.customer.business.RegionalService;
import com.pelmevia.customer.entitys.ReturnListsBean;
import com.pelmevia.customer.fragments.BaseFragment;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.views.Divider;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退货管理页面
 */
public class RegionalReturnFragment extends BaseFragment{
    /**
     * Stays null until the first successful refresh. Appending and clearing both rely on it and on
     * the adapter created alongside it.
     */
    private List<ReturnListsBean> returnsList;
    private ReturnsManagementAdapter returnsManagementAdapter;
    /**
     * type is sent with every request. currentPageNumber is the page being requested and is raised
     * by bottom swipes.
     */
    private int type,currentPageNumber=1,currentMaxItems=10;
    private SwipyRefreshLayout fragment_regional_return_list_srl;
    private RecyclerView fragment_regional_return_list_RecyclerView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters. initData uses the views found by initView, and the listener is
        // attached only after the first refresh has been sent.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        fragment_regional_return_list_srl=(SwipyRefreshLayout)getView().findViewById(R.id.fragment_regional_return_list_srl);
        fragment_regional_return_list_RecyclerView=(RecyclerView)getView().findViewById(R.id.fragment_regional_return_list_RecyclerView);
        fragment_regional_return_list_srl.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    private void initData() {
        // Defaults to 0 when the "type" key is absent. It is sent as a string, for example "0".
        type=getArguments().getInt("type",0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        fragment_regional_return_list_RecyclerView.addItemDecoration(new Divider(getActivity(),R.drawable.divider_post_recycler_10dp));
        fragment_regional_return_list_RecyclerView.setLayoutManager(layoutManager);
        fragment_regional_return_list_RecyclerView.setHasFixedSize(true);
        // Scrolling is left to the SwipyRefreshLayout, so the list does not scroll on its own
        // inside it.
        fragment_regional_return_list_RecyclerView.setNestedScrollingEnabled(false);
        currentPageNumber=1;
        lists(true);
    }

    private void initListener() {
        fragment_regional_return_list_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A swipe from the top, or any swipe before a list was loaded, reloads page 1;
                // any other direction requests the next page.
                if(direction==SwipyRefreshLayoutDirection.TOP||null==returnsList){
                    currentPageNumber=1;
                    lists(true);
                }else{
                    currentPageNumber++;
                    lists(false);
                }
            }
        });
    }

    private void lists(final boolean onRefresh){
        // The user id is read from the stored login on each request.
        String uid= LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
        // type and page are concatenated into strings; page 3, for example, is sent as "3".
        RegionalService.return_lists(getActivity(), uid, type+"", currentPageNumber+"", new TextHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On a transport failure the spinner is stopped and a later page number steps back;
                // the list stays as it is.
                if(!onRefresh&&currentPageNumber>1){
                    currentPageNumber--;
                }
                fragment_regional_return_list_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject=new JSONObject(responseString);
                    // Only a status of 200 in the JSON body counts as data. Any other value goes
                    // to the else branch below.
                    if(jsonObject.optInt("status")==200){
                        if(onRefresh){
                            // The "result" array replaces the whole list. initOrderInfoList then
                            // wraps this new list in a fresh adapter.
                            returnsList=new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<ReturnListsBean>>(){}.getType());
                            initOrderInfoList();
                        }else{
                            List<ReturnListsBean> list=new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<ReturnListsBean>>(){}.getType());
                            // Appends to the list the adapter already holds, so a full notify
                            // redraws it. For example, 10 rows plus a page of 10 gives 20.
                            returnsList.addAll(list);
                            returnsManagementAdapter.notifyDataSetChanged();
                        }
                    }else{
                        // A non-200 reply on a later page only undoes the increment. On page 1 it
                        // empties any list already shown.
                        if(currentPageNumber>1){
                            currentPageNumber--;
                        }else{
                            if(null!=returnsList){
                                returnsList.clear();
                                returnsManagementAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged and a later page number steps back; the finally
                    // block still stops the spinner.
                    e.printStackTrace();
                    if(!onRefresh&&currentPageNumber>1){
                        currentPageNumber--;
                    }
                }finally {
                    fragment_regional_return_list_srl.setRefreshing(false);
                }
            }
        });
    }

    public void updata(){
        // Public reload entry point. It resets to page 1 so the reply replaces the list.
        currentPageNumber=1;
        lists(true);
    }

    private void initOrderInfoList(){
        // A new adapter is built on each successful refresh and set on the RecyclerView, so it
        // wraps the current returnsList instance. The last argument is passed as true.
        returnsManagementAdapter = new ReturnsManagementAdapter(getActivity(), returnsList,type,true);
        fragment_regional_return_list_RecyclerView.setAdapter(returnsManagementAdapter);
        returnsManagementAdapter.setOnItemClickListener(new ReturnsManagementAdapter.OnRecyclerViewItemClickListener() {
            // The item tap callback is registered but does nothing.
            @Override
            public void onItemClick(View view, int i) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it. initView finds its views through getView()
        // in onActivityCreated.
        return inflater.inflate(R.layout.fragment_regional_return, container, false);
    }

    @Override
    protected void onFirstUserVisible() {

    }

}

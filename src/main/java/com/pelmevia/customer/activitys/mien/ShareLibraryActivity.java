/*
 * Shows the logged-in user's share library as a paged list with pull-to-refresh and load-more, and
 * reacts to EventBus events to delete an entry or share one again. The field page drives
 * getShareList: onRefresh sets it to 1 so the reply replaces the list, onLoadMore raises it so the
 * reply is appended, and a failed load-more lowers it again. Sharing again takes two events in
 * order: addAgainShare stores goodId and position and opens a popup, then sharePopup sends the key
 * to the server, reloads page 1 and opens the share sheet for the stored row.
 */
package com.pelmevia.customer.activitys.mien;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.pelmevia.common.entity.v3.Result;
import com.pelmevia.common.entity.v3.mine.DeleteResult;
import com.pelmevia.common.entity.v3.mine.ShareBean;
import com.pelmevia.common.net.BaseSubscriber;
import com.pelmevia.common.net.ExceptionHandle;
import com.pelmevia.common.net.RestHelper;
import com.pelmevia.common.net.RetrofitClient;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.ShareLibraryAdapter;
import com.pelmevia.customer.utils.ItemUtils;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.SharedPreferencesUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.ShareAppMoneyPopupWindow;
import com.pelmevia.customer.views.share.ShareModel;
import com.pelmevia.customer.views.share.SharePopupWindow;
import com.pelmevia.customer.views.toolbar.SQToolBar;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 我的分享库
 */
public class ShareLibraryActivity extends BaseActivity implements PlatformActionListener, RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    SQToolBar toolBar;
    EasyRecyclerView home_fragment_recycler;
    /**
     * 1-based page index sent with getMyShareList. Page 1 replaces the adapter's rows and any
     * higher page appends to them.
     */
    private int page = 1;
    ShareLibraryAdapter adapter;
    private SharePopupWindow share;
    /**
     * Set by addAgainShare and read by sharePopup when it calls shareLight.
     */
    private String goodId;
    /**
     * Adapter index stored by addAgainShare. share uses it to look up the image, name and goods id
     * in adapter.getAllData().
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_library);
        findView();
        initView();
    }

    private void findView() {
        toolBar = (SQToolBar) findViewById(R.id.sq_toolbar);
        home_fragment_recycler = (EasyRecyclerView) findViewById(R.id.home_fragment_recycler);
    }

    private void initView() {
        toolBar.setTitle("我的分享库").setTextColor(Color.WHITE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        home_fragment_recycler.setLayoutManager(linearLayoutManager);
        // Draws an 8 dp gap between rows, converted to pixels for this screen's density.
        DividerDecoration dividerDecoration = new DividerDecoration(Color.parseColor("#f2f3f4"), ItemUtils.dip2px(this, 8), 0, 0);//分割线
        home_fragment_recycler.addItemDecoration(dividerDecoration);
        adapter = new ShareLibraryAdapter(context);
        home_fragment_recycler.setAdapterWithProgress(adapter);
        // Registers this activity as the load-more listener, so reaching the footer calls
        // onLoadMore.
        adapter.setMore(R.layout.view_recycler_more, this);
        adapter.setNoMore(R.layout.view_recycler_nomore);
        adapter.setError(R.layout.view_recycler_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Both error callbacks resume the load-more footer. Because onError has already
                // stepped page back, the retry asks for the page that failed.
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        home_fragment_recycler.setRefreshListener(this);
        getShareList();
    }

    private void getShareList() {
        String userId = SharedPreferencesUtil.getLoginUserInfoBean(context).getUser_id();
        Flowable flowable = RetrofitClient.getInstance(context).getApiService().getMyShareList(userId, page);
        RestHelper.getInstance().subscribe(flowable, new BaseSubscriber<List<ShareBean>>(context) {
            @Override
            public void onSuccess(List<ShareBean> data, int count) {
                // A null body leaves the rows as they are, and page keeps its new value.
                if (data == null) {
                    return;
                }
                // Page 1 comes from the first load, a refresh or sharePopup, so old rows are
                // cleared before the new ones are added.
                if (page == 1) {
                    adapter.clear();
                }
                adapter.addAll(data);
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
                // Only a failed load-more steps page back and pauses the footer. A failed first
                // page only shows the toast.
                if (page > 1) {
                    page--;
                    adapter.pauseMore();
                }
                ToastUtil.showShortToast(context, e.message);
            }
        });
    }

    /**
     * Runs when an event with tag "deleteShareList" arrives. The row at data.getPos() is removed
     * only after the server reports success, so a failed delete leaves the list unchanged.
     */
    @Subscriber(tag = "deleteShareList")
    public void deleteShareList(final DeleteResult data) {
        showProgressDialog("");
        String userId = SharedPreferencesUtil.getLoginUserInfoBean(context).getUser_id();
        Flowable flowable = RetrofitClient.getInstance(context).getApiService().deleteShareGood(userId, data.getGoodId());
        RestHelper.getInstance().subscribe(flowable, new BaseSubscriber<Result>(context) {
            @Override
            public void onSuccess(Result result, int count) {
                dismissProgressDialog();
                // Removes by position, so the event's pos must still match the row on screen when
                // the reply arrives.
                adapter.remove(data.getPos());
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
                ToastUtil.showShortToast(context, e.message);
            }
        });
    }

    /**
     * Runs when an event with tag "addAgainShare" arrives. It stores the good and row for the
     * later sharePopup event and shows the popup built with data.getKey().
     */
    @Subscriber(tag = "addAgainShare")
    public void addAgainShare(DeleteResult data) {
        goodId = data.getGoodId();
        position = data.getPos();
        ShareAppMoneyPopupWindow shareAppMoneyPopupWindow = new ShareAppMoneyPopupWindow(context, data.getKey());
        shareAppMoneyPopupWindow.showPopupWindow();
    }

    /**
     * Runs when an event with tag "sharePopup" arrives. It uses the goodId saved by addAgainShare,
     * so it expects that event to have come first.
     */
    @Subscriber(tag = "sharePopup")
    public void sharePopup(final String key) {
        String userId = SharedPreferencesUtil.getLoginUserInfoBean(context).getUser_id();
        Flowable flowable = RetrofitClient.getInstance(context).getApiService().shareLight(userId, goodId, key);
        RestHelper.getInstance().subscribe(flowable, new BaseSubscriber<Result>(context) {
            @Override
            public void onSuccess(Result data, int count) {
                // On success the list is reloaded from page 1, and share then opens the share
                // sheet with the same key as its text.
                page = 1;
                getShareList();
                share(key);
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                ToastUtil.showShortToast(context, e.message);
            }
        });

    }

    private void share(String key) {
        String shareUserId = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        // A null or empty user id becomes "", so the link ends in "user_id=" and never in
        // "user_id=null".
        if (shareUserId == null || shareUserId.equals("")) {
            shareUserId = "";
        }
        share = new SharePopupWindow(context);
        share.setPlatformActionListener(this);
        ShareModel model = new ShareModel();
        // position must lie within the adapter's data, or get() throws IndexOutOfBoundsException.
        model.setImageUrl(adapter.getAllData().get(position).getImg());
        model.setText(key);
        model.setTitle(adapter.getAllData().get(position).getName());
        // Example: goods id 12 and user id 7 give a link ending in "?goods_id=12&user_id=7".
        model.setUrl("http://www.app-host.example/goods_share.html?" + "goods_id=" + adapter.getAllData().get(position).getGoods_id() + "&user_id=" + shareUserId);
        share.initShareParams(model);
        share.showShareWindow();
        // The share window is shown at the bottom centre, anchored to the view with id R.id.main.
        share.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request, and onError in getShareList steps it back if the
        // request fails.
        page++;
        getShareList();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getShareList();
    }

    /**
     * The share-result callbacks are empty, so a completed, failed or cancelled share changes
     * nothing on this screen.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}

/*
 * Shows a product search screen for one shop, with a bottom-sheet cart that starts as a copy of
 * the cart held by ShopDetailsActivity. A search, either by keyword from the text field or by a
 * barcode passed in the intent, loads goods, copies quantities already in that cart onto them and
 * lists them. Add, subtract, option and child-cart events all go through dealCar, which updates
 * this screen's cart list, recomputes the badge count and total price, and broadcasts the changed
 * bean under CAR_ACTION. Checkout posts the cart lines in one batch, then requests an order with
 * the returned cart ids before opening VerificationActivity.
 */
package com.pelmevia.customer.activitys.home_page;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.common.entity.v3.Result;
import com.pelmevia.common.entity.v3.store.BatchCartResult;
import com.pelmevia.common.entity.v3.store.GoodsBean;
import com.pelmevia.common.entity.v3.store.SkuList;
import com.pelmevia.common.net.BaseSubscriber;
import com.pelmevia.common.net.ExceptionHandle;
import com.pelmevia.common.net.RestHelper;
import com.pelmevia.common.net.RetrofitClient;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.ShopSearchAdapter;
import com.pelmevia.customer.business.ShopCartService;
import com.pelmevia.customer.entitys.TotalBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.SharedPreferencesUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.shopDetail.adapter.ShopCartAdapter;
import com.pelmevia.customer.views.shopDetail.popup.GoodOptionPopup;
import com.pelmevia.customer.views.shopDetail.until.ViewUtils;
import com.pelmevia.customer.views.shopDetail.view.AddWidget;
import com.pelmevia.customer.views.shopDetail.view.ShopCarView;
import com.pelmevia.customer.views.toolbar.SQToolBar;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Flowable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * Receives add and subtract taps from list rows through AddWidget.OnAddClick, and other cart
 * changes through tagged event-bus subscribers.
 */
public class ShopSearchActivity extends BaseActivity implements AddWidget.OnAddClick {
    private ImmersionBar mImmersionBar;
    private SQToolBar toolBar;
    private EditText storeSearchEdt;
    private EasyRecyclerView recyclerView;
    private ShopSearchAdapter adapter;
    private View topView;
    private BigDecimal minPrice;
    private String shopId;
    private String barcode;
    private boolean isPopup=true;
    private ShopCarView shopCarView;
    /**
     * Assigned in initView and again in initShopCart; the second assignment, which also gets the
     * sheet callback, is the one kept.
     */
    public BottomSheetBehavior behavior;
    private CoordinatorLayout detail_main;
    /**
     * This screen's cart list; initShopCart replaces the empty adapter built in initView with one
     * seeded from ShopDetailsActivity's cart.
     */
    public ShopCartAdapter cartAdapter;
    public final int ADDR_REQUEST_CODE=250;
    public final int NOT_LOGIN_REQUEST_CODE=1296;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_search);
        // shop_id scopes every search, batch-cart and delete request; barcode, when present,
        // triggers an immediate search in findView.
        shopId=getIntent().getStringExtra("shop_id");
        barcode=getIntent().getStringExtra("barcode");
        initImmersionBar();
        findView();
    }

    private void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        topView = findViewById(R.id.top_view);
        // The status bar is backed by top_view, so that view must exist in the layout before this
        // runs.
        mImmersionBar.statusBarView(topView).barColor(R.color.white).init();
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();
    }
    private void findView(){
        toolBar=(SQToolBar)findViewById(R.id.sq_toolbar);
        storeSearchEdt=(EditText)findViewById(R.id.fragment_store_search_edt);
        recyclerView=(EasyRecyclerView)findViewById(R.id.activity_recyclerView);
        detail_main=(CoordinatorLayout)findViewById(R.id.detail_main);
        shopCarView=(ShopCarView)findViewById(R.id.cart_main_view);
        // initView must run before initShopCart, because initShopCart overwrites the cart adapter
        // and bottom-sheet behavior that initView set up.
        initView();
        initShopCart();
        if (barcode!=null){
            // Barcode searches send an empty keyword and let the barcode select the goods.
            requestSearch("");
        }

    }

    private void initView(){
        toolBar.setNavi(R.mipmap.icon_back_black);
        toolBar.setBackgroundColor(context.getResources().getColor(R.color.white));
        showKeyWord();
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter=new ShopSearchAdapter(context,this);
        recyclerView.setAdapterWithProgress(adapter);
        // Both the error view showing and a tap on it call resumeMore, so load-more paging resumes
        // after a failure.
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
        // The result list and the cart bar stay hidden until a search runs; the cart bar only
        // appears after a successful search.
        recyclerView.setVisibility(View.GONE);
        shopCarView.setVisibility(View.GONE);
        storeSearchEdt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                String skey = storeSearchEdt.getText().toString().trim();
                // Only the ENTER key-down is handled, so the search does not fire a second time on
                // key-up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (TextUtils.isEmpty(skey)){
                        ToastUtil.showLongToast(context,"请输入商品名称");
                        // With blank input a toast is shown and nothing is sent; returning false
                        // lets the key still reach the text field's default handling.
                        return false;
                    }
                    // Clearing the barcode makes a typed search match by keyword only, even when
                    // the screen was opened from a barcode.
                    barcode="";
                    requestSearch(skey);
                    closeKeyWord();
                }
                return false;
            }
        });
        behavior = BottomSheetBehavior.from(findViewById(R.id.car_container));
        shopCarView = (ShopCarView) findViewById(R.id.cart_main_view);
        View blackView = findViewById(R.id.blackview);
        shopCarView.setBehavior(behavior,blackView);
        RecyclerView recyclerViewCar=(RecyclerView)findViewById(R.id.car_recyclerview);
        recyclerViewCar.setLayoutManager((new LinearLayoutManager(context)));
        ((android.support.v7.widget.DefaultItemAnimator)recyclerViewCar.getItemAnimator())
        .setSupportsChangeAnimations(false);
        cartAdapter=new ShopCartAdapter(new ArrayList<GoodsBean>(),this);
        cartAdapter.bindToRecyclerView(recyclerViewCar);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mImmersionBar)
            mImmersionBar.destroy();
        closeKeyWord();
    }
    private void requestSearch(String search){
       // The list is shown before the response arrives, so the adapter's progress or error view is
       // visible while loading.
       recyclerView.setVisibility(View.VISIBLE);
        Flowable flowable= RetrofitClient.getInstance(context).getApiService().
                getShopSearchResult(shopId,search,barcode);
        RestHelper.getInstance().subscribe(flowable, new BaseSubscriber<List<GoodsBean>>(context) {
            @Override
            public void onSuccess(List<GoodsBean> data, int count) {
                // Old results are cleared before the new ones are merged, so each search replaces
                // the list rather than appending to it.
                adapter.clear();
                shopCarView.setVisibility(View.VISIBLE);
                handleCommand(data);
            }
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                adapter.clear();
                adapter.notifyDataSetChanged();
                // On failure the cart bar is hidden again along with the emptied list.
                shopCarView.setVisibility(View.GONE);
            }
        });
    }
    @Override
    public void onAddClick(View view, final GoodsBean bean) {
       isPopup=true;
        dealCar(bean);
        // Flies a marker from the tapped button to the cart icon inside detail_main.
        ViewUtils.addTvAnim(view,shopCarView.carLoc,context,detail_main);
    }

    @Override
    public void onSubClick(GoodsBean bean) {
        isPopup=true;
        dealCar(bean);
    }
    //处理购物车
    private void dealCar(GoodsBean bean){
        GoodsBean beanCar=bean;
        HashMap<String,Long> goodMap=new HashMap<>();
        BigDecimal addBig=new BigDecimal(0);
        // For goods with options, the goods count is rebuilt as the sum of its SKU counts, so the
        // totals below match the SKU picks.
        if (bean.getOption().size()>0){
            int number=0;
            for (SkuList skuList:bean.getSkus()){
                number+=skuList.getSelectedCount();
            }
            bean.setSelectCount(number);
        }
        // Redraws the search rows, which may share this bean object, so their counters show the
        // new count.
        adapter.notifyDataSetChanged();
        List<GoodsBean> beanList=cartAdapter.getData();
        int count=0;
        boolean isHave=false;
        int removeIndex=-1;
        for (int i=0;i<beanList.size();i++){
            beanCar=beanList.get(i);
            if (beanCar.getGoods_id().equals(bean.getGoods_id())){
               // A count of 0 only marks the row for removal; the row is removed after the loop so
               // the indexes do not shift while iterating.
               if (bean.getSelectCount()==0){
                   removeIndex=i;
               }else {
                   cartAdapter.setData(i,bean);
               }
               //已在购物车中的商品按最新数据统计
               beanCar=bean;
               isHave=true;
            }
            count+=beanCar.getSelectCount();
            if (goodMap.containsKey(beanCar.getCate_id())){
                goodMap.put(beanCar.getCate_id(),goodMap.get(beanCar.getCate_id())+beanCar.getSelectCount());
            }else {
                goodMap.put(beanCar.getCate_id(),beanCar.getSelectCount());
            }
            // Option goods are priced per SKU, for example SKUs at 2.50 times 2 and 4 times 1 add
            // 9.00, while plain goods use price times count.
            if (beanCar.getOption().size()>0){
                for (SkuList skuList:beanCar.getSkus()){
                    addBig=addBig.add(new BigDecimal(skuList.getPrice()).
                            multiply(BigDecimal.valueOf(skuList.getSelectedCount())));
                }
            }else {
                addBig=addBig.add(beanCar.getPrice().multiply(BigDecimal.valueOf(beanCar.getSelectCount())));
            }
        }
        if (removeIndex>=0){
            cartAdapter.remove(removeIndex);
        }else if (!isHave&&bean.getSelectCount()>0){
            cartAdapter.addData(bean);
            if (goodMap.containsKey(bean.getCate_id())){
                goodMap.put(bean.getCate_id(),goodMap.get(bean.getCate_id())+bean.getSelectCount());
            }else {
                goodMap.put(bean.getCate_id(),bean.getSelectCount());
            }
            count+=bean.getSelectCount();
            if (bean.getOption().size()>0){
                for (SkuList skuList:bean.getSkus()){
                    addBig=addBig.add(new BigDecimal(skuList.getPrice()).
                            multiply(BigDecimal.valueOf(skuList.getSelectedCount())));
                }
            }else {
                addBig=addBig.add(bean.getPrice().multiply(BigDecimal.valueOf(bean.getSelectCount())));
            }
        }
        shopCarView.showBadge(count);
        shopCarView.updateAmount(addBig);
        Intent intent = new Intent(ShopDetailsActivity.CAR_ACTION);
        intent.putExtra("foodbean",bean);
        // The local broadcast carries the changed bean under "foodbean" to receivers registered
        // for CAR_ACTION.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    private void initShopCart(){
        View blackView = findViewById(R.id.blackview);
        behavior = BottomSheetBehavior.from(findViewById(R.id.car_container));
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // sheetScrolling is true only while the sheet is being dragged; any settled state
                // resets it.
                shopCarView.sheetScrolling = false;
                if (newState == BottomSheetBehavior.STATE_COLLAPSED
                        || newState == BottomSheetBehavior.STATE_HIDDEN)
                    blackView.setVisibility(View.GONE);
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                shopCarView.sheetScrolling = true;
                blackView.setVisibility(View.VISIBLE);
                // The dimming view fades with the drag offset, from 0 when collapsed to 1 when
                // fully expanded.
                ViewCompat.setAlpha(blackView, slideOffset);
            }
        });
        blackView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the dimmed area collapses the sheet and is consumed, so it does not
                // reach the views underneath.
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return true;
            }
        });
        shopCarView.setBehavior(behavior);
        RecyclerView recyclerViewCar=(RecyclerView)findViewById(R.id.car_recyclerview);
        recyclerViewCar.setLayoutManager((new LinearLayoutManager(context)));
        ((android.support.v7.widget.DefaultItemAnimator)recyclerViewCar.getItemAnimator())
        .setSupportsChangeAnimations(false);
        List<GoodsBean> goodsBeanList= new ArrayList<>();
        // The list is new but holds the same GoodsBean objects as ShopDetailsActivity's cart, so
        // count changes on a bean show in both.
        goodsBeanList.addAll(ShopDetailsActivity.cartAdapter.getData());
        cartAdapter=new ShopCartAdapter(goodsBeanList,this);
        cartAdapter.bindToRecyclerView(recyclerViewCar);
    }
    /**
     * Copies the goods count and each SKU count from ShopDetailsActivity's cart onto matching
     * search results, matching goods by goods id and SKUs by their own goods id, then lists them.
     */
    private void handleCommand(final List<GoodsBean> list){
        List<GoodsBean> beanList=ShopDetailsActivity.cartAdapter.getData();
        for (int i=0;i<list.size();i++){
            GoodsBean goodsBean=list.get(i);
            for (int j=0;j<beanList.size();j++){
                if (goodsBean.getGoods_id().equals(beanList.get(j).getGoods_id())){
                    list.get(i).setSelectCount(beanList.get(j).getSelectCount());
                for (SkuList skuList:goodsBean.getSkus()){
                    for (SkuList skuList1:beanList.get(j).getSkus()){
                        if (skuList.getGoods_id().equals(skuList1.getGoods_id())){
                            skuList.setSelectedCount(skuList1.getSelectedCount());
                            break;
                        }
                    }
                }
                    // Stops at the first cart row with the same goods id; results with no match
                    // keep the counts the server sent.
                    break;
                }
            }
        }
        adapter.addAll(list);
        // Posting defers the badge and price update until the cart view has laid out after
        // becoming visible in onSuccess.
        shopCarView.post(new Runnable() {
            @Override
            public void run() {
                BigDecimal searchBigPrice=new BigDecimal(0);
                int totalNumber=0;
                // Totals come from this screen's cart list rather than the search results, using
                // the same per-SKU or per-goods pricing as dealCar.
                for (int i=0;i<cartAdapter.getData().size();i++){
                    GoodsBean goodsBean=cartAdapter.getData().get(i);
                    totalNumber+=goodsBean.getSelectCount();
                    if (goodsBean.getOption().size()>0){
                        for (SkuList skuList:goodsBean.getSkus()){
                            searchBigPrice=searchBigPrice.add(new BigDecimal(skuList.getPrice()).
                                    multiply(BigDecimal.valueOf(skuList.getSelectedCount())));
                        }
                    }else {
                        searchBigPrice=searchBigPrice.add(goodsBean.getPrice().multiply(BigDecimal.valueOf(goodsBean.getSelectCount())));
                    }
                }
                shopCarView.showBadge(totalNumber);
                shopCarView.updateAmount(searchBigPrice);
            }
        });

    }
    /*关闭软键盘*/
    public void closeKeyWord() {
        // peekDecorView returns null when no window content exists yet, in which case there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /*开启搜索自动弹出键盘*/
    public void showKeyWord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Asks for the keyboard on the search field when the screen opens; flag 0 requests no
        // special show mode.
        imm.showSoftInput(storeSearchEdt, 0);
    }
    public void goAccount(View view){
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        // A null or empty user id counts as logged out; the user is told and no request is made.
        if (user_id == null || user_id.equals("")) {
            ToastUtil.showShortToast(this, "用户未登录，请登录");
        } else {
            final String cartIds = JSON.toJSONString(ShopCartService.checkoutLines(cartAdapter.getData()));
            // The progress dialog stays up across both requests; it is only dismissed by the error
            // branch here or by checkoutOrder's callbacks.
            showProgressDialog("");
            final Flowable flowable= RetrofitClient.getInstance(context).getApiService().addBatchToCart(user_id,shopId,"",cartIds);
            RestHelper.getInstance().subscribe(flowable, new BaseSubscriber<BatchCartResult>(context) {
                @Override
                public void onSuccess(BatchCartResult batchCartResult, int count) {
                 checkoutOrder(batchCartResult.getCart_id());
                }

                @Override
                public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
                // Error code 301 shows the server's own message; any other error shows a generic
                // network message.
                if (e.code == 301){
                    ToastUtil.showShortToast(context, e.message);
                } else {
                    ToastUtil.showShortToast(context, "网络错误");
                }
                }
            });
        }
    }
    /**
     * Wraps the returned cart ids in a one-element list of TotalBean for
     * ShopDetailsActivity.shop_id, serialises it to JSON and asks the server for an order; the
     * same JSON is handed to VerificationActivity.
     */
    private void checkoutOrder(final List<String> cartId) {
        List<TotalBean> totalBeanList = new ArrayList<>();
        TotalBean totalBean = new TotalBean();
        List<String> cartIds = new ArrayList<>();
        for (int i = 0; i < cartId.size(); i++) {
            cartIds.add((cartId.get(i)));
        }
        totalBean.setShop_id(ShopDetailsActivity.shop_id);
        totalBean.setCart_ids(cartIds);
        totalBeanList.add(totalBean);
        final String cartsIds = JSON.toJSON(totalBeanList).toString().trim();
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        ShopCartService.order_get(context, user_id, cartsIds, "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                dismissProgressDialog();
                ToastUtil.showShortToast(context, "网络错误");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                dismissProgressDialog();
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.optInt("status");
                    // Only status 200 moves on to verification; any other status shows the
                    // server's msg text.
                    if (status == 200) {
                        Intent intent = new Intent(context, VerificationActivity.class);
                        intent.putExtra("cart_ids", cartsIds);
                        startActivity(intent);
                    } else {
                        String msg = object.optString("msg");
                        ToastUtil.showShortToast(context, msg);
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON is only logged; the dialog is already
                    // dismissed and the user stays on this screen.
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with result code 1062 shows a progress dialog; other results do
        // nothing here.
        if (requestCode==ADDR_REQUEST_CODE&&resultCode==1062){
            showProgressDialog("");
        }
    }

    //清空购物车
    public void clearCar(View view){
        // Asks for confirmation first; the local cart is only cleared after the server delete
        // succeeds.
        ViewUtils.showClearCar(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteShopCart();
            }
        });
    }
    //执行清空购物车
    private void clearCar(){
        List<GoodsBean> beanList=cartAdapter.getData();
        for (int i=0;i<beanList.size();i++){
            beanList.get(i).setSelectCount(0);
        }
        for (Object item:adapter.getAllData()){
            GoodsBean searchBean=(GoodsBean)item;
            searchBean.setSelectCount(0);
            for (SkuList skuList:searchBean.getSkus()){
                skuList.setSelectedCount(0);
            }
        }
        adapter.notifyDataSetChanged();
        cartAdapter.setNewData(new ArrayList<GoodsBean>());
        shopCarView.showBadge(0);
        shopCarView.updateAmount(new BigDecimal(0));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ShopDetailsActivity.CLEARCAR_ACTION));
    }
    @Subscriber(tag = "paySuccessClearCart")
    public void clearCart(String event){
        clearCar();
    }
    //执行清空购物车
    private void deleteShopCart(){
        showProgressDialog("");
        // The user id here comes from SharedPreferencesUtil, while goAccount reads it through
        // LoginUserInfoUtil.
        String user_id= SharedPreferencesUtil.getLoginUserInfoBean(context).getUser_id();
        final Flowable flowable=RetrofitClient.getInstance(context).getApiService().
                deleteShopCart(user_id,shopId);
        RestHelper.getInstance().subscribe(flowable, new BaseSubscriber<Result>(context) {
            @Override
            public void onSuccess(Result result, int count) {
                dismissProgressDialog();
                clearCar();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
                // On failure the local cart is left untouched and the error message is shown.
                ToastUtil.showShortToast(context,e.message);
            }
        });

    }
    @Subscriber(tag = "showSearchOption")
    public void showOption(GoodsBean goodsBean){
        // The popup lets the user pick SKU quantities for goods with options; its choices return
        // through the showSearchAddCart event.
        GoodOptionPopup goodOptionPopup=new GoodOptionPopup(context,goodsBean,false);
        goodOptionPopup.showPopupWindow();
    }
    @Subscriber(tag = "showSearchAddCart")
    public void showSearchAddCart(GoodsBean goodsBean){
        // Skipping SKUs with a zero count does not change the sum; the result becomes the goods
        // count before dealCar prices it.
        isPopup=false;
        if (goodsBean.getOption().size() > 0) {
            int number = 0;
            for (SkuList tag : goodsBean.getSkus()) {
                if (tag.getSelectedCount()==0){
                    continue;
                }
                number += tag.getSelectedCount();
            }
            goodsBean.setSelectCount(number);
        }
        dealCar(goodsBean);
    }
    @Subscriber(tag = "childCartAdapter")
    public void chilCartAdapter(GoodsBean goodsBean){
        int count=0;
        GoodsBean goodsBean1=goodsBean;
        for (int i=0;i<adapter.getAllData().size();i++){
            GoodsBean item=adapter.getAllData().get(i);
            if (item.getParent_goods_id().equals(goodsBean.getParent_goods_id())){
                goodsBean1=item;
                for (SkuList skuList:goodsBean1.getSkus()){
                    if (skuList.getGoods_id().equals(goodsBean.getGoods_id())){
                        skuList.setSelectedCount((int) goodsBean.getSelectCount());
                    }
                    if (!skuList.getGoods_id().equals(goodsBean.getGoods_id())){
                        count+=skuList.getSelectedCount();
                    }
                }
                // The new count is the sum of the other SKUs plus the incoming count, so the SKU
                // being changed is not counted twice.
                goodsBean1.setSelectCount((int) (count+goodsBean.getSelectCount()));
                adapter.update(goodsBean1,i);
                break;
            }
        }
       // When no search item shares the parent id, the incoming SKU bean itself is passed to
       // dealCar.
       dealCar(goodsBean1);
    }
}

/*
 * Lists the store's goods for putting on sale, page by page with pull-to-refresh, and lets the
 * user tick items singly or all at once. lists() loads the current page with status "up" through
 * ShopGoodsService, either replacing shopGoodsLists and its adapter or appending to them; the
 * refresh listener sets page and picks which. Item taps and the select-all box share the check
 * flags on the ShopGoodsListsBean objects. upAndDown() reads those flags to build a JSON array of
 * goods ids, sends it with action "upper", and closes the screen on status 200.
 */
package com.pelmevia.customer.activitys.mien.my_store.goods_set;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.GoodsUpDownAdapter;
import com.pelmevia.customer.business.ShopGoodsService;
import com.pelmevia.customer.entitys.ShopGoodsListsBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能店铺-商品管理-商品上架
 */

public class GoodsGroundingActivity extends BaseActivity implements View.OnClickListener{
    //Bean
    private List<ShopGoodsListsBean> shopGoodsLists;

    //View
    private TextView title_center_text;
    private ImageView title_back_img;
    private SwipyRefreshLayout activity_goods_grounding_srl;
    private ListView activity_goods_grounding_lv;
    /**
     * The select-all box is cleared on each successful load and whenever an item is unticked. It
     * is set when a tap leaves no item unticked.
     */
    private CheckBox activity_goods_grounding_all_check;
    private Button activity_goods_grounding_ok_btn;
    /**
     * The bottom bar holds the select-all box and the OK button. It is hidden when page 1 comes
     * back with a non-200 status.
     */
    private LinearLayout activity_goods_grounding_bottom_ll;

    //Value
    private GoodsUpDownAdapter goodsUpDownAdapter;

    /**
     * The 1-based page number sent to the server. It is raised before an append request and
     * lowered again when that request fails, so it tracks the last page actually loaded.
     */
    private int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_grounding);
        initView();
        initListener();
        lists(true);
    }

    private void initView(){
        title_center_text=(TextView)findViewById(R.id.title_center_text);
        title_back_img=(ImageView)findViewById(R.id.title_back_img);

        title_center_text.setText("商品上架");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);

        activity_goods_grounding_srl=(SwipyRefreshLayout)findViewById(R.id.activity_goods_grounding_srl);
        activity_goods_grounding_lv=(ListView)findViewById(R.id.activity_goods_grounding_lv);
        activity_goods_grounding_all_check=(CheckBox)findViewById(R.id.activity_goods_grounding_all_check);
        activity_goods_grounding_ok_btn=(Button)findViewById(R.id.activity_goods_grounding_ok_btn);
        activity_goods_grounding_bottom_ll=(LinearLayout)findViewById(R.id.activity_goods_grounding_bottom_ll);

    }

    private void initListener(){
        title_back_img.setOnClickListener(this);
        activity_goods_grounding_ok_btn.setOnClickListener(this);

        activity_goods_grounding_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // TOP, or any pull before a list has loaded, reloads page 1 and replaces the list.
                // Any other pull fetches the next page and appends it.
                if(direction==SwipyRefreshLayoutDirection.TOP||shopGoodsLists==null){
                    page=1;
                    lists(true);
                }else{
                    page++;
                    lists(false);
                }
            }
        });

        // A tap flips that item's flag, and unticking any item clears the select-all box directly.
        // Afterwards the unticked items are counted, and with none left the box is ticked. For
        // example, with three items and two ticked, tapping the third gives num 0.
        activity_goods_grounding_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (shopGoodsLists.get(position).isCheck()){
                    shopGoodsLists.get(position).setCheck(false);
                    activity_goods_grounding_all_check.setChecked(false);
                }else {
                    shopGoodsLists.get(position).setCheck(true);
                }
                goodsUpDownAdapter.notifyDataSetChanged();

                int num=0;
                for (int i=0;i<shopGoodsLists.size();i++){
                    if (shopGoodsLists.get(i).isCheck()==false){
                        num++;
                    }
                }

                if (num==0){
                    activity_goods_grounding_all_check.setChecked(true);
                }
            }
        });

        activity_goods_grounding_all_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushes the box's new state to every item through configCheckList, then redraws
                // the list.
                if (activity_goods_grounding_all_check.isChecked()){
                    //全选
                    goodsUpDownAdapter.configCheckList(true);
                    goodsUpDownAdapter.notifyDataSetChanged();
                }else {
                    //全不选
                    goodsUpDownAdapter.configCheckList(false);
                    goodsUpDownAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //查询商品列表
    private void lists(final boolean isTop){
        // When isTop is true the result replaces the list; when false it is appended, which needs
        // an earlier successful page-1 load. shop_id falls back to the shop_son id when the main
        // shop id is null or empty.
        String shop_id=LoginUserInfoUtil.getLoginUserInfoBean(this).getShop().getShop_id();
        if (shop_id==null||shop_id.equals("")){
            shop_id=LoginUserInfoUtil.getLoginUserInfoBean(this).getShop_son().getShop_id();
        }
        String user_id=LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id();

        ShopGoodsService.lists(GoodsGroundingActivity.this, shop_id, user_id, "up", "" + page,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
                // A failed append undoes the page++ done by the refresh listener, so the next pull
                // retries the same page. Page-1 loads keep page at 1.
                if (!isTop&&page!=1){
                    page--;
                }
                activity_goods_grounding_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jb=new JSONObject(s);

                    if (jb.optInt("status")==200){

                        activity_goods_grounding_all_check.setChecked(false);
                        activity_goods_grounding_bottom_ll.setVisibility(View.VISIBLE);
                        // A page-1 load builds a new adapter around the freshly parsed list. Later
                        // pages add to that same list in place and only notify the adapter.
                        if (isTop){
                            shopGoodsLists = new Gson().fromJson(jb.optString("result"), new TypeToken<List<ShopGoodsListsBean>>() {}.getType());
                            goodsUpDownAdapter=new GoodsUpDownAdapter(context,shopGoodsLists);
                            activity_goods_grounding_lv.setAdapter(goodsUpDownAdapter);
                        }else {
                            List<ShopGoodsListsBean> l = new Gson().fromJson(jb.optString("result"), new TypeToken<List<ShopGoodsListsBean>>() {}.getType());
                            shopGoodsLists.addAll(l);
                            goodsUpDownAdapter.notifyDataSetChanged();
                        }
                    }else {
                        // A non-200 reply on a later page counts as no more data, and page steps
                        // back. On page 1 the bottom bar is hidden, since there is nothing to
                        // select.
                        if (page!=1){
                            //上一页
                            page--;
                        }else {
                            //隐藏选择框
                            activity_goods_grounding_bottom_ll.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable body gets the same page rollback as a network failure, and
                    // the finally block still stops the refresh spinner.
                    if (!isTop&&page!=1){
                        page--;
                    }
                }finally {
                    activity_goods_grounding_srl.setRefreshing(false);
                }
            }
        });

    }

    //商品上下架操作
    private void upAndDown(){
        // Collects the goods_id of every ticked item, in list order, and sends them as a JSON
        // array string. With nothing ticked it shows a toast and makes no request.
        String shop_id=LoginUserInfoUtil.getLoginUserInfoBean(this).getShop().getShop_id();
        if (shop_id==null||shop_id.equals("")){
            shop_id=LoginUserInfoUtil.getLoginUserInfoBean(this).getShop_son().getShop_id();
        }
        String user_id=LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id();

        List<String> goods_id=new ArrayList<>();
        if (shopGoodsLists!=null&&shopGoodsLists.size()!=0){
            for (int i=0;i<shopGoodsLists.size();i++){
                if (shopGoodsLists.get(i).isCheck()){
                    //选中
                    goods_id.add(shopGoodsLists.get(i).getGoods_id());
                }
            }
        }
        if (goods_id!=null&&goods_id.size()!=0) {
            ShopGoodsService.up_and_down(GoodsGroundingActivity.this, shop_id, user_id, JSON.toJSON(goods_id).toString().trim(), "upper", new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
                    ToastUtil.showLongToast(context,"网络请求失败，请稍后重试");
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    try {
                        JSONObject jb=new JSONObject(s);
                        // On status 200 the screen is closed. The server's msg is shown as a toast
                        // for every reply that parses, success or not.
                        if (jb.optInt("status")==200){
                            finish();
                        }
                        ToastUtil.showLongToast(context,jb.optString("msg"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }else {
            ToastUtil.showLongToast(this,"请选择至少一种商品");
        }



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_goods_grounding_ok_btn:
                upAndDown();
                break;
        }
    }
}

/*
 * Lists all of the shop's goods (the "all" filter) in two list views built from the same
 * shopGoodsLists: a read-only list and an edit list. The title's right text switches between them
 * and doubles as the mode flag. Tapping "编辑" shows the edit list and relabels the button "完成".
 * Tapping again runs edit(), which posts every goods id with its stock and, on status 200,
 * switches back and reloads page 1. goodsEditAdapter being null marks that no page has loaded yet,
 * and an EventBus subscriber can replace the list reference.
 */
package com.pelmevia.customer.activitys.mien.my_store.goods_set;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.GoodsEditAdapter;
import com.pelmevia.customer.adapters.MerchandiseEditorAdapter;
import com.pelmevia.customer.business.ShopGoodsService;
import com.pelmevia.customer.entitys.GoodsEditBean;
import com.pelmevia.customer.entitys.ShopGoodsListsBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.InnerListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 商品编辑
 */
public class MerchandiseEditorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Pages are 1-based. A bottom pull increments this before the request, and a failed append
     * rolls it back.
     */
    private int page = 1;

    private TextView title_center_text;
    private TextView title_right_text;
    private ImageView title_back_img;

    private SwipyRefreshLayout activity_merchandise_editor_srl;

    private InnerListView activity_merchandise_editor_lv;
    private List<ShopGoodsListsBean> shopGoodsLists;
    private MerchandiseEditorAdapter merchandiseEditorAdapter;

    private InnerListView activity_merchandise_editor_edit_lv;
    private GoodsEditAdapter goodsEditAdapter;

    /**
     * Reused request buffer. It is cleared at the start of each edit() so repeated saves do not
     * repeat entries.
     */
    private List<GoodsEditBean> goodsEditList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchandise_editor);

        initView();
        initListener();

        lists(true);
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("商品编辑");
        title_right_text.setText("编辑");
        title_center_text.setVisibility(View.VISIBLE);
        title_right_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);

        activity_merchandise_editor_srl = (SwipyRefreshLayout) findViewById(R.id.activity_merchandise_editor_srl);

        activity_merchandise_editor_lv = (InnerListView) findViewById(R.id.activity_merchandise_editor_lv);

        activity_merchandise_editor_edit_lv = (InnerListView) findViewById(R.id.activity_merchandise_editor_edit_lv);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        title_right_text.setOnClickListener(this);

        activity_merchandise_editor_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only bottom pulls are handled here. Before any page has loaded (adapter still
                // null) a bottom pull loads page 1; after that it appends the next page.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (goodsEditAdapter == null) {
                        page = 1;
                        lists(true);
                    } else {
                        page += 1;
                        lists(false);
                    }
                }
            }
        });
    }

    /**
     * Replaces only the list reference with the event's list. The adapters are not rebuilt here,
     * but edit() reads whatever list this sets.
     */
    @Subscriber(tag = "GoodsEditListData")
    public void GoodsEditListData(List<ShopGoodsListsBean> shopGoodsLists) {
        this.shopGoodsLists = shopGoodsLists;
    }

    /**
     * 商品列表
     *
     * @param is_down true 重新加载第一页, false 追加下一页
     */
    private void lists(final boolean is_down) {
        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getShop().getShop_id();
        if (shop_id == null || shop_id.equals("")) {
            shop_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getShop_son().getShop_id();//店员(子账号)的shop_id
        }
        // Uses the "all" filter rather than a status filter, with the current page as a string.
        ShopGoodsService.lists(this, shop_id, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(), "all", this.page + "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Only an append rolls page back. Every is_down call here runs with page already
                // at 1, so there is nothing to undo.
                if (!is_down && page > 1) {
                    page -= 1;
                }
                activity_merchandise_editor_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        // Both adapters get the same deserialized list, so an append to it is
                        // followed by refreshing both.
                        if (is_down) {
                            shopGoodsLists = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<ShopGoodsListsBean>>() {
                            }.getType());
                            merchandiseEditorAdapter = new MerchandiseEditorAdapter(context, shopGoodsLists);
                            activity_merchandise_editor_lv.setAdapter(merchandiseEditorAdapter);

                            goodsEditAdapter = new GoodsEditAdapter(context, shopGoodsLists);
                            activity_merchandise_editor_edit_lv.setAdapter(goodsEditAdapter);
                        } else {
                            List<ShopGoodsListsBean> shopGoodsListsNew = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<ShopGoodsListsBean>>() {
                            }.getType());

                            shopGoodsLists.addAll(shopGoodsListsNew);
                            merchandiseEditorAdapter.notifyDataSetChanged();

                            goodsEditAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Any non-200 reply past page 1 steps page back; for example, page 3
                        // becomes 2 so the next bottom pull asks for page 3 again.
                        if (page > 1) {
                            page -= 1;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!is_down && page > 1) {
                        page -= 1;
                    }
                } finally {
                    activity_merchandise_editor_srl.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 商品编辑
     */
    private void edit() {
        // Empties the buffer left over from a previous save before rebuilding it.
        if (goodsEditList != null && goodsEditList.size() != 0) {
            goodsEditList.clear();
        }

        // With no goods there is nothing to save, so the view switches back to the read-only list
        // without a request.
        if (shopGoodsLists == null || shopGoodsLists.size() == 0) {
            title_right_text.setText("编辑");
            activity_merchandise_editor_lv.setVisibility(View.VISIBLE);
            activity_merchandise_editor_edit_lv.setVisibility(View.GONE);
        } else {
            // Builds one entry per listed item with its id and its stock as currently held in the
            // bean; for example, two goods give two {goods_id, stock} objects.
            for (int i = 0; i < shopGoodsLists.size(); i++) {
                GoodsEditBean goodsEditBean = new GoodsEditBean();
                goodsEditBean.setGoods_id(shopGoodsLists.get(i).getGoods_id());
                goodsEditBean.setStock(shopGoodsLists.get(i).getStock());

                goodsEditList.add(goodsEditBean);
            }

            // fastjson turns the list into a JSON array string, which is sent as the goods_edit
            // parameter.
            String goods_edit = JSON.toJSON(goodsEditList).toString().trim();
            String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getShop().getShop_id();
            if (shop_id == null || shop_id.equals("")) {
                shop_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getShop_son().getShop_id();//店员(子账号)的shop_id
            }


            ShopGoodsService.edit(this, shop_id, LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id(), goods_edit, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    // A network failure keeps the edit list and the "完成" label, so tapping again
                    // retries the save.
                    ToastUtil.showLongToast(context, "保存失败，请检查网络");
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // On status 200, page is reset to 1 and lists(true) rebuilds both adapters
                        // from fresh server data. The server's msg is toasted regardless of
                        // status.
                        if (jsonObject.optInt("status") == 200) {
                            title_right_text.setText("编辑");
                            activity_merchandise_editor_lv.setVisibility(View.VISIBLE);
                            activity_merchandise_editor_edit_lv.setVisibility(View.GONE);

                            page = 1;
                            lists(true);
                        }
                        ToastUtil.showLongToast(context, jsonObject.optString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.title_right_text:
                // The label text is the mode state: "编辑" means the read-only list is showing, so
                // tapping enters edit mode. Any other text means save.
                if (title_right_text.getText().toString().trim().equals("编辑")) {
                    title_right_text.setText("完成");
                    activity_merchandise_editor_lv.setVisibility(View.GONE);
                    activity_merchandise_editor_edit_lv.setVisibility(View.VISIBLE);
                } else {
                    edit();
                }
                break;
        }
    }
}

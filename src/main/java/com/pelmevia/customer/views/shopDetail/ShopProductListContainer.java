/*
 * Keeps the two lists in step through one shared goods list. Scrolling the goods makes the top
 * goods' category both the header and the checked entry on the left. A category tap scrolls the
 * goods and sets the header itself. setData stores the goods and builds the category adapter, and
 * setAddClick then builds the goods adapter from those stored goods, so it must come after
 * setData.
 */
package com.pelmevia.customer.views.shopDetail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelmevia.common.entity.v3.store.GoodsBean;
import com.pelmevia.common.entity.v3.store.ShopDetailsBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.views.shopDetail.adapter.ShopProductAdapter;
import com.pelmevia.customer.views.shopDetail.adapter.TypeAdapter;
import com.pelmevia.customer.views.shopDetail.view.AddWidget;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * A shop's goods by category: the categories on the left (a tap goes to the category's first
 * goods), the goods on the right under the name of the category in view, and above them the ways
 * to reach the shop (its phones, its chat), which the shop's screen answers on the event bus
 * (tags contact_phone and server_online).
 */
public class ShopProductListContainer extends LinearLayout {
    public ShopProductAdapter foodAdapter;
    public TypeAdapter typeAdapter;
    private final RecyclerView typeView;
    private final RecyclerView foodView;
    private final TextView header;
    /**
     * Set by setData and read by the scroll listener, the category taps and setAddClick; the code
     * treats index i here as row i of the goods list.
     */
    private List<GoodsBean> goods;

    public ShopProductListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_shop_product_list, this, true);
        typeView = (RecyclerView) findViewById(R.id.type_recyclerview);
        foodView = (RecyclerView) findViewById(R.id.food_recyclerview);
        header = (TextView) findViewById(R.id.food_header);
        typeView.setLayoutManager(new LinearLayoutManager(context));
        final LinearLayoutManager foodManager = new LinearLayoutManager(context);
        foodView.setLayoutManager(foodManager);
        foodView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The first visible position is -1 when the list has no rows. The guard also skips
                // the work before setData and for rows past the goods.
                int first = foodManager.findFirstVisibleItemPosition();
                if (first < 0 || goods == null || first >= goods.size()) {
                    return;
                }
                header.setText(goods.get(first).getCate_name());
                // The loop does not stop at a match, so a repeated category id calls setChecked
                // again for each later entry.
                for (int i = 0; i < typeAdapter.getData().size(); i++) {
                    // TextUtils.equals treats two nulls as equal and one null as different.
                    if (TextUtils.equals(typeAdapter.getData().get(i).getCate_id(), goods.get(first).getCate_id())) {
                        typeAdapter.setChecked(i);
                    }
                }
            }
        });
    }

    public void setData(List<ShopDetailsBean.Catlist> catlist, List<GoodsBean> goods) {
        this.goods = goods;
        typeAdapter = new TypeAdapter(catlist);
        typeAdapter.bindToRecyclerView(typeView);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped category is checked before any scrolling happens.
                typeAdapter.setChecked(position);
                String cateId = typeAdapter.getData().get(position).getCate_id();
                // The first goods with the tapped category's id is scrolled to the very top
                // (offset 0) and names the header, and break stops later goods of that category
                // from doing the same. If no goods match, nothing scrolls and the header stays.
                for (int i = 0; i < ShopProductListContainer.this.goods.size(); i++) {
                    if (TextUtils.equals(cateId, ShopProductListContainer.this.goods.get(i).getCate_id())) {
                        ((LinearLayoutManager) foodView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        header.setText(ShopProductListContainer.this.goods.get(i).getCate_name());
                        break;
                    }
                }
            }
        });
    }

    /** The goods list, its add buttons reporting to onAddClick, headed by the first category. */
    public void setAddClick(AddWidget.OnAddClick onAddClick, String cateName) {
        // bindToRecyclerView attaches the adapter to the goods list, and cateName stays as the
        // header until the first scroll replaces it.
        foodAdapter = new ShopProductAdapter(goods, onAddClick);
        foodAdapter.bindToRecyclerView(foodView);
        header.setText(cateName);
    }

    public void setShopInfo(Context context, ShopDetailsBean shopDetail) {
        findViewById(R.id.shop_contact_phone).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tag carries meaning; the posted object is an empty string, so receivers
                // should not rely on it.
                EventBus.getDefault().post("", "contact_phone");
            }
        });
        findViewById(R.id.shop_server_online).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("", "server_online");
            }
        });
    }
}

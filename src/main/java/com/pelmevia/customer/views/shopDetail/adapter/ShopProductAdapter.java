/*
 * Binds the product rows of a shop page. Each row shows an image, price, struck-through original
 * price, low-stock and sold-out hints, return period, rating and sales. Stock, category and
 * options decide which purchase control is shown: the AddWidget, a group-buy button or a
 * choose-option button. Each row's food_main is also tagged as first, new-category or
 * same-category by comparing it with the previous item in flist, and the row's content description
 * is set to the category id. The group button opens group details, the option button posts the
 * item on EventBus as "showOption", and tapping the row opens goods details.
 */
package com.pelmevia.customer.views.shopDetail.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmevia.common.entity.v3.store.GoodsBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.GoodsDetailsActivity;
import com.pelmevia.customer.activitys.home_page.GroupDetailsActivity;
import com.pelmevia.customer.activitys.home_page.ShopDetailsActivity;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.utils.GoodUnit;
import com.pelmevia.customer.utils.TagTextView;
import com.pelmevia.customer.views.MoneyView;
import com.pelmevia.customer.views.shopDetail.view.AddWidget;

import java.util.List;

import org.simple.eventbus.EventBus;

public class ShopProductAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

    private AddWidget.OnAddClick onAddClick;
    /**
     * This is the same list given to the base adapter; it is read only to find the previous row's
     * category.
     */
    private List<GoodsBean> flist;

    /**
     * The tag values put on food_main: FIRST for position 0, HAS when a row's category differs
     * from the row before it, NONE otherwise.
     */
    public final static int FIRST_STICKY_VIEW = 1;
    public final static int HAS_STICKY_VIEW = 2;
    public final static int NONE_STICKY_VIEW = 3;

    public ShopProductAdapter(@Nullable List<GoodsBean> data, AddWidget.OnAddClick onAddClick) {
        super(R.layout.item_food, data);
        this.flist = data;
        this.onAddClick = onAddClick;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, final GoodsBean item) {
        ImageView item_recommend_goods_iv = helper.getView(R.id.item_recommend_goods_iv);
        MoneyView text_product_price = helper.getView(R.id.text_product_price);
        View item_product_stock_hint = helper.getView(R.id.item_product_stock_hint);
        TextView item_product_remain = helper.getView(R.id.item_product_remain);
        TextView item_recommend_goods_return_tv = helper.getView(R.id.item_recommend_goods_return_tv);
        TextView item_recommend_goods_unit = helper.getView(R.id.item_recommend_goods_unit);
        TextView item_recommend_goods_mendian_tv = helper.getView(R.id.item_recommend_goods_mendian_tv);
        final TagTextView home_recommend_grid_rv_tiem_content_tv = helper.getView(R.id.item_recommend_goods_name_tv);
        AddWidget addwidget = helper.getView(R.id.addwidget);
        TextView btn_group = helper.getView(R.id.btn_group);
        TextView btn_choose_option = helper.getView(R.id.btn_choose_option);
        TextView tv_add = helper.getView(R.id.tv_product_num);
        View food_main = helper.getView(R.id.food_main);
        TextView tv_option = helper.getView(R.id.tv_option);
        TextView item_recommend_goods_sales_volume_tv = helper.getView(R.id.item_recommend_goods_sales_volume_tv);
        GlideImageHelper.loadImageFromGlide(mContext, item.getImg(), item_recommend_goods_iv);
        tv_option.setText(item.getOption_txt());
        // getSales_txt() must not be null; a non-empty value shows the promo label.
        if (!item.getSales_txt().equals("")) {
            helper.getView(R.id.item_recommend_goods_youhui_tv).setVisibility(View.VISIBLE);
            helper.setText(R.id.item_recommend_goods_youhui_tv, item.getSales_txt());
        } else {
            helper.getView(R.id.item_recommend_goods_youhui_tv).setVisibility(View.GONE);
        }

        // The hint shows only for stock 1 to 4. For example, stock 3 shows the formatted string
        // with 3, while stock 5, 0 or a negative value hides it.
        if (item.getStock() > 0 && item.getStock() < 5) {
            item_product_remain.setVisibility(View.VISIBLE);
            item_product_remain.setText(String.format(mContext.getString(R.string.text_product_remain), item.getStock()));
        } else {
            item_product_remain.setVisibility(View.GONE);
        }

        // Sold-out rows get a translucent white filter on the image and no add controls. The
        // count badge shows only on rows with options, below.
        tv_add.setVisibility(View.GONE);
        if (item.getStock() == 0) {//库存为0 显示 已抢购完
            item_product_stock_hint.setVisibility(View.VISIBLE);
            item_recommend_goods_iv.setColorFilter(Color.parseColor("#80ffffff"));
            addwidget.setVisibility(View.GONE);
            btn_group.setVisibility(View.GONE);
            btn_choose_option.setVisibility(View.GONE);
        } else {
            item_product_stock_hint.setVisibility(View.GONE);
            // The filter is cleared explicitly because a recycled holder may still carry the
            // sold-out tint.
            item_recommend_goods_iv.clearColorFilter();
            addwidget.setVisibility(View.VISIBLE);
            // The checks run in order: the "group" category wins over options, and only products
            // with neither get the AddWidget.
            if (item.getCate_id().equals("group") && item.getStock() != 0) { // 团购
                addwidget.setVisibility(View.GONE);
                btn_group.setVisibility(View.VISIBLE);
                btn_choose_option.setVisibility(View.GONE);
            } else if (item.getOption().size() > 0 && item.getStock() != 0) {// 有多个规格的
                addwidget.setVisibility(View.GONE);
                btn_group.setVisibility(View.GONE);
                btn_choose_option.setVisibility(View.VISIBLE);
                // For example, a select count of 2 shows the badge "2"; a count of 0 leaves it
                // hidden.
                if (item.getSelectCount() > 0) {
                    tv_add.setVisibility(View.VISIBLE);
                    tv_add.setText(item.getSelectCount() + "");
                } else {
                    tv_add.setVisibility(View.GONE);
                }
            } else {// 普通的商品
                addwidget.setVisibility(View.VISIBLE);
                btn_group.setVisibility(View.GONE);
                btn_choose_option.setVisibility(View.GONE);
            }
        }

        // The widget is bound even when hidden, so it always holds the current item.
        addwidget.setData(onAddClick, item);
        // A return period of "0" shows the no-returns text; "7" shows "7天退货".
        if (item.getReturn_period().equals("0")) {
            item_recommend_goods_return_tv.setText("不支持退货");
        } else {
            item_recommend_goods_return_tv.setText(item.getReturn_period() + "天退货");
        }

        btn_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到团购详情
                mContext.startActivity(new Intent(mContext, GroupDetailsActivity.class)
                        .putExtra("user_group_id", item.getGoods_id())
                        .putExtra("from", "BusinessFragment")
                        .putExtra("longitude", ShopDetailsActivity.longitude)
                        .putExtra("latitude", ShopDetailsActivity.latitude));
            }
        });

        btn_choose_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes no state here; it only posts the item under "showOption" for a
                // subscriber to handle.
                EventBus.getDefault().post(item, "showOption");
            }
        });

        item_recommend_goods_unit.setText("/" + GoodUnit.getUnit(item.getUnit()));
        // The flag is OR'd so other paint flags survive, and repeated binds leave the result
        // unchanged.
        item_recommend_goods_mendian_tv.setPaintFlags(item_recommend_goods_mendian_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        text_product_price.setMoneyText(item.getPrice().toString());
        // A null sale price hides the original-price view; otherwise it shows the value prefixed
        // with "￥".
        if (item.getSale_price() == null) {
            item_recommend_goods_mendian_tv.setVisibility(View.GONE);
        } else {
            item_recommend_goods_mendian_tv.setVisibility(View.VISIBLE);
            item_recommend_goods_mendian_tv.setText("￥" + item.getSale_price().toString());
        }


        home_recommend_grid_rv_tiem_content_tv.setContentAndTag(item.getName(), "");
        helper.setText(R.id.item_recommend_goods_pingjia_tv, "好评率:" + item.getPraise_rate());

        // The sticky header inside the row is always hidden; only its text and the tag change. For
        // example, categories A, A, B give the tags FIRST, NONE and HAS, and header text on the
        // first and third rows.
        if (helper.getAdapterPosition() == 0) {
            helper.setVisible(R.id.stick_header, false).
                    setText(R.id.tv_header, item.getCate_name()).
                    setTag(R.id.food_main, FIRST_STICKY_VIEW);
        } else {
            // Compares with the item at the previous adapter position in flist, so flist order
            // must match the displayed order.
            if (!TextUtils.equals(item.getCate_id(), flist.get(helper.getAdapterPosition() - 1).getCate_id())) {
                helper.setVisible(R.id.stick_header, false).
                        setText(R.id.tv_header, item.getCate_name()).
                        setTag(R.id.food_main, HAS_STICKY_VIEW);
            } else {
                helper.setVisible(R.id.stick_header, false).
                        setTag(R.id.food_main, NONE_STICKY_VIEW);
            }
        }
        // Stores the category id on the row view itself, next to the tag set above.
        helper.getConvertView().setContentDescription(item.getCate_id());
        food_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city and coordinates are read from ShopDetailsActivity's static fields when
                // the row is tapped, not when it is bound.
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("goods_id", item.getGoods_id());
                intent.putExtra("city", ShopDetailsActivity.city);
                intent.putExtra("longitude", ShopDetailsActivity.longitude);
                intent.putExtra("latitude", ShopDetailsActivity.latitude);
                mContext.startActivity(intent);
            }
        });
        // The sales count is shown as-is after the "销量:" label.
        item_recommend_goods_sales_volume_tv.setText("销量:"+item.getSales_volume());

    }
}

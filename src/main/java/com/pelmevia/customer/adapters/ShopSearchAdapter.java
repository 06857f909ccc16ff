/*
 * Binds each GoodsBean of a shop search into an item_food row with its sticky header hidden. Stock
 * and product kind decide which purchase control is visible: a sold-out overlay with none, a group
 * button when cate_id is group, a choose-option button with a selected-count badge for goods with
 * options, or the AddWidget otherwise. AddWidget taps go to the OnAddClick given to the
 * constructor, and the option button posts the item on the default EventBus under
 * showSearchOption. A row tap opens GoodsDetailsActivity with the city and coordinates held in
 * ShopDetailsActivity's static fields.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pelmevia.common.entity.v3.store.GoodsBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.GoodsDetailsActivity;
import com.pelmevia.customer.activitys.home_page.ShopDetailsActivity;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.utils.GoodUnit;
import com.pelmevia.customer.utils.TagTextView;
import com.pelmevia.customer.views.MoneyView;
import com.pelmevia.customer.views.shopDetail.view.AddWidget;

import org.simple.eventbus.EventBus;

public class ShopSearchAdapter extends RecyclerArrayAdapter<GoodsBean> {

    /**
     * One listener is shared by every row and handed to each AddWidget on bind.
     */
    private AddWidget.OnAddClick onAddClick;

    public ShopSearchAdapter(Context context, AddWidget.OnAddClick onAddClick) {
        super(context);
        this.onAddClick = onAddClick;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopSearchHolder(parent);
    }

    class ShopSearchHolder extends BaseViewHolder<GoodsBean> {

        /**
         * These field initializers run after the BaseViewHolder constructor inflates item_food, so
         * each $() call finds its view in this row.
         */
        View stick_header = $(R.id.stick_header);
        ImageView goodImage = $(R.id.item_recommend_goods_iv);
        MoneyView tvPrice = $(R.id.text_product_price);
        View productStockHint = $(R.id.item_product_stock_hint);
        TextView productRemain = $(R.id.item_product_remain);
        TextView tv_return = $(R.id.item_recommend_goods_return_tv);
        TextView tv_unit = $(R.id.item_recommend_goods_unit);
        TextView tv_menDian = $(R.id.item_recommend_goods_mendian_tv);
        TagTextView tv_name = $(R.id.item_recommend_goods_name_tv);
        AddWidget addWidget = $(R.id.addwidget);
        TextView mBtnGroup = $(R.id.btn_group);
        TextView mBtnChooseOption = $(R.id.btn_choose_option);
        TextView tvNumber = $(R.id.tv_product_num);
        TextView tvOption = $(R.id.tv_option);
        View food_main = $(R.id.food_main);

        public ShopSearchHolder(ViewGroup parent) {
            super(parent, R.layout.item_food);
        }

        @Override
        public void setData(final GoodsBean item) {
            super.setData(item);
            // The header belongs to the shared item_food layout and is always hidden in these
            // search rows.
            stick_header.setVisibility(View.GONE);

            GlideImageHelper.loadImageFromGlide(getContext(), item.getImg(), goodImage);
            //商品价格
            tvPrice.setMoneyText(item.getPrice().toString());
            //多规格时的提示
            tvOption.setText(item.getOption_txt());

            //库存控制
            if (item.getStock() > 0 && item.getStock() < 5) {
                // The low-stock line appears only when 1 to 4 units are left: stock 3 shows the
                // formatted remain text with 3, while 0 or anything from 5 up hides it.
                productRemain.setVisibility(View.VISIBLE);
                productRemain.setText(String.format(getContext().getString(R.string.text_product_remain), item.getStock()));
            } else {
                productRemain.setVisibility(View.GONE);
            }

            // The count badge shows only on goods with options, below.
            tvNumber.setVisibility(View.GONE);
            //库存控制
            if (item.getStock() == 0) {
                // Zero stock dims the image and hides all three purchase controls. Any positive
                // stock clears a filter left from a reused row, then picks one control below.
                productStockHint.setVisibility(View.VISIBLE);
                goodImage.setColorFilter(Color.parseColor("#80ffffff")); // 白色50%透明
                addWidget.setVisibility(View.GONE);
                mBtnGroup.setVisibility(View.GONE);
                mBtnChooseOption.setVisibility(View.GONE);
            } else {
                productStockHint.setVisibility(View.GONE);
                goodImage.clearColorFilter();
                addWidget.setVisibility(View.VISIBLE);

                // Group goods take precedence over options, so with cate_id group the group button
                // shows even if options exist. cate_id and the option list must be non-null here.
                if (item.getCate_id().equals("group") && item.getStock() != 0) {
                    addWidget.setVisibility(View.GONE);
                    mBtnGroup.setVisibility(View.VISIBLE);
                    mBtnChooseOption.setVisibility(View.GONE);
                } else {
                    if (item.getOption().size() > 0 && item.getStock() != 0) {
                        addWidget.setVisibility(View.GONE);
                        mBtnGroup.setVisibility(View.GONE);
                        mBtnChooseOption.setVisibility(View.VISIBLE);

                        //选中规格提示
                        if (item.getSelectCount() > 0) {
                            // The badge shows selectCount as text, for example 2, and stays hidden
                            // at zero.
                            tvNumber.setVisibility(View.VISIBLE);
                            tvNumber.setText(item.getSelectCount() + "");
                        } else {
                            tvNumber.setVisibility(View.GONE);
                        }
                    } else {
                        addWidget.setVisibility(View.VISIBLE);
                        mBtnGroup.setVisibility(View.GONE);
                        mBtnChooseOption.setVisibility(View.GONE);
                    }
                }
            }

            // This is bound on every row even when the widget is hidden, so it always holds the
            // current item and listener.
            addWidget.setData(onAddClick, item);


            // A return period of "0" reads 不支持退货, and any other string, such as "7", becomes 7天退货.
            if (item.getReturn_period().equals("0")) {
                tv_return.setText("不支持退货");
            } else {
                tv_return.setText(item.getReturn_period() + "天退货");
            }
            tv_unit.setText("/" + GoodUnit.getUnit(item.getUnit()));


            //门店价格
            tv_menDian.setPaintFlags(tv_menDian.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
            //sale_price 为0时隐藏
            if (item.getSale_price() != null) {
                // toBigInteger drops the fraction before comparing, so 0 and any price below 1,
                // such as 0.50, hide the store price. Otherwise the price shows after the ￥ sign
                // at full precision.
                if (item.getSale_price().toBigInteger().toString().equals("0")) {
                    tv_menDian.setVisibility(View.GONE);
                } else {
                    tv_menDian.setVisibility(View.VISIBLE);
                    tv_menDian.setText("￥" + item.getSale_price().toString());
                }
            }

            tv_name.setContentAndTag(item.getName(), "");

            food_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), GoodsDetailsActivity.class);
                    intent.putExtra("goods_id", item.getGoods_id());
                    // City and coordinates are read from ShopDetailsActivity's static fields at
                    // tap time, not when the row was bound.
                    intent.putExtra("city", ShopDetailsActivity.city);
                    intent.putExtra("longitude", ShopDetailsActivity.longitude);
                    intent.putExtra("latitude", ShopDetailsActivity.latitude);
                    getContext().startActivity(intent);
                }
            });
            mBtnChooseOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the bound item itself, so a showSearchOption subscriber receives this
                    // row's GoodsBean.
                    EventBus.getDefault().post(item, "showSearchOption");
                }
            });

        }
    }

}

/*
 * Shows a goods list in a RecyclerView, one card per GoodsBean held in the goods list. Callers
 * fill the list with addData and empty it with clear. onCreateViewHolder inflates item_list_goods
 * into a ProductHolder that caches its child views, and onBindViewHolder hands each position to
 * BindProductData. BindProductData writes the stock, return, price, tag, distance and rating text
 * and attaches click handlers. Those handlers open goods, group or shop detail screens, reading
 * city and coordinates from GoodsListActivity's static fields at click time.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevia.common.entity.v3.good.IndexInfosSearchBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.GoodsDetailsActivity;
import com.pelmevia.customer.activitys.home_page.GoodsListActivity;
import com.pelmevia.customer.activitys.home_page.GroupDetailsActivity;
import com.pelmevia.customer.activitys.home_page.ShopDetailsActivity;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.utils.GoodUnit;
import com.pelmevia.customer.utils.TagTextView;
import com.pelmevia.customer.utils.Utils;
import com.pelmevia.customer.views.MoneyView;

import java.util.ArrayList;
import java.util.List;

public class GoodListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Backing list for every position; getItemCount and BindProductData index straight into it, so
     * a position is always an index here.
     */
    List<IndexInfosSearchBean.GoodsBean> goods=new ArrayList<>();
    public GoodListAdapter(Context context) {
     this.context=context;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored and each holder created is a
        // ProductHolder.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_goods,parent,false);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The check only guards the cast, since onCreateViewHolder creates nothing but
        // ProductHolder.
        if (holder instanceof ProductHolder) {
            BindProductData((ProductHolder) holder, position);
        }

    }

    @Override
    public int getItemCount() {
        return goods.size();
    }


    /**
     * Appends after the existing items, so successive pages keep earlier results; when
     * Utils.isNotEmpty rejects the list nothing is added. Neither this method nor clear notifies
     * observers, so the RecyclerView shows the change only after a notify call.
     */
    public void addData(List<IndexInfosSearchBean.GoodsBean> list){
        if (Utils.isNotEmpty(list))
            {
                goods.addAll(list);

            }
    }

    public void clear() {
        goods.clear();
    }


    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row only sets
     * values.
     */
    class ProductHolder extends RecyclerView.ViewHolder {
        ImageView goodImage;
        TagTextView tv_name;
        TextView tv_return;
        TextView tv_unit;
        TextView tv_menDian;
        TextView tv_distance;
        TextView tv_clicks;
        TextView tv_evaluate;
        TextView tv_special;
        RelativeLayout productLayout;
        TextView tv_store;
        TextView tv_address;
        TextView btn_store;
        MoneyView text_product_price;
        TextView tv_mendian_title;

        TextView item_product_address;
        View productStockHint;
        TextView productRemain;
        TextView sales_volume;

        public ProductHolder(View itemView) {
            super(itemView);
            goodImage = (ImageView) itemView.findViewById(R.id.item_recommend_goods_iv);
            tv_name = (TagTextView) itemView.findViewById(R.id.item_recommend_goods_name_tv);
            tv_return = (TextView) itemView.findViewById(R.id.item_recommend_goods_return_tv);
            tv_unit = (TextView) itemView.findViewById(R.id.item_recommend_goods_unit);
            tv_menDian = (TextView) itemView.findViewById(R.id.item_recommend_goods_mendian_tv);
            tv_distance = (TextView) itemView.findViewById(R.id.item_recommend_goods_juli_tv);
            tv_clicks = (TextView) itemView.findViewById(R.id.item_recommend_goods_pingjia_tv);
            tv_evaluate = (TextView) itemView.findViewById(R.id.item_recommend_goods_haoping_tv);
            tv_special = (TextView) itemView.findViewById(R.id.item_recommend_goods_youhui_tv);
            productLayout = (RelativeLayout) itemView.findViewById(R.id.item_product_layout);
            tv_store = (TextView) itemView.findViewById(R.id.item_product_store);
            tv_address = (TextView) itemView.findViewById(R.id.item_product_address);
            btn_store = (TextView) itemView.findViewById(R.id.item_product_store_btn);
            text_product_price = (MoneyView) itemView.findViewById(R.id.text_product_price);
            tv_mendian_title = (TextView) itemView.findViewById(R.id.tv_mendian_title);
            // This resolves the same id as tv_address, so both fields refer to one TextView;
            // binding writes the address through this field.
            item_product_address= (TextView) itemView.findViewById(R.id.item_product_address);
            productStockHint = itemView.findViewById(R.id.item_product_stock_hint);
            productRemain = (TextView) itemView.findViewById(R.id.item_product_remain);
            sales_volume = (TextView) itemView.findViewById(R.id.item_recommend_goods_sales_volume_tv);

        }
    }
    /**
     * 商品信息
     * @param holder
     * @param listPosition
     */
    private void BindProductData(ProductHolder holder, int listPosition) {
        // The product is final because the click listeners below capture it; each bind replaces
        // those listeners, so a recycled row opens the product it currently shows.
        final IndexInfosSearchBean.GoodsBean product = goods.get(listPosition);
        GlideImageHelper.loadImageFromGlide(context, product.getImg(), holder.goodImage);

        // 显示剩余库存数量，当库存数量大于0且小于5时，显示剩余数量；
        if (product.getStock() > 0 && product.getStock()<5) {
            holder.productRemain.setVisibility(View.VISIBLE);
            holder.productRemain.setText(String.format(context.getString(R.string.text_product_remain), product.getStock()));
        } else {
            holder.productRemain.setVisibility(View.GONE);
        }

        // 当库存数量为0时，商品封面添加白色半透明效果，并显示所有无货蒙层；
        if (product.getStock() == 0) {
            holder.productStockHint.setVisibility(View.VISIBLE);
            holder.goodImage.setColorFilter(Color.parseColor("#80ffffff"));
        } else {
            holder.productStockHint.setVisibility(View.GONE);
            holder.goodImage.clearColorFilter();
        }
        // return_period is compared as a string: "0" shows that returns are not supported, while
        // "7" shows 7 followed by the days-return text.
        if (product.getReturn_period().equals("0")) {//无退货
            holder.tv_return.setText("不支持退货");
        } else {
            holder.tv_return.setText(product.getReturn_period()+ "天退货");
        }
        holder.text_product_price.setMoneyText(product.getSale_price());
        holder.tv_unit.setText("/" + GoodUnit.getUnit(product.getUnit()));
        // OR-ing the strike-through flag can be repeated on a recycled row, because the flag is
        // only added and never toggled off.
        holder.tv_menDian.setPaintFlags(holder.tv_menDian.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
        // A price of "0" hides both the store price and its title; any other string is shown with
        // a yuan sign, and both views are made visible again for recycled rows.
        if (product.getPrice().equals("0")) {//无门店价
            holder.tv_menDian.setVisibility(View.GONE);
            holder.tv_mendian_title.setVisibility(View.GONE);
        } else {
            holder.tv_menDian.setVisibility(View.VISIBLE);
            holder.tv_mendian_title.setVisibility(View.VISIBLE);
            holder.tv_menDian.setText("￥" + product.getPrice());
        }
        // The name text is brand, name and model joined by spaces; group, grab and promotion add a
        // string tag with its own drawable, and any other type passes an empty tag.
        if (product.getType().equals("group")) {
            holder.tv_name.setContentAndTag(product.getBrand() + " " + product.getName() + " " + product.getModel(), context.getString(R.string.text_team_order),
                    R.drawable.drawable_product_team_order);
        } else if (product.getType().equals("grab")) {
            holder.tv_name.setContentAndTag(product.getBrand() + " " + product.getName() + " " + product.getModel(), context.getString(R.string.text_panic_buying),
                    R.drawable.drawable_product_panic_buying);
        } else if (product.getType().equals("promotion")) {
            holder.tv_name.setContentAndTag(product.getBrand() + " " + product.getName() + " " + product.getModel(), context.getString(R.string.text_team_promotion),
                    R.drawable.drawable_product_promotion);
        } else {
            holder.tv_name.setContentAndTag(product.getBrand() + " " + product.getName() + " " + product.getModel(), "");
        }

        // Distance is a numeric string parsed for each comparison, so text that is not a number
        // makes Float.parseFloat throw. Example: "0.005" shows as <0.005km, "150000" as >150000km,
        // "3.2" as 3.2km; the sign is added to the original text, not to a clamped value.
        if (Float.parseFloat(product.getDistance()) <= 0.01) {
            holder.tv_distance.setText("<" + product.getDistance() + "km");
        } else if (Float.parseFloat(product.getDistance()) > 100000) {
            holder.tv_distance.setText(">" + product.getDistance() + "km");
        } else {
            holder.tv_distance.setText(product.getDistance() + "km");
        }
        holder.tv_clicks.setText("点击量:" + product.getClicks());
        holder.tv_store.setText(product.getShop_name());
        // A null or empty good-rating string is shown as 100%.
        if (TextUtils.isEmpty(product.getEvaluate_good())) {
            holder.tv_evaluate.setText("好评率:" + "100%");
        } else {
            holder.tv_evaluate.setText("好评率:" +product.getEvaluate_good());
        }
        // Both views are made visible first so that a row recycled from a hidden state is reset;
        // tv_special is then hidden only when the sales text is null or empty.
        holder.tv_evaluate.setVisibility(View.VISIBLE);
        holder.tv_special.setVisibility(View.VISIBLE);
        if (product.getSales_text() == null || product.getSales_text().equals("")) {
            holder.tv_special.setVisibility(View.GONE);
        }
        holder.tv_special.setText(product.getSales_text());
        holder.item_product_address.setText(product.getAddress());
        /**
         商品详情
         **/
        holder.productLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!product.getType().equals("group")) {
                    context.startActivity(new Intent(context, GoodsDetailsActivity.class)
                            .putExtra("city", GoodsListActivity.city)
                            .putExtra("longitude", GoodsListActivity.longitude)
                            .putExtra("latitude", GoodsListActivity.latitude)
                            .putExtra("goods_id", product.getGoods_id()));
                } else {
                    context.startActivity(new Intent(context, GroupDetailsActivity.class)
                            .putExtra("user_group_id", product.getGoods_id())
                            .putExtra("from","BusinessFragment")
                            .putExtra("longitude", GoodsListActivity.longitude)
                            .putExtra("latitude", GoodsListActivity.latitude));
                }
            }
        });

        // The store button and the store name below both open ShopDetailsActivity for this
        // product's shop_id with the same extras.
        holder.btn_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ShopDetailsActivity.class)
                        .putExtra("city", GoodsListActivity.city)
                        .putExtra("shop_id", product.getShop_id())
                        .putExtra("longitude", GoodsListActivity.longitude)
                        .putExtra("latitude", GoodsListActivity.latitude));
            }
        });

        holder.tv_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ShopDetailsActivity.class)
                        .putExtra("city", GoodsListActivity.city)
                        .putExtra("shop_id", product.getShop_id())
                        .putExtra("longitude", GoodsListActivity.longitude)
                        .putExtra("latitude", GoodsListActivity.latitude));
            }
        });
        holder.sales_volume.setText("销量:"+product.getSales_volume());

    }
}

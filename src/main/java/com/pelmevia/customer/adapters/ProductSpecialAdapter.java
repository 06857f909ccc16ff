/*
 * Binds promotional product records into list rows and turns taps on a row into navigation. The
 * adapter keeps the city and coordinates it was built with and passes them as extras to each
 * details screen it opens. Each call to setData first fills the row's image, stock hints, prices,
 * tag and distance text from the bean. It then installs three click listeners that capture that
 * bean. Holders are reused for other records, so every visibility or color filter that one branch
 * changes is set back in the other branch.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pelmevia.common.entity.v3.activity.ProductActivityBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.GoodsDetailsActivity;
import com.pelmevia.customer.activitys.home_page.GroupDetailsActivity;
import com.pelmevia.customer.activitys.home_page.ShopDetailsActivity;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.utils.GoodUnit;
import com.pelmevia.customer.utils.TagTextView;
import com.pelmevia.customer.views.MoneyView;

public class ProductSpecialAdapter extends RecyclerArrayAdapter<ProductActivityBean> {

    private Context context;
    private String city;
    private String latitude;
    private String longitude;

    /**
     * The arguments arrive as city, longitude, latitude, which is not the order the fields are
     * declared in, so callers must pass longitude before latitude.
     */
    public ProductSpecialAdapter(Context context, String city, String longitude, String latitude) {
        super(context);
        this.context = context;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, built from the special-list goods layout.
        return new ProductSpecialHolder(parent);
    }

    /**
     * Looks its views up once in the constructor. setData rebinds them for each record, so a view
     * keeps the previous record's state unless it is set again.
     */
    class ProductSpecialHolder extends BaseViewHolder<ProductActivityBean> {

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

        public ProductSpecialHolder(ViewGroup itemView) {
            super(itemView, R.layout.item_special_list_goods);

            goodImage = $(R.id.item_recommend_goods_iv);
            tv_name = $(R.id.item_recommend_goods_name_tv);
            tv_return = $(R.id.item_recommend_goods_return_tv);
            tv_unit = $(R.id.item_recommend_goods_unit);
            tv_menDian = $(R.id.item_recommend_goods_mendian_tv);
            tv_distance = $(R.id.item_recommend_goods_juli_tv);
            tv_clicks = $(R.id.item_recommend_goods_pingjia_tv);
            tv_evaluate = $(R.id.item_recommend_goods_haoping_tv);
            tv_special = $(R.id.item_recommend_goods_youhui_tv);
            productLayout = $(R.id.item_product_layout);

            tv_store = $(R.id.item_product_store);
            tv_address = $(R.id.item_product_address);
            btn_store = $(R.id.item_product_store_btn);
            text_product_price = $(R.id.text_product_price);
            tv_mendian_title = $(R.id.tv_mendian_title);
            item_product_address = $(R.id.item_product_address);
            productStockHint = $(R.id.item_product_stock_hint);
            productRemain = $(R.id.item_product_remain);

        }

        @Override
        public void setData(final ProductActivityBean item) {
            super.setData(item);

            GlideImageHelper.loadImageFromGlide(context, item.getImg(), goodImage);

            // Stock from 1 to 4 shows the remaining-count text; for example, stock 3 fills the
            // format string with 3. Stock of 0, 5 or more, or a negative value hides it.
            if (item.getStock() > 0 && item.getStock() < 5) {
                productRemain.setVisibility(View.VISIBLE);
                productRemain.setText(String.format(getContext().getString(R.string.text_product_remain), item.getStock()));
            } else {
                productRemain.setVisibility(View.GONE);
            }

            // Only stock of exactly 0 shows the sold-out hint and lays a half-transparent white
            // filter over the image. Otherwise the filter is cleared, so a reused row does not
            // stay faded.
            if (item.getStock() == 0) {
                productStockHint.setVisibility(View.VISIBLE);
                goodImage.setColorFilter(Color.parseColor("#80ffffff"));
            } else {
                productStockHint.setVisibility(View.GONE);
                goodImage.clearColorFilter();
            }

            // A period of "7" gives "7天退货". Only the exact string "0" gives the no-returns text,
            // and a null period throws on this equals call.
            if (item.getReturn_period().equals("0")) {
                tv_return.setText("不支持退货");
            } else {
                tv_return.setText(item.getReturn_period() + "天退货");
            }

            text_product_price.setMoneyText(item.getSale_price());

            tv_unit.setText("/" + GoodUnit.getUnit(item.getUnit()));
            //添加那条横线
            tv_menDian.setPaintFlags(tv_menDian.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // A price of "0" hides both the crossed-out price and its title. Any other value shows
            // them again with "￥" in front, which is needed because a reused row may have hidden
            // them.
            if (item.getPrice().equals("0")) {
                tv_menDian.setVisibility(View.GONE);
                tv_mendian_title.setVisibility(View.GONE);
            } else {
                tv_menDian.setVisibility(View.VISIBLE);
                tv_mendian_title.setVisibility(View.VISIBLE);
                tv_menDian.setText("￥" + item.getPrice());
            }
            //判断活动类型后在标题前添加标识
            if (item.getType().equals("group")) {
                //团购商品
                tv_name.setContentAndTag(item.getName(), getContext().getString(R.string.text_team_order), R.drawable.drawable_product_team_order);
            } else if (item.getType().equals("grab")) {
                //抢购商品
                tv_name.setContentAndTag(item.getName(), getContext().getString(R.string.text_panic_buying), R.drawable.drawable_product_panic_buying);
            } else if (item.getType().equals("promotion")) {
                //特卖商品
                tv_name.setContentAndTag(item.getName(), getContext().getString(R.string.text_team_promotion), R.drawable.drawable_product_promotion);
            } else {
                // Any other type, including an unknown or empty one, gets the name with an empty
                // tag.
                tv_name.setContentAndTag(item.getName(), "");
            }

            //设置距离：小于等于0.01时加"<"，大于100000时加">"
            if (Float.parseFloat(item.getDistance()) <= 0.01) {
                // The distance string is shown as received, with only a prefix added. "0.005"
                // gives "<0.005km", "0.01" also gets "<", "2.3" gives "2.3km" and "150000" gives
                // ">150000km". Text that parseFloat cannot read throws before anything is shown.
                tv_distance.setText("<" + item.getDistance() + "km");
            } else if (Float.parseFloat(item.getDistance()) > 100000) {
                tv_distance.setText(">" + item.getDistance() + "km");
            } else {
                tv_distance.setText(item.getDistance() + "km");
            }
            tv_clicks.setText("点击量:" + item.getClicks());

            tv_store.setText(item.getShop_name());
            // An empty or null good-rate shows "好评率:100%". A present value is appended exactly as
            // given, with no "%" added here.
            if (TextUtils.isEmpty(item.getEvaluate_good())) {
                tv_evaluate.setText("好评率:" + 100 + "%");
            } else {
                tv_evaluate.setText("好评率:" + item.getEvaluate_good());
            }

            // Both views are made visible first because a reused row may have hidden them.
            // tv_special is hidden again only when the sales text is null or empty, and its text
            // is set either way.
            tv_evaluate.setVisibility(View.VISIBLE);
            tv_special.setVisibility(View.VISIBLE);

            if (item.getSales_text() == null || item.getSales_text().equals("")) {
                tv_special.setVisibility(View.GONE);
            }
            tv_special.setText(item.getSales_text());
            item_product_address.setText(item.getAddress());

            //点击跳转到商品详情或团购详情页面
            productLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every type except "group" opens the goods details screen with the city. A
                    // group item opens the group details screen, passing its goods id as
                    // user_group_id and a fixed source value, and it sends no city.
                    if (!item.getType().equals("group")) {
                        getContext().startActivity(new Intent(getContext(), GoodsDetailsActivity.class)
                                .putExtra("city", city)
                                .putExtra("longitude", longitude)
                                .putExtra("latitude", latitude)
                                .putExtra("goods_id", item.getGoods_id()));
                    } else {
                        getContext().startActivity(new Intent(getContext(), GroupDetailsActivity.class)
                                .putExtra("user_group_id", item.getGoods_id())
                                .putExtra("from", "BusinessFragment")
                                .putExtra("longitude", longitude)
                                .putExtra("latitude", latitude));
                    }
                }
            });


            // The store button and the store name both open the same shop details screen for this
            // item's shop, with the stored city and coordinates.
            btn_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(new Intent(getContext(), ShopDetailsActivity.class)
                            .putExtra("city", city)
                            .putExtra("shop_id", item.getShop_id())
                            .putExtra("longitude", longitude)
                            .putExtra("latitude", latitude));
                }
            });

            // This is the same navigation as the store button, so tapping the shop name works too.
            tv_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(new Intent(getContext(), ShopDetailsActivity.class)
                            .putExtra("city", city)
                            .putExtra("shop_id", item.getShop_id())
                            .putExtra("longitude", longitude)
                            .putExtra("latitude", latitude));
                }
            });
        }
    }

}

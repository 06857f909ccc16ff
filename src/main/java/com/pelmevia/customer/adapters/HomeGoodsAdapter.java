/*
 * Binds HomeGoods entries into product cards. It sizes a square image area from the screen width,
 * then fills in the name, price, unit, stock hints, promotion text, distance, rating and sales
 * count. Stock and distance arrive as strings and are parsed on every bind, so a value that is not
 * a number throws NumberFormatException while the row is bound. Tapping a card opens group details
 * for type "group" and goods details for any other type. The location extras are read from
 * HomePageCityFragment's static fields.
 */
package com.pelmevia.customer.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmevia.common.entity.v3.home.HomeGoods;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.GoodsDetailsActivity;
import com.pelmevia.customer.activitys.home_page.GroupDetailsActivity;
import com.pelmevia.customer.fragments.HomePageCityFragment;
import com.pelmevia.customer.utils.DensityUtil;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.utils.GoodUnit;
import com.pelmevia.customer.utils.TagTextView;

import java.util.List;

public class HomeGoodsAdapter extends BaseQuickAdapter<HomeGoods,BaseViewHolder>{
    /**
     * Screen width in pixels, used to work out the card's image size.
     */
    private int screenWidth;

    public HomeGoodsAdapter(@Nullable List<HomeGoods> data, int screenWidth) {
        super(R.layout.item_home_list_product, data);
        this.screenWidth = screenWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeGoods item) {
        ImageView image = helper.getView(R.id.item_recommend_goods_iv);
        TagTextView itemProductName = helper.getView(R.id.item_product_name);
        TextView priceTag = helper.getView(R.id.text_product_price);
        TextView itemRecommendGoodsUnit = helper.getView(R.id.item_recommend_goods_unit);
        View itemProductStockHintCover = helper.getView(R.id.item_product_stock_hint);
        View itemProductStockHint = helper.getView(R.id.item_product_stock_hint);
        TextView itemProductRemain = helper.getView(R.id.item_product_remain);
        TextView rebate_price_tag = helper.getView(R.id.item_recommend_goods_youhui_tv);//优惠
        TextView tv_evaluate_good = helper.getView(R.id.item_recommend_goods_haoping_tv);//好评率
        TextView tv_distance = helper.getView(R.id.item_recommend_goods_juli_tv);//距离
        TextView multiSpec = helper.getView(R.id.tv_option);
        View gride_child = helper.getView(R.id.item_product_layout);
        View saleLayout = helper.getView(R.id.sale_layout);
        TextView item_recommend_goods_sales_volume_tv = helper.getView(R.id.item_recommend_goods_sales_volume_tv);//销量
        item_recommend_goods_sales_volume_tv.setText("已售" + item.getSales_volume());
        int space = 10;
        // Half of the screen width after 10dp is taken off. For example, with a width of 1080 and
        // dip2px returning 30 for 10, width is (1080-30)/2 = 525.
        int width = ((screenWidth - DensityUtil.dip2px(mContext, space)) / 2);
        // The image area is 7dp smaller than the half width on each axis, so it stays square.
        // Continuing the example, if dip2px returns 21 for 7, w = h = 504.
        int w = width - DensityUtil.dip2px(mContext, 7);
        int h = width - DensityUtil.dip2px(mContext, 7);

        View image_layout = helper.getView(R.id.image_layout);
        // The gravity is CENTER, so the smaller image area is centred in its cell.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h,Gravity.CENTER);
        image_layout.setLayoutParams(params);
        GlideImageHelper.loadImageFromGlide(mContext, item.getImg(), image);
        // The name, brand and model are joined with single spaces. An empty tag is passed.
        itemProductName.setContentAndTag(item.getBrand() + " " + item.getName()+ " "+item.getModel(), "");
        priceTag.setText("￥" + item.getSale_price());
        // A null unit clears the text, so a recycled card does not keep the previous item's unit.
        if (item.getUnit() != null) {
            itemRecommendGoodsUnit.setText("/" + GoodUnit.getUnit(item.getUnit()));
        } else {
            itemRecommendGoodsUnit.setText("");
        }
        // Only stock from 1 to 4 shows the remaining-count hint. For example, "3" is formatted
        // into text_product_remain, and "5" or more hides the hint.
        if (Integer.parseInt(item.getStock()) > 0 && Integer.parseInt(item.getStock()) < 5) {
            itemProductRemain.setVisibility(View.VISIBLE);
            itemProductRemain.setText(String.format(mContext.getResources().getString(R.string.text_product_remain), Integer.parseInt(item.getStock())));
        } else {
            itemProductRemain.setVisibility(View.GONE);
        }
        // A stock of zero shows the sold-out hint and washes the image with half-transparent
        // white. clearColorFilter in the other branch removes the wash left on a recycled view.
        if (Integer.parseInt(item.getStock()) == 0) {
            itemProductStockHint.setVisibility(View.VISIBLE);
            image.setColorFilter(Color.parseColor("#80ffffff"));
        } else {
            itemProductStockHint.setVisibility(View.GONE);
            image.clearColorFilter();
        }
        // A null or empty sales text hides both the promotion tag and the sale layout. Any other
        // value shows both.
        if (item.getSales_text() == null || item.getSales_text().equals("")) {
            rebate_price_tag.setVisibility(View.GONE);
            saleLayout.setVisibility(View.GONE);
        } else {
            rebate_price_tag.setVisibility(View.VISIBLE);
            saleLayout.setVisibility(View.VISIBLE);
        }
        multiSpec.setText(item.getKeywords());
        rebate_price_tag.setText(item.getSales_text());
        // The raw distance string is shown unchanged, with only a prefix added. For example,
        // "0.005" becomes "<0.005km", "200000" becomes ">200000km" and "3.2" becomes "3.2km".
        if (Float.parseFloat(item.getDistance()) <= 0.01) {
            tv_distance.setText("<" + item.getDistance() + "km");
        } else if (Float.parseFloat(item.getDistance()) > 100000) {
            tv_distance.setText(">" + item.getDistance() + "km");
        } else {
            tv_distance.setText(item.getDistance() + "km");
        }
        String evaluate_good = item.getEvaluate_good();
        // A missing or empty rating is shown as 100%.
        if (TextUtils.isEmpty(evaluate_good)) {
            tv_evaluate_good.setText("好评100%");
        } else {
            tv_evaluate_good.setText("好评" + evaluate_good);
        }
        gride_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type must not be null. A group card passes goods_id as user_group_id, along with
                // the fixed source "BusinessFragment".
                if (!item.getType().equals("group")) {
                    mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                            .putExtra("city", HomePageCityFragment.city)
                            .putExtra("longitude", HomePageCityFragment.longitude)
                            .putExtra("latitude", HomePageCityFragment.latitude)
                            .putExtra("goods_id", item.getGoods_id()));
                } else {
                    mContext.startActivity(new Intent(mContext, GroupDetailsActivity.class)
                            .putExtra("user_group_id", item.getGoods_id())
                            .putExtra("from", "BusinessFragment")
                            .putExtra("longitude", HomePageCityFragment.longitude)
                            .putExtra("latitude", HomePageCityFragment.latitude));
                }
            }
        });
    }
}

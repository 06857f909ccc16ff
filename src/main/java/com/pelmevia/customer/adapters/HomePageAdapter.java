/*
 * Binds home-page goods into two-column product cards. Each card's outer margin depends on whether
 * its layout position is even or odd. The image and the stock hint are both sized as squares taken
 * from the screen width minus a fixed pixel offset. Stock is compared as a number, so no parsing
 * is needed. Distance is still parsed from a string, and a value that is not a number throws while
 * the row is bound. Tapping a card chooses between group details and goods details by the item's
 * type.
 */
package com.pelmevia.customer.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmevia.common.entity.v3.home.IndexInfoBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.GoodsDetailsActivity;
import com.pelmevia.customer.activitys.home_page.GroupDetailsActivity;
import com.pelmevia.customer.fragments.HomePageCityFragment;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.utils.GoodUnit;
import com.pelmevia.customer.utils.TagTextView;
import com.pelmevia.customer.views.MoneyView;

import java.util.List;

/**
 * Same item layout as HomeGoodsAdapter, but bound from IndexInfoBean.GoodsBean. Stock here is
 * numeric, and location comes from HomePageCityFragment.
 */
public class HomePageAdapter extends BaseQuickAdapter<IndexInfoBean.GoodsBean, BaseViewHolder> {
    /**
     * Screen width in pixels, set from the constructor's width parameter.
     */
    private int screenWidth;


    public HomePageAdapter(@Nullable List<IndexInfoBean.GoodsBean> data, int width) {
        super(R.layout.item_home_list_product, data);
        screenWidth = width;
    }

    @Override
    protected void convert(BaseViewHolder helper, final IndexInfoBean.GoodsBean item) {
        ImageView image = helper.getView(R.id.item_recommend_goods_iv);
        TagTextView itemProductName = helper.getView(R.id.item_product_name);
        MoneyView priceTag = helper.getView(R.id.text_product_price);
        TextView itemRecommendGoodsUnit = helper.getView(R.id.item_recommend_goods_unit);
        LinearLayout ll_line = helper.getView(R.id.main_product);
        View itemProductStockHintCover = helper.getView(R.id.item_product_stock_hint);
        View itemProductStockHint = helper.getView(R.id.item_product_stock_hint);
        TextView itemProductRemain = helper.getView(R.id.item_product_remain);
        TextView rebate_price_tag = helper.getView(R.id.item_recommend_goods_youhui_tv);//优惠
        TextView tv_evaluate_good = helper.getView(R.id.item_recommend_goods_haoping_tv);//好评率
        TextView tv_distance = helper.getView(R.id.item_recommend_goods_juli_tv);//距离
        TextView multiSpec = helper.getView(R.id.tv_option);
        View gride_child = helper.getView(R.id.item_product_layout);
        TextView item_recommend_goods_sales_volume_tv = helper.getView(R.id.item_recommend_goods_sales_volume_tv);//销量
        // The sales label is always written as zero. The item's own data is not read for it.
        item_recommend_goods_sales_volume_tv.setText("销量:" + 0);

        // New parameters are built on every bind, so the margin set for the previous item bound to
        // this view does not carry over.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Even layout positions get a 20px right margin and odd positions a 20px left margin. For
        // example, position 4 has its margin on the right and position 5 on the left, which leaves
        // a gap between the two columns.
        switch (helper.getLayoutPosition() % 2) {
            case 0:
                params.setMargins(0, 0, 20, 0);
                ll_line.setLayoutParams(params);
                break;
            case 1:
                params.setMargins(20, 0, 0, 0);
                ll_line.setLayoutParams(params);
                break;
        }

        // Both the image and the stock hint are made squares of screenWidth/2 - 90 pixels. For
        // example, a width of 1080 gives 450 by 450.
        image.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 2 - 90, screenWidth / 2 - 90));
        itemProductStockHint.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 2 - 90, screenWidth / 2 - 90));
        GlideImageHelper.loadImageFromGlide(mContext, item.getImg(), image);
        itemProductName.setContentAndTag(item.getBrand() + " " + item.getName()+ " "+item.getModel(), "");
        priceTag.setMoneyText(item.getSale_price());
        if (item.getUnit() != null) {
            itemRecommendGoodsUnit.setText("/" + GoodUnit.getUnit(item.getUnit()));
        } else {
            itemRecommendGoodsUnit.setText("");
        }
        // Only stock from 1 to 4 shows the remaining count, which is passed straight into the
        // text_product_remain format.
        if (item.getStock() > 0 && item.getStock() < 5) {
            itemProductRemain.setVisibility(View.VISIBLE);
            itemProductRemain.setText(String.format(mContext.getResources().getString(R.string.text_product_remain), item.getStock()));
        } else {
            itemProductRemain.setVisibility(View.GONE);
        }
        // A stock of zero shows the sold-out cover and a half-transparent white wash. Any other
        // stock hides the cover and clears the filter left on a recycled view.
        if (item.getStock() == 0) {
            itemProductStockHintCover.setVisibility(View.VISIBLE);
            image.setColorFilter(Color.parseColor("#80ffffff"));
        } else {
            itemProductStockHintCover.setVisibility(View.GONE);
            image.clearColorFilter();
        }
        // Only the promotion tag is toggled here. A null or empty sales text hides it.
        if (item.getSales_text() == null || item.getSales_text().equals("")) {
            rebate_price_tag.setVisibility(View.GONE);
        } else {
            rebate_price_tag.setVisibility(View.VISIBLE);
        }
        multiSpec.setText(item.getKeywords());
        rebate_price_tag.setText(item.getSales_text());
        // Only a prefix is added and the raw string is kept. For example, "0.01" becomes
        // "<0.01km", and any value above 100000 gets ">".
        if (Float.parseFloat(item.getDistance()) <= 0.01) {
            tv_distance.setText("<" + item.getDistance() + "km");
        } else if (Float.parseFloat(item.getDistance()) > 100000) {
            tv_distance.setText(">" + item.getDistance() + "km");
        } else {
            tv_distance.setText(item.getDistance() + "km");
        }
        String evaluate_good = item.getEvaluate_good();
        // A missing or empty rating is shown as "好评率:100%".
        if (TextUtils.isEmpty(evaluate_good)) {
            tv_evaluate_good.setText("好评率:100%");
        } else {
            tv_evaluate_good.setText("好评率:" + evaluate_good);
        }
        gride_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type must not be null. "group" opens the group page with goods_id as
                // user_group_id. Anything else opens goods details. Location is read from
                // HomePageCityFragment's statics at click time.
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

/*
 * Binds each ShareBean of a shared-goods list into an item_share_libray row showing name, price,
 * image, keywords, validity, shop, share earnings and unit. Status 1 counts as on sale and enables
 * a re-share button, and any other status greys the row out. Delete and re-share post DeleteResult
 * events on the default EventBus under the tags deleteShareList and addAgainShare, carrying the
 * goods id and the row's current position. A tap on the row body opens GoodsDetailsActivity for
 * that goods id.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pelmevia.common.entity.v3.mine.DeleteResult;
import com.pelmevia.common.entity.v3.mine.ShareBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.GoodsDetailsActivity;
import com.pelmevia.customer.fragments.HomePageCityFragment;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.utils.GoodUnit;
import com.pelmevia.customer.views.MoneyView;

import org.simple.eventbus.EventBus;

/**
 * @Description: 分享列表Adapter
 * @Package com.pelmevia.customer.adapters
 */

public class ShareLibraryAdapter extends RecyclerArrayAdapter<ShareBean> {

    public ShareLibraryAdapter(Context context) {
        super(context);
    }

    /**
     * Every row uses one holder type, so viewType is ignored.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareLibraryHolder(parent);
    }

    /**
     * The $() lookups in these field initializers run after the BaseViewHolder constructor has
     * inflated item_share_libray, so each view is found in this row's own layout.
     */
    class ShareLibraryHolder extends BaseViewHolder<ShareBean> {
        TextView tv_time = (TextView) $(R.id.tv_time);
        TextView tv_light = (TextView) $(R.id.tv_light);
        TextView product_light = (TextView) $(R.id.product_light);
        TextView product_name = (TextView) $(R.id.product_name);
        TextView tv_old_price = (TextView) $(R.id.tv_old_price);
        TextView tv_address = (TextView) $(R.id.tv_address);
        TextView tv_share_price = (TextView) $(R.id.tv_share_price);
        TextView tv_coupon_content = (TextView) $(R.id.tv_coupon_content);
        MoneyView text_product_price = $(R.id.text_product_price);
        ImageView product_image = (ImageView) $(R.id.product_image);
        TextView tv_share_btn = (TextView) $(R.id.tv_share_btn);
        View validate_bg = $(R.id.validate_bg);
        TextView tv_coupon_title = (TextView) $(R.id.tv_coupon_title);
        Button btnDelete = (Button) $(R.id.btnDelete);
        View item_main = $(R.id.item_main);
        TextView tv_product_unit = (TextView) $(R.id.tv_product_unit);

        public ShareLibraryHolder(ViewGroup parent) {
            super(parent, R.layout.item_share_libray);
        }

        /**
         * Every view and listener is set on each bind because holders are reused across items. The
         * listeners capture the final data argument, so a recycled row acts on the item it
         * currently shows.
         */
        @Override
        public void setData(final ShareBean data) {
            super.setData(data);

            //商品名称
            product_name.setText(data.getName());
            //商品价格
            text_product_price.setMoneyText(data.getPrice());
            //商品大图
            GlideImageHelper.loadImageFromGlide(getContext(), data.getImg(), product_image);
            //领券关键字
            product_light.setText(data.getGoods_keywords());
            //有效期至
            tv_time.setText("有效期至：" + data.getValidity());
            //商户名称
            tv_address.setText(data.getShop_name());
            //分享赚
            tv_share_price.setText(data.getShare_money() + "元");
            //商品单位
            tv_product_unit.setText("/" + GoodUnit.getUnit(data.getUnit()));

            // getTxt() is called on sales_txt directly, so both must be non-null. A non-empty text
            // shows the coupon content; an empty one hides both coupon views, though the title's
            // visibility is set again just below from is_coupon.
            if (!data.getSales_txt().getTxt().equals("")) {
                tv_coupon_content.setText(data.getSales_txt().getTxt());
                tv_coupon_content.setVisibility(View.VISIBLE);
            } else {
                tv_coupon_title.setVisibility(View.GONE);
                tv_coupon_content.setVisibility(View.GONE);
            }

            // This runs after the sales-text check, so is_coupon == 1 shows the title even when
            // the content was hidden; any other value hides it.
            if (data.getIs_coupon() == 1) {
                tv_coupon_title.setVisibility(View.VISIBLE);
            } else {
                tv_coupon_title.setVisibility(View.GONE);
            }

            tv_light.setText(data.getKeywords());

            //商品是否下架
            if (data.getStatus() != 1) {
                // Any status other than 1, such as 0 or 2, is treated as off the shelf: the
                // overlay shows, the button reads 商品已下架 and is disabled with the gray background,
                // and status 1 reverses each of these settings in the else branch.
                validate_bg.setVisibility(View.VISIBLE);
                tv_share_btn.setText("商品已下架");
                tv_share_btn.setEnabled(false);
                tv_share_price.setClickable(false);
                tv_share_btn.setBackgroundResource(R.drawable.drawable_coupon_share_btn_gray_bg);
            } else {
                validate_bg.setVisibility(View.GONE);
                tv_share_btn.setText("再次分享");
                tv_share_btn.setEnabled(true);
                tv_share_price.setClickable(true);
                tv_share_btn.setBackgroundResource(R.drawable.drawable_coupon_share_btn_bg);
            }

            //删除当前item
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is read at click time, so the posted position is where
                    // the row sits now rather than where it was bound; the keywords field is left
                    // as an empty string for a delete.
                    EventBus.getDefault().post(new DeleteResult(data.getGoods_id(), getAdapterPosition(), ""), "deleteShareList");
                }
            });

            //再次分享
            tv_share_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The payload has the same shape as the delete event, but it is posted under
                    // addAgainShare with the item's keywords filled in.
                    EventBus.getDefault().post(new DeleteResult(data.getGoods_id(), getAdapterPosition(), data.getKeywords()), "addAgainShare");
                }
            });

            //跳到商品详情
            item_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // City and coordinates are read from HomePageCityFragment's static fields when the
                    // row is tapped.
                    getContext().startActivity(new Intent(getContext(), GoodsDetailsActivity.class)
                            .putExtra("city", HomePageCityFragment.city)
                            .putExtra("longitude", HomePageCityFragment.longitude)
                            .putExtra("latitude", HomePageCityFragment.latitude)
                            .putExtra("goods_id", data.getGoods_id()));
                }
            });

        }
    }

}

/*
 * Builds the confirm-order screen as a RecyclerView whose first row is an address header, whose
 * last row is a platform discount and coupon footer, and whose rows between are one card per shop.
 * The header and footer holders are created once in the constructor and returned for every
 * request, so setAddressData and setOrderTotal write straight into their views instead of going
 * through onBindViewHolder. Shop cards are bound from the shopBeans list, which AddData fills and
 * clear empties. Taps open address, product, delivery and coupon activities with Intent extras,
 * and setOrderTotal must run before a delivery tap for orderId to be filled.
 */
package com.pelmevia.customer.adapters.confirm;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevia.common.entity.v3.confirmorder.Address;
import com.pelmevia.common.entity.v3.confirmorder.ConfirmOrderBean;
import com.pelmevia.common.entity.v3.confirmorder.GoodsBean;
import com.pelmevia.common.entity.v3.confirmorder.ShopBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.ConfirmOrderAddressListActivity;
import com.pelmevia.customer.activitys.home_page.ConfirmOrderDeliveryActivity;
import com.pelmevia.customer.activitys.home_page.ConfirmOrderProductActivity;
import com.pelmevia.customer.activitys.home_page.CouponChoseActivity;
import com.pelmevia.customer.utils.DisplayUtil;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.utils.ScreenUtil;
import com.pelmevia.customer.utils.Utils;
import com.pelmevia.customer.views.MoneyView;
import com.pelmevia.customer.views.NoScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder treats any code other than 1
     * and 2 as the footer.
     */
    private static final int VIEW_TYPE_Address = 1;
    public static final int VIEW_TYPE_GOOD_LIST = 2;
    public static final int VIEW_TYPE_Order_Type = 3;



    /**
     * Single header holder shared by every request for position 0; setAddressData fills it,
     * onBindViewHolder never does.
     */
    private AddressHolder addressHolder;
    /**
     * Single footer holder, filled only by setOrderTotal.
     */
    private TotalHolder totalHolder;
    private Context mContext;
    private List<ShopBean> shopBeans = new ArrayList<>();
    /**
     * Order id copied from the last setOrderTotal call and sent with the delivery-method Intent;
     * null until that call.
     */
    private String orderId;


    /**
     * Every tap handler calls mContext.startActivity, so this context is used to launch all the
     * follow-up screens.
     */
    public ConfirmOrderAdapter(Context context) {
        this.mContext = context;
        // Both holders are built eagerly so setAddressData and setOrderTotal can be called before
        // the list is laid out.
        addressHolder = new AddressHolder(View.inflate(mContext,R.layout.item_confirm_order_address, null));
        totalHolder = new TotalHolder(View.inflate(mContext, R.layout.item_confirm_order_total,null));


    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and footer return the same cached holder each time; only shop cards get a freshly
        // inflated view, using parent for layout params without attaching to it.
        if (viewType==VIEW_TYPE_Address){
            return addressHolder;
        }else if (viewType==VIEW_TYPE_GOOD_LIST){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_confirm_order_store,parent,false);
            return new StoreHolder(view);
        }else
            return totalHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only shop cards are bound here; the cached header and footer keep whatever their setters
        // last wrote.
        if (holder instanceof StoreHolder){
            setProductData((StoreHolder) holder, position);

        }

    }

    @Override
    public int getItemCount() {
        // Two extra rows surround the shops: with 3 shops the count is 5, position 0 is the
        // address, positions 1 to 3 are shops and position 4 is the total.
        return shopBeans.size()+2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so with no shops (count 2) position 0 is the address and
        // position 1 the footer.
        if (position ==0)
            return VIEW_TYPE_Address;
        else if (position == getItemCount()-1){
            return VIEW_TYPE_Order_Type;
        } else
            return VIEW_TYPE_GOOD_LIST;
    }


    /**
     * An address counts as present only when its user_address_id is non-null and non-empty;
     * otherwise only the placeholder layout is shown.
     */
    public void setAddressData(final Address address){
        if (address.getUser_address_id()!=null&&!address.getUser_address_id().equals("")){
            addressHolder.layoutAddress.setVisibility(View.VISIBLE);
            addressHolder.layoutNoAddress.setVisibility(View.GONE);
            addressHolder.tvName.setText(address.getConsignee());
            addressHolder.tvPhone.setText(address.getPhone());
            // Joins the street address and number with no separator, skipping either part when
            // empty; both empty leaves nothing after the label.
            String finadAddress = "";
            if (!TextUtils.isEmpty(address.getAddress())){
                finadAddress+=address.getAddress();
            }
            if (!TextUtils.isEmpty(address.getAddre_num())){
                finadAddress+=address.getAddre_num();
            }
            // equals is called on getIs_default(), so that value must not be null.
            if (address.getIs_default().equals("1")){
                addressHolder.tvDefault.setVisibility(View.VISIBLE);
            }else
                addressHolder.tvDefault.setVisibility(View.GONE);
            addressHolder.tvAddress.setText("收货地址："+finadAddress);
        }else {
            addressHolder.layoutAddress.setVisibility(View.GONE);
            addressHolder.layoutNoAddress.setVisibility(View.VISIBLE);
        }
        // Both layouts open the address list; only the filled one passes the current address along
        // as the "address" extra.
        addressHolder.layoutNoAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ConfirmOrderAddressListActivity.class);
                mContext.startActivity(intent);
            }
        });
        addressHolder.layoutAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ConfirmOrderAddressListActivity.class);
                intent.putExtra("address",address);
                mContext.startActivity(intent);
            }
        });
    }


    /**
     * Binds the shop at position - 1, since position 0 is the header; it picks a single-product
     * row or a thumbnail strip by how many goods the shop has, then fills the delivery, coupon,
     * discount, surcharge and message parts both layouts share.
     */
    public void setProductData(final StoreHolder holder, int position){
        final ShopBean shopBean = shopBeans.get(position-1);


        holder.storeName.setText(shopBean.getShop_name());
        // Exactly one good shows the full product row; zero or several goods take the strip
        // branch.
        if (shopBean.getGoods_lists().size()==1){
            holder.itemProductLayout.setVisibility(View.VISIBLE);
            holder.itemProductListLayout.setVisibility(View.GONE);
            GoodsBean bean = shopBean.getGoods_lists().get(0);
            // Square image a quarter of the screen minus 20 px: on a 1080 px screen that is 270 -
            // 20 = 250 px.
            int picWidth = ScreenUtil.getScreenWidth(mContext)/4 - 20;
            holder.productIv.setLayoutParams(new FrameLayout.LayoutParams(picWidth, picWidth));

            GlideImageHelper.loadImageFromGlide(mContext, bean.getImg(), holder.productIv);
            holder.productName.setText(bean.getName());
            holder.productOption.setText(bean.getOption_text());
            holder.productNumber.setText("x" + bean.getNumber());
            holder.productPrice.setMoneyText(bean.getSale_price());
            holder.tvProductTotal.setText("共" + bean.getNumber() + "件商品");
            // Stock is parsed as an int, so a non-numeric string throws NumberFormatException; the
            // out-of-stock hint shows only when it parses to 0.
            if (Integer.parseInt(bean.getStock()) == 0&&Integer.parseInt(bean.getStock())!=-1) {
                holder.stockView.setVisibility(View.VISIBLE);
            }else
                holder.stockView.setVisibility(View.GONE);

        }else {
            holder.itemProductLayout.setVisibility(View.GONE);
            holder.itemProductListLayout.setVisibility(View.VISIBLE);
            int scrWidth = ScreenUtil.getScreenWidth(mContext);
            int margin = DisplayUtil.dip2px(mContext, 10);
            int vMargin= DisplayUtil.dip2px(mContext, 7);
            int hMargin= DisplayUtil.dip2px(mContext, 3);
            // Strip sizing on a 1080 px screen: wpic is 270, the image strip is 810 px wide and
            // 270 high, the more area is 270 px square and each thumbnail is 250 px.
            int wpic = scrWidth / 4;
            LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(wpic * 3, wpic);
            pParams.setMargins(margin, vMargin, 0, vMargin);
            holder.itemLayoutProductImage.setLayoutParams(pParams);
            // A recycled holder still carries the previous shop's thumbnails, so they are cleared
            // before new ones are added.
            holder.itemLayoutProductImage.removeAllViews();
            LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(wpic, wpic);
            moreParams.setMargins(0, vMargin, 0, vMargin);
            holder.itemLayoutMore.setLayoutParams(moreParams);
            int totalNum = 0;
            // Only the first three goods get thumbnails, but every good adds its number to
            // totalNum: numbers 2, 1, 3 and 1 give three images and a total of 7.
            for (int y = 0; y < shopBean.getGoods_lists().size(); y++) {
                //取前三个
                if (y < 3) {
                    View item = View.inflate(mContext, R.layout.item_confirm_order_image, null);
                    ImageView view = item.findViewById(R.id.item_recommend_goods_iv);
                    FrameLayout typeView = item.findViewById(R.id.item_product_stock_hint);

                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(wpic - 20, wpic - 20);
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Thumbnails after the first get a 3 dp left gap.
                    if (y!=0)lp.setMargins(hMargin,0,0,0);
                    if (Integer.parseInt(shopBean.getGoods_lists().get(y).getStock()) == 0&&Integer.parseInt(shopBean.getGoods_lists().get(y).getStock())!=-1) {
                        typeView.setVisibility(View.VISIBLE);
                    }else
                        typeView.setVisibility(View.GONE);

                    view.setLayoutParams(lp);

                    GlideImageHelper.loadImageFromGlide(mContext, shopBean.getGoods_lists().get(y).getImg(), view);
                    holder.itemLayoutProductImage.addView(item);

                }
                // getNumber() goes through Integer.parseInt, so it must hold digits or the bind
                // throws.
                totalNum += Integer.parseInt(shopBean.getGoods_lists().get(y).getNumber());
            }
            holder.tvProductNum.setText("共" + totalNum + "件");
            holder.tvProductTotal.setText("共" + totalNum + "件商品");
            // The strip opens the product list activity with the whole goods list as a
            // Serializable extra, not just the three shown.
            holder.itemProductListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,ConfirmOrderProductActivity.class);
                    intent.putExtra("products",(Serializable) shopBean.getGoods_lists());
                    mContext.startActivity(intent);
                }
            });
        }
        // An empty distribution value shows an out-of-range notice in color_f00006; otherwise the
        // value itself shows in color_31cdaa.
        if (TextUtils.isEmpty(shopBean.getDistribution().getValue())){
            holder.tvMethodDelivery.setText("您的收货地址超出配送距离");
            holder.tvMethodDelivery.setTextColor(mContext.getResources().getColor(R.color.color_f00006));
        }else {
            holder.tvMethodDelivery.setText(shopBean.getDistribution().getValue());
            holder.tvMethodDelivery.setTextColor(mContext.getResources().getColor(R.color.color_31cdaa));
        }
        // A shop coupon counts as chosen only when its coupon_id is non-empty; its money is then
        // shown as a negative yuan amount.
        if (TextUtils.isEmpty(shopBean.getCoupon().getCoupon_id())){
            holder.tvCoupon.setText("未选择");
        }else {
            holder.tvCoupon.setText("-￥"+shopBean.getCoupon().getMoney());
        }
        // The full-reduction line and row show only when full_text has text, though tvSales is
        // filled either way.
        if (TextUtils.isEmpty(shopBean.getFull_text().getTxt())){
            holder.saleLine.setVisibility(View.GONE);
            holder.layoutSale.setVisibility(View.GONE);
        }else {
            holder.saleLine.setVisibility(View.VISIBLE);
            holder.layoutSale.setVisibility(View.VISIBLE);
        }
        // A new AttachAdapter is set on each bind, so the surcharge list always matches the shop
        // now bound.
        if (shopBean.getSurcharge().size()>0){
            AttachAdapter adapter = new AttachAdapter(mContext,shopBean.getSurcharge());
            holder.listView.setAdapter(adapter);
            holder.listView.setVisibility(View.VISIBLE);
        }else
            holder.listView.setVisibility(View.GONE);
        // tvPassTime is hidden only when is_continue is exactly "1".
        if (shopBean.getIs_continue().equals("1")){
            holder.tvPassTime.setVisibility(View.GONE);
        }else {
            holder.tvPassTime.setVisibility(View.VISIBLE);
        }
        holder.tvSales.setText("-￥"+shopBean.getFull_cut());
        holder.tvTotal.setText("￥"+shopBean.getTotal());
        // Subtotal is parsed only at tap time; Double.parseDouble throws if it is not a number.
        holder.layoutCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, CouponChoseActivity.class)
                        .putExtra("shop_id",shopBean.getShop_id())
                        .putExtra("coupon",shopBean.getCoupon())
                        .putExtra("money",Double.parseDouble(shopBean.getSubtotal())));
            }
        });
        // Sends the adapter-wide orderId, which only setOrderTotal sets.
        holder.layoutDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ConfirmOrderDeliveryActivity.class)
                        .putExtra("shopId",shopBean.getShop_id())
                        .putExtra("distance", shopBean.getDistance())
                        .putExtra("orderId",orderId)
                        .putExtra("delivery", shopBean.getDistribution()));
            }
        });
        // The previous watcher must be removed before setText, because otherwise setting this
        // shop's message would fire the old watcher and write it into the previously bound shop.
        if (holder.etMessage.getTag() instanceof TextWatcher) {
            holder.etMessage.removeTextChangedListener((TextWatcher) holder.etMessage.getTag());
        }
        holder.etMessage.setText(shopBean.getMessage());
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed text is kept on the ShopBean so it survives recycling and is restored by
                // setText on the next bind.
                shopBean.setMessage(s.toString());
            }
        };
        holder.etMessage.addTextChangedListener(watcher);
        // The tag keeps the watcher so the next bind of this holder can find and remove it.
        holder.etMessage.setTag(watcher);



    }

    /**
     * Fills the cached footer and records the order id used by later delivery taps.
     */
    public void setOrderTotal(final ConfirmOrderBean confirmOrderBean){
        orderId = confirmOrderBean.getOrder_create_id();
        // The platform full-reduction row appears only when its full_text is non-empty.
        if (TextUtils.isEmpty(confirmOrderBean.getPlatform_discount().getFull_text())){
            totalHolder.layoutSalePlatform.setVisibility(View.GONE);
        }else {
            totalHolder.layoutSalePlatform.setVisibility(View.VISIBLE);
            totalHolder.tvSalesTitle.setText(confirmOrderBean.getPlatform_discount().getFull_text());
            totalHolder.tvSalesTotal.setText("-￥"+confirmOrderBean.getPlatform_discount().getFull_cut());
        }
        // With no platform coupon id the title is cleared and the amount shows a not-selected
        // label.
        if (!TextUtils.isEmpty(confirmOrderBean.getPlatform_coupon().getCoupon_id())){
            totalHolder.tvDiscountTitle.setText(confirmOrderBean.getPlatform_coupon().getShop_name());
            totalHolder.tvDiscountTotal.setText("-￥"+confirmOrderBean.getPlatform_coupon().getMoney());
        }else {
            totalHolder.tvDiscountTitle.setText("");
            totalHolder.tvDiscountTotal.setText("未选择");
        }
        totalHolder.layoutCouponPlatform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes from=pingtai to mark a platform coupon choice, and parses total_price
                // only when tapped.
                mContext.startActivity(new Intent(mContext, CouponChoseActivity.class)
                        .putExtra("from","pingtai")
                        .putExtra("coupon",confirmOrderBean.getPlatform_coupon())
                        .putExtra("money", Double.parseDouble(confirmOrderBean.getTotal_price())));
            }
        });


    }

    /**
     * Appends rather than replaces, and skips lists Utils.isNotEmpty rejects; neither this nor
     * clear notifies the adapter, so the screen changes only after the caller notifies it.
     */
    public void AddData(List<ShopBean> list){
        if (Utils.isNotEmpty(list)){
            shopBeans.addAll(list);
        }
    }
    public void clear(){
        shopBeans.clear();
    }

    /**
     * Footer views for the platform discount and platform coupon rows.
     */
    class  TotalHolder extends RecyclerView.ViewHolder{
        TextView tvSalesTitle,tvSalesTotal,tvDiscountTitle,tvDiscountTotal;

        View layoutSalePlatform,layoutCouponPlatform;

        public TotalHolder(View itemView) {
            super(itemView);
            layoutSalePlatform = itemView.findViewById(R.id.layout_sale_platform);
            layoutCouponPlatform = itemView.findViewById(R.id.layout_coupon_platform);
            tvSalesTitle = itemView.findViewById(R.id.tv_sales_title);
            tvSalesTotal = itemView.findViewById(R.id.tv_sales_total);
            tvDiscountTitle = itemView.findViewById(R.id.tv_discount_title);
            tvDiscountTotal = itemView.findViewById(R.id.tv_discount_total);
        }
    }

    /**
     * Header views; setAddressData shows layoutAddress or layoutNoAddress, never both.
     */
    class AddressHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvAddress, tvPhone;
        LinearLayout layoutAddress, layoutNoAddress;
        TextView tvDefault;
        public AddressHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_address_name);
            tvPhone = itemView.findViewById(R.id.tv_address_phone);
            tvAddress = itemView.findViewById(R.id.tv_address_detail);
            layoutAddress = itemView.findViewById(R.id.layout_address);
            layoutNoAddress = itemView.findViewById(R.id.layout_no_address);
            tvDefault = itemView.findViewById(R.id.tv_default);

        }
    }


    /**
     * Views of one shop card; etMessage's tag holds the TextWatcher attached by the last bind.
     */
    class StoreHolder extends RecyclerView.ViewHolder{

        private TextView storeName;
        private ImageView productIv;
        private LinearLayout itemProductLayout;
        private TextView productName;
        private TextView productOption;
        private TextView productNumber;
        private MoneyView productPrice;
        private LinearLayout itemProductListLayout;
        private LinearLayout itemLayoutProductImage;
        private LinearLayout itemLayoutMore;
        private TextView tvProductNum;
        private TextView tvMethodDelivery;
        private TextView tvCoupon;
        private View saleLine;
        private TextView tvSales,tvTotal,tvProductTotal;
        private NoScrollListView listView;
        private View layoutCoupon,layoutDelivery,layoutSale;
        private EditText etMessage;
        private TextView tvPassTime;
        /**
         * Out-of-stock hint for the single-product row; the strip inflates its own hint for each
         * thumbnail.
         */
        View stockView;

        public StoreHolder(View itemView) {
            super(itemView);

            storeName = itemView.findViewById(R.id.tv_store_name);
            productIv = itemView.findViewById(R.id.product_iv);
            itemProductLayout = itemView.findViewById(R.id.item_product_layout);
            productName = itemView.findViewById(R.id.product_name);
            productOption = itemView.findViewById(R.id.product_option);
            productNumber = itemView.findViewById(R.id.product_number);
            productPrice = itemView.findViewById(R.id.product_price);
            itemProductListLayout = itemView.findViewById(R.id.item_product_list_layout);
            itemLayoutProductImage = itemView.findViewById(R.id.item_layout_product_image);
            itemLayoutMore = itemView.findViewById(R.id.item_layout_more);
            tvProductNum = itemView.findViewById(R.id.tv_product_num);
            tvMethodDelivery = itemView.findViewById(R.id.tv_method_delivery);
            tvCoupon = itemView.findViewById(R.id.tv_coupon);
            saleLine = itemView.findViewById(R.id.sale_line);
            layoutSale = itemView.findViewById(R.id.layout_sale);
            tvSales = itemView.findViewById(R.id.tv_sales);
            tvTotal = itemView.findViewById(R.id.tv_total);
            tvProductTotal = itemView.findViewById(R.id.tv_product_total);
            listView = itemView.findViewById(R.id.additional_list);
            layoutCoupon = itemView.findViewById(R.id.layout_coupon);
            tvPassTime = itemView.findViewById(R.id.tv_pass_time);
            layoutDelivery = itemView.findViewById(R.id.layout_delivery);
            etMessage = itemView.findViewById(R.id.et_message);
            stockView = itemView.findViewById(R.id.item_product_stock_hint);


        }
    }
}

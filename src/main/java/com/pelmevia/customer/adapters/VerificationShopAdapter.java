/*
 * Shows one row per shop order on an order-confirmation list. Each row shows the shop name, the
 * delivery price, any full-cut reduction, the amount payable after the full-cut and coupon
 * reductions, food-box, packing and install fees, a promotion tag, and a nested list of goods.
 * Tapping a row's coupon area stores that row's index in couponPosition and opens
 * CouponChoseActivity. The chosen coupon then arrives through verificationShopAdapterCoupon, which
 * writes it into the bean at that index, redraws the list and posts the whole list on EventBus
 * under "VerificationActivityCoupon". Text typed into a row's remark box is written straight back
 * into that row's bean, so the list always holds the current remarks.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevia.common.entity.v3.cart.Surcharge;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.CouponChoseActivity;
import com.pelmevia.customer.activitys.home_page.VerificationActivity;
import com.pelmevia.customer.entitys.CouponChoseBean;
import com.pelmevia.customer.entitys.OrderGetBean;
import com.pelmevia.customer.utils.RecycleViewDivider;
import com.pelmevia.customer.utils.ToastUtil;

import java.util.List;

import org.simple.eventbus.EventBus;

public class VerificationShopAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderGetBean> mList;

    private LinearLayoutManager layoutManager;
    private VerificationGoodsAdapter verificationGoodsAdapter;

    private RecycleViewDivider recycleViewDivider;

    /**
     * Stays -1 until a coupon area is tapped. The click listener sets it and
     * verificationShopAdapterCoupon reads it, so that callback has to follow a tap.
     */
    private int couponPosition = -1;

    /**
     * Recomputed at the start of the price logic in every getView call, so between calls it only
     * holds the value for the row bound last.
     */
    private Double totalAfterFullCut = 0.00;

    public VerificationShopAdapter(Context context, List<OrderGetBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ShopViewHolder holder;
        // A recycled view that has no holder tag is treated like a missing one and inflated again.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_verification_shop, null);
            holder = new ShopViewHolder(view);

            // The layout manager and divider are attached only when a row is inflated. Re-adding
            // the item decoration on every bind would stack another divider onto a recycled
            // RecyclerView each time.
            layoutManager = new LinearLayoutManager(mContext);
            recycleViewDivider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, R.drawable.cart_goods_divider_shape);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setAutoMeasureEnabled(true);
            holder.item_verification_goods_rv.setLayoutManager(layoutManager);
            holder.item_verification_goods_rv.addItemDecoration(recycleViewDivider);
            view.setTag(holder);
        } else {
            holder = (ShopViewHolder) view.getTag();
        }

        holder.item_verification_shop_name_tv.setText(mList.get(position).getShop_name());
        holder.item_verification_send_tv.setText("￥" + mList.get(position).getDeliver_price());
        // This is an exact string match, so only "0.00" hides the full-cut row; "0" would show it
        // as "-￥0".
        if (mList.get(position).getFull_cut().equals("0.00")) {
            holder.item_verification_shop_manjian_rl.setVisibility(View.GONE);
        } else {
            holder.item_verification_shop_manjian_rl.setVisibility(View.VISIBLE);
            holder.item_verification_shop_manjian_tv.setText("-￥" + mList.get(position).getFull_cut());
        }

        // The full-cut amount is taken off the order total and the result is clamped at zero. For
        // example, total "50.00" with full_cut "60.00" gives -10, which becomes 0.0. The value is
        // printed by Double concatenation, so a result of 30 shows as "￥30.0".
        totalAfterFullCut = Double.parseDouble(mList.get(position).getTotal()) - Double.parseDouble(mList.get(position).getFull_cut());
        if (totalAfterFullCut < 0) {
            totalAfterFullCut = 0.00;
        }
        if (TextUtils.isEmpty(mList.get(position).getCoupon_id())) {
            holder.item_verification_coupon_tv.setText("未选择");
            holder.textview_coupon_condition.setText("");
            holder.item_verification_shop_money_tv.setText("￥" + totalAfterFullCut);
        } else {
            // The coupon is subtracted from the total after the full-cut and the result is floored
            // at zero. For example, total 100, full_cut 10 and coupon 20 show "￥70.0". A coupon id
            // with an empty amount leaves the total after the full-cut unchanged.
            if (!TextUtils.isEmpty(mList.get(position).getCoupon_money())) {
                Double doubleCoupon = Double.parseDouble(mList.get(position).getCoupon_money());
                holder.item_verification_shop_money_tv.setText("￥" + Math.max(0.00, (totalAfterFullCut) - doubleCoupon));
            } else {
                holder.item_verification_shop_money_tv.setText("￥" + totalAfterFullCut);
            }

            if (!TextUtils.isEmpty(mList.get(position).getCoupon_condition())) {
                String text = "满"
                        + mList.get(position).getCoupon_condition()
                        + "元可用";
                holder.textview_coupon_condition.setText(text);
            } else {
                holder.textview_coupon_condition.setText("");
            }
            holder.item_verification_coupon_tv.setText("-￥" + mList.get(position).getCoupon_money());
        }

        // Each bind builds a new goods adapter from the current bean's goods list, replacing the
        // one the recycled row held before.
        verificationGoodsAdapter = new VerificationGoodsAdapter(mContext, mList.get(position).getGoods_lists());
        holder.item_verification_goods_rv.setAdapter(verificationGoodsAdapter);

        // The listener is replaced on every bind so that it captures this row's position, not the
        // position of whatever row the recycled view showed earlier.
        holder.item_verification_coupon_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VerificationActivity.getInstance().coupon_id != null && !VerificationActivity.getInstance().coupon_id.equals("")) {
                    //不能同店铺券同用
                    ToastUtil.showShortToast(mContext, "通用优惠券不可与店铺优惠券同用");
                } else {

                    couponPosition = position;//保存当前店铺的选择以便返回时
                    // The chooser gets the shop id, the activity's couponPos as "post", and the
                    // order total before the full-cut as "money".
                    mContext.startActivity(new Intent(mContext, CouponChoseActivity.class)
                            .putExtra("shop_id", mList.get(position).getShop_id())
                            .putExtra("post", VerificationActivity.getInstance().couponPos)
                            .putExtra("money", Double.parseDouble(mList.get(position).getTotal())));

                }
            }
        });

        // The previous watcher is removed first. Otherwise a recycled EditText would also keep
        // writing into the bean of the row it showed before.
        if (holder.remarkWatcher != null) {
            holder.item_edittext_remark.removeTextChangedListener(holder.remarkWatcher);
        }
        holder.remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit overwrites this row's remark in the shared list that the activity
                // reads.
                mList.get(position).setRemark(s.toString());

            }
        };
        holder.item_edittext_remark.addTextChangedListener(holder.remarkWatcher);


        // All three fee rows are hidden first so that a recycled row shows no stale fees. A row is
        // shown again only for surcharge type "1", "2" or "3". If two surcharges share a type, the
        // last one's price is the one displayed.
        holder.relativelayout_foodbox_fee.setVisibility(View.GONE);
        holder.relativelayout_package_fee.setVisibility(View.GONE);
        holder.relativelayout_install_fee.setVisibility(View.GONE);
        List<Surcharge> surchargeList = mList.get(position).getSurchange();
        int size = surchargeList.size();
        Double total = 0.00;
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (surchargeList.get(i).getType().equals("1")) { //餐盒费用
                    holder.relativelayout_foodbox_fee.setVisibility(View.VISIBLE);
                    holder.textview_foodbox_fee.setText("¥ " + surchargeList.get(i).getPrice());
                } else if (surchargeList.get(i).getType().equals("2")) {//打包费用
                    holder.relativelayout_package_fee.setVisibility(View.VISIBLE);
                    holder.textview_package_fee.setText("¥ " + surchargeList.get(i).getPrice());
                } else if (surchargeList.get(i).getType().equals("3")) {//安装费用
                    holder.relativelayout_install_fee.setVisibility(View.VISIBLE);
                    holder.textview_install_fee.setText("¥ " + surchargeList.get(i).getPrice());
                }

                if (!TextUtils.isEmpty(surchargeList.get(i).getPrice()))
                    total = total + Double.parseDouble(surchargeList.get(i).getPrice());
            }
        }

        if (mList.get(position).getSales_txt() != null) {
            // The type must parse as an int. With values other than 1 to 3 the tag keeps
            // whatever text it already had.
            int type = Integer.parseInt(mList.get(position).getSales_txt().getType());
            if (type == 1) {
                holder.tv_discount_tag.setText("商品促销");
            } else if (type == 2) {
                holder.tv_discount_tag.setText("店铺促销");
            } else if (type == 3) {
                holder.tv_discount_tag.setText("平台促销");
            }
            holder.tv_discount_txt.setText(mList.get(position).getSales_txt().getTxt());
        } else {
            // A missing promotion clears both texts so that a recycled row doesn't show another
            // shop's promotion.
            holder.tv_discount_tag.setText("");
            holder.tv_discount_txt.setText("");
        }

        return view;
    }

    //自定义ViewHolder类方便get
    class ShopViewHolder {
        private TextView item_verification_shop_name_tv;

        private RecyclerView item_verification_goods_rv;

        private RelativeLayout item_verification_coupon_rl;
        private RelativeLayout item_verification_shop_manjian_rl;

        private TextView item_verification_coupon_tv;
        private TextView item_verification_shop_manjian_tv;
        private TextView item_verification_shop_money_tv;
        private TextView item_verification_send_tv;
        private EditText item_edittext_remark;
        private TextView textview_coupon_condition;
        private RelativeLayout relativelayout_foodbox_fee;
        private TextView textview_foodbox_fee;
        private RelativeLayout relativelayout_package_fee;
        private TextView textview_package_fee;
        private RelativeLayout relativelayout_install_fee;
        private TextView textview_install_fee;

        private TextView tv_discount_tag;
        private TextView tv_discount_txt;
        /**
         * Holds the watcher currently attached to item_edittext_remark so that the next bind can
         * detach it.
         */
        private TextWatcher remarkWatcher;

        /**
         * Runs once per inflated row, so the findViewById lookups are not repeated on rebinds.
         */
        public ShopViewHolder(View view) {
            item_verification_shop_name_tv = (TextView) view.findViewById(R.id.item_verification_shop_name_tv);

            item_verification_goods_rv = (RecyclerView) view.findViewById(R.id.item_verification_goods_rv);

            item_verification_coupon_rl = (RelativeLayout) view.findViewById(R.id.item_verification_coupon_rl);
            item_verification_shop_manjian_rl = (RelativeLayout) view.findViewById(R.id.item_verification_shop_manjian_rl);

            item_verification_coupon_tv = (TextView) view.findViewById(R.id.item_verification_coupon_tv);
            item_verification_shop_manjian_tv = (TextView) view.findViewById(R.id.item_verification_shop_manjian_tv);
            item_verification_shop_money_tv = (TextView) view.findViewById(R.id.item_verification_shop_money_tv);
            item_verification_send_tv = (TextView) view.findViewById(R.id.item_verification_send_tv);
            item_edittext_remark = (EditText) view.findViewById(R.id.edittext_remark);
            relativelayout_foodbox_fee = (RelativeLayout) view.findViewById(R.id.relativelayout_foodbox_fee);
            textview_foodbox_fee = (TextView) view.findViewById(R.id.textview_foodbox_fee);
            relativelayout_package_fee = (RelativeLayout) view.findViewById(R.id.relativelayout_package_fee);
            textview_package_fee = (TextView) view.findViewById(R.id.textview_package_fee);
            relativelayout_install_fee = (RelativeLayout) view.findViewById(R.id.relativelayout_install_fee);
            textview_install_fee = (TextView) view.findViewById(R.id.textview_install_fee);
            tv_discount_tag = (TextView) view.findViewById(R.id.tv_discount_tag);
            tv_discount_txt = (TextView) view.findViewById(R.id.tv_discount_txt);
            textview_coupon_condition = (TextView) view.findViewById(R.id.textview_coupon_condition);
        }
    }

    /**
     * 优惠卷设置后回调
     */
    public void verificationShopAdapterCoupon(CouponChoseBean bean) {
        // A coupon counts as chosen only when the bean is non-null and its id is non-empty. Any
        // other result clears the coupon for the row.
        if (bean != null && bean.getCoupon_id() != null && !bean.getCoupon_id().equals("")) {
            //已设置优惠券
            mList.get(couponPosition).setCoupon_id(bean.getCoupon_id());
            mList.get(couponPosition).setCoupon_money(bean.getMoney());
            mList.get(couponPosition).setCoupon_condition(bean.getCondition());//最低消费

            Double doubleTotal = 0.00;
            doubleTotal = Double.parseDouble(mList.get(couponPosition).getTotal());

            Double doubleCoupon = 0.00;
            doubleCoupon = Double.parseDouble(bean.getMoney());

            // totalCoupon is the raw order total minus the coupon, floored at zero and stored as a
            // string. For example, total 15 with coupon 20 stores "0.0".
            Double doubleTotalCoupon = doubleTotal - doubleCoupon;
            if (doubleTotalCoupon < 0) {
                doubleTotalCoupon = 0.00;
            }
            mList.get(couponPosition).setTotalCoupon(doubleTotalCoupon + "");
        } else {
            //未设置优惠券或解除返回
            mList.get(couponPosition).setTotalCoupon("");
            // Setting coupon_id to an empty string makes getView take its no-coupon branch for
            // this row.
            mList.get(couponPosition).setCoupon_id("");
            mList.get(couponPosition).setCoupon_money("");//用来给用户显示优惠掉了多少费用
            mList.get(couponPosition).setCoupon_condition("");//最低消费
        }

        // The rows are redrawn before the list is posted, so the displayed amounts and the
        // activity's copy come from the same updated beans.
        notifyDataSetChanged();
        EventBus.getDefault().post(mList, "VerificationActivityCoupon");
    }

}

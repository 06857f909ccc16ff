/*
 * Lists an order's products for review, showing each picture and name with a button that opens
 * EvaluationCommodityActivity for that product.
 */
package com.pelmevia.customer.adapters;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmevia.common.entity.v3.order.EvaluateBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.mien.EvaluationCommodityActivity;
import com.pelmevia.customer.utils.GlideImageHelper;

import java.util.List;

/**
 * @description: 评论商品和服务
 */
public class EvaluationAdapter extends BaseQuickAdapter<EvaluateBean, BaseViewHolder> {
    public EvaluationAdapter(@Nullable List<EvaluateBean> data) {
        super(R.layout.item_evaluation_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluateBean item) {
        ImageView productIv = helper.getView(R.id.iv_product);// 商品
        TextView nameTv = helper.getView(R.id.tv_name);// 名称
        TextView evaluateBtn = helper.getView(R.id.btn_evaluate);// 评价

        GlideImageHelper.loadImageFromGlide(mContext, item.getImg(), productIv);
        nameTv.setText(item.getName());
        // The listener is set again on each bind, so it refers to the item now shown. It passes
        // that item's order_goods_id, and the row's position read with getAdapterPosition at tap
        // time as the pos extra.
        evaluateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EvaluationCommodityActivity.class);
                intent.putExtra("order_goods_id", item.getOrder_goods_id());
                intent.putExtra("pos", helper.getAdapterPosition());
                // Started with startActivity from the adapter's context, so no result comes back
                // to this adapter.
                mContext.startActivity(intent);
            }
        });
    }
}

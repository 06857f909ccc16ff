/*
 * Shows flash sale items as rows with an old and a new price, name, distance, keywords, a sold
 * progress bar and an image. A row's button opens the goods details screen. getItemCount,
 * onBindViewHolder and the click handler all read the list last passed to setData. Location values
 * for the details screen are taken from HomePageCityFragment's static fields at tap time.
 */
package com.pelmevia.customer.adapters.homecity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.pelmevia.common.entity.v3.home.HomePurchase;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.GoodsDetailsActivity;
import com.pelmevia.customer.fragments.HomePageCityFragment;

import java.util.LinkedList;
import java.util.List;

public class ShopInfoAdapter_0 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setData; a null list set later would make
     * getItemCount throw.
     */
    private List<HomePurchase.GrabBean> data = new LinkedList<>();//抢购数据
    private Context context;

    public ShopInfoAdapter_0(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference without notifying the adapter, so the caller must trigger a
     * redraw.
     */
    public void setData(List<HomePurchase.GrabBean> data) {//设置抢购数据
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the row root's XML layout parameters are not applied.
        View v = inflater.inflate(R.layout.view_im_base_0, null);
        return new ShopInfoAdapter_0.model_holder_0(v);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {

        ShopInfoAdapter_0.model_holder_0 model_holder = (ShopInfoAdapter_0.model_holder_0) viewHolder;


        final HomePurchase.GrabBean bean = data.get(i);

        // Strike-through marks the old price. setFlags adds this one flag to the paint's existing
        // flag set.
        model_holder.tv_money_o.setPaintFlags(model_holder.tv_money_o.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        model_holder.tv_money_o.setText(bean.getOld_price());

        model_holder.tv_money_n.setText(bean.getPrice());


        model_holder.pur_name.setText(bean.getName());
        model_holder.pur_distent.setText(bean.getDistance());
        // Concatenating with "" turns a null keywords value into the text "null" instead of
        // throwing.
        model_holder.pur_detail.setText("" + bean.getKeywords());
        // Percent must be an integer string. For example, "45" fills 45 of the 100 steps, and a
        // non-integer throws.
        model_holder.pur_progress.setMax(100);
        model_holder.pur_progress.setProgress(Integer.parseInt(bean.getPercent()));
        // The sales volume fills the %s slot of the format text.
        model_holder.pur_sell_count.setText(String.format("已抢%s份", bean.getSales_volume()));
        Glide.with(context)
                .load(bean.getImg())
                .into(model_holder.pur_im);

        model_holder.pur_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // City and coordinates are read from HomePageCityFragment's static fields when tapped.
                // The goods id comes from the index bound to this row.
                ActivityUtils.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("city", HomePageCityFragment.city).putExtra("longitude", HomePageCityFragment.longitude).putExtra("latitude", HomePageCityFragment.latitude).putExtra("goods_id", data.get(i).getGoods_id()));
            }
        });
    }

    /**
     * Inner holder that finds one row's views by id once.
     */
    private class model_holder_0 extends RecyclerView.ViewHolder {

        public TextView tv_money_o;
        public TextView tv_money_n;
        public TextView pur_name;
        public Button pur_button;
        public TextView pur_detail;
        public TextView pur_distent;
        public ImageView pur_im;
        public TextView pur_sell_count;
        public ProgressBar pur_progress;

        public model_holder_0(View itemView) {
            super(itemView);
            tv_money_o = itemView.findViewById(R.id.pur_money_o);
            tv_money_n = itemView.findViewById(R.id.pur_money_n);
            pur_name = itemView.findViewById(R.id.pur_name);
            pur_button = itemView.findViewById(R.id.pur_button);
            pur_detail = itemView.findViewById(R.id.pur_detail);
            pur_distent = itemView.findViewById(R.id.pur_distent);
            pur_im = itemView.findViewById(R.id.pur_im);
            pur_sell_count = itemView.findViewById(R.id.pur_sell_count);
            pur_progress = itemView.findViewById(R.id.pur_progress);
        }
    }
}

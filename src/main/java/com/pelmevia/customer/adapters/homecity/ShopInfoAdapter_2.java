/*
 * Supplies a RecyclerView with rows inflated from view_im_base_3. Each row is wrapped in a holder
 * that looks up an image, several text fields and a clickable area once, when the holder is
 * created. The row count is fixed at 12 whatever list is passed to setData, and binding leaves the
 * inflated views as they are.
 */
package com.pelmevia.customer.adapters.homecity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevia.common.entity.v3.home.HomeReCommend;
import com.pelmevia.customer.R;

import java.util.List;

public class ShopInfoAdapter_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<HomeReCommend> data;

    public ShopInfoAdapter_2(Context context){

        this.context = context;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates without a parent, so the row is not attached here; RecyclerView adds it to the
        // list later.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_im_base_3, null);
        return new model_holder_2(view);
    }

    public void setData(List<HomeReCommend> data){
        this.data = data;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        // Constant, so the list always shows 12 rows, even before any data has been set.
        return 12;
    }

    private class model_holder_2 extends RecyclerView.ViewHolder{

        public ImageView view_im;
        public TextView view_tv_goods;
        public TextView view_tv_distence;
        public TextView view_tv_sell_number;
        public TextView view_tv_comments;
        public TextView view_tv_cur_1;
        public TextView view_tv_cur_2;
        public View into_4;

        /**
         * The lookups run once per holder, and RecyclerView reuses holders, so later binds skip
         * findViewById. The cur fields read the ids spelled cut.
         */
        public model_holder_2(View itemView) {
            super(itemView);

            view_im = (ImageView) itemView.findViewById(R.id.HomeListHotHolder_1_imageView1_im_2);
            view_tv_goods = (TextView) itemView.findViewById(R.id.view_tv_goods);
            view_tv_distence = (TextView) itemView.findViewById(R.id.view_tv_distence);
            view_tv_sell_number = (TextView) itemView.findViewById(R.id.view_tv_sell_number);
            view_tv_comments = (TextView) itemView.findViewById(R.id.view_tv_comments);
            view_tv_cur_1 = (TextView) itemView.findViewById(R.id.view_tv_cut_1);
            view_tv_cur_2 = (TextView) itemView.findViewById(R.id.view_tv_cut_2);
            into_4 = itemView.findViewById(R.id.into_4);

        }

    }

}

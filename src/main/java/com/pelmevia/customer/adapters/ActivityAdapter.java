/*
 * Binds IndexInfoActivityBean items into rows of an EasyRecyclerView RecyclerArrayAdapter. Every
 * view type gets an ActivityHolder, which inflates item_list_activity. In setData it shows a
 * picture loaded through GlideImageHelper, plus the add time, name and intro text.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pelmevia.common.entity.v3.activity.IndexInfoActivityBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.utils.GlideImageHelper;

public class ActivityAdapter extends RecyclerArrayAdapter<IndexInfoActivityBean> {

    public ActivityAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityHolder(parent);
    }

    /**
     * Looks up its four views once in the constructor with the library's $ finder, so setData only
     * assigns new content when the row is reused for another item.
     */
    class ActivityHolder extends BaseViewHolder<IndexInfoActivityBean> {
        ImageView imageView;
        TextView tvName;
        TextView tvContent;
        TextView tvTime;

        public ActivityHolder(ViewGroup parent) {
            super(parent, R.layout.item_list_activity);
            imageView = $(R.id.item_list_activity_iv);
            tvName = $(R.id.item_list_activity_name_tv);
            tvContent = $(R.id.item_list_activity_content_tv);
            tvTime = $(R.id.item_list_activity_time_tv);
        }

        @Override
        public void setData(IndexInfoActivityBean data) {
            super.setData(data);
            GlideImageHelper.loadImageFromGlide(getContext(), data.getPicture(), imageView);
            tvTime.setText(data.getAdd_time());
            tvName.setText(data.getName());
            tvContent.setText(data.getIntro());
        }
    }

}

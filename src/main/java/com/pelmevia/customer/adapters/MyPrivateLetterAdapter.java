/*
 * Fills a `ListView` of private letters from a list of `PrivateLetterBean`. Each row shows the
 * sender's avatar, name, time and content, plus a red dot when `is_read` equals "0". Rows reuse
 * recycled views through a `ViewHolder` kept in the view tag.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.entitys.PrivateLetterBean;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.views.CircleImageView;

import java.util.List;

public class MyPrivateLetterAdapter extends BaseAdapter {

    private Context mContext;
    private List<PrivateLetterBean> mList;

    public MyPrivateLetterAdapter(Context context, List<PrivateLetterBean> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the row id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Reuses the recycled view only when it already carries a holder tag. Otherwise it
        // inflates a new row and caches its views.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_message, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PicUtil.displayImage(mList.get(position).getAvatar(), viewHolder.item_message_head_img_iv);
        viewHolder.item_message_name_tv.setText(mList.get(position).getUsername());
        viewHolder.item_message_time_tv.setText(mList.get(position).getAdd_time());
        viewHolder.item_message_content_tv.setText(mList.get(position).getContent());
        // Only the exact string "0" marks a letter unread. INVISIBLE hides the dot but keeps its
        // space so the row layout doesn't shift.
        if (mList.get(position).getIs_read().equals("0")) {
            viewHolder.item_message_red_point_view.setVisibility(View.VISIBLE);
        } else {
            viewHolder.item_message_red_point_view.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }


    private class ViewHolder {
        private CircleImageView item_message_head_img_iv;
        private TextView item_message_name_tv;
        private TextView item_message_time_tv;
        private View item_message_red_point_view;
        private TextView item_message_content_tv;

        public ViewHolder(View view) {
            item_message_head_img_iv = (CircleImageView) view.findViewById(R.id.item_message_head_img_iv);
            item_message_name_tv = (TextView) view.findViewById(R.id.item_message_name_tv);
            item_message_time_tv = (TextView) view.findViewById(R.id.item_message_time_tv);
            item_message_red_point_view = view.findViewById(R.id.item_message_red_point_view);
            item_message_content_tv = (TextView) view.findViewById(R.id.item_message_content_tv);
        }
    }
}

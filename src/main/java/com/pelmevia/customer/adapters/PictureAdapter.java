/*
 * Shows a list of image strings, passing each to PicUtil.displayImage for the RoundAngleImageView
 * of a recycled or newly inflated row.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelmevia.customer.R;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.views.RoundAngleImageView;

import java.util.List;

public class PictureAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;

    public PictureAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only views that already carry a ViewHolder tag are reused; any other view is inflated
        // and tagged.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_picture, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The image is set again on every bind, so a recycled view gets the string at its new
        // position rather than its old one.
        PicUtil.displayImage(mList.get(position), holder.item_picture_iv);
        return convertView;
    }

    private class ViewHolder {
        private RoundAngleImageView item_picture_iv;

        public ViewHolder(View inflate) {
            item_picture_iv = (RoundAngleImageView) inflate.findViewById(R.id.item_picture_iv);

        }
    }
}

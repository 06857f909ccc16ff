/*
 * Holds a list row's inflated view and its child views so a recycled row skips repeated lookups.
 * get either inflates a new row, which tags itself on its root view, or reads that tag back from a
 * recycled row. getView finds each child by id once and stores it in a sparse array, and the
 * setters fill those children.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevia.customer.utils.PicUtil;

/**
 * The row view of a CommonAdapter and the views looked up in it, each found once.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get reads this tag back, so any recycled convertView passed to get must have been
        // inflated by this constructor.
        convertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or a new row inflated from layoutId.
     */
    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // findViewById gives null for an id missing from the layout; that null is stored too, so
        // the lookup repeats on each call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so the caller's target type must match the view or the assignment
        // throws ClassCastException.
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
    }

    public void setImageByUrl(int viewId, String url) {
        PicUtil.displayImage(url, (ImageView) getView(viewId));
    }
}

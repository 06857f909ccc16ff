/*
 * Renders an order's log entries as a vertical timeline in the order they come in the list, one
 * item_trace row per OrderDetailLog showing its time and message. Row colours depend only on
 * position, which marks the two ends of the list.
 */
package com.pelmevia.customer.adapters.order;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevia.common.entity.v3.orderdetail.OrderDetailLog;
import com.pelmevia.customer.R;

import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.TimeLineHolder> {

    private List<OrderDetailLog> traceList;

    public TimeLineAdapter(List<OrderDetailLog> traceList) {
        this.traceList = traceList;
    }

    @Override
    public TimeLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trace, parent, false);
        return new TimeLineHolder(view);
    }

    @Override
    public void onBindViewHolder(TimeLineHolder holder, int position) {
        OrderDetailLog trace = traceList.get(position);
        holder.time.setText(trace.getAdd_time());
        holder.address.setText(trace.getMsg());


        // The first and last rows are darker and middle rows lighter; with one entry that row is
        // both first and last, and with three only index 1 is light.
        if (position == 0 || position == traceList.size() - 1) {
            holder.time.setTextColor(Color.parseColor("#777777"));
            holder.address.setTextColor(Color.parseColor("#777777"));
        } else {
            holder.time.setTextColor(Color.parseColor("#B6B6B6"));
            holder.address.setTextColor(Color.parseColor("#B6B6B6"));
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached.
        return traceList == null ? 0 : traceList.size();
    }

    public static class TimeLineHolder extends RecyclerView.ViewHolder {

        TextView time;
        TextView address;

        public TimeLineHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            address = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }

}

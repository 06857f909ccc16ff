/*
 * Is the RecyclerView form of the regional goods list, with the same rows and the same save call.
 * A proportion is saved only when the field fires an editor action, not on each keystroke. The
 * adapter itself is the one OnEditorActionListener for every row, and it finds the row's bean from
 * the position stored in the EditText's tag at bind time. On server status 200 the whole list is
 * posted under "ManagerGoodsActivityUpData".
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.business.ManagerSevice;
import com.pelmevia.customer.entitys.RegionalGoodsBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Implements the editor listener itself, so one instance serves all rows and relies on each
 * field's tag to know its position.
 */
public class ManagerGoodsRVAdapter extends RecyclerView.Adapter<ManagerGoodsRVAdapter.ViewHolder> implements TextView.OnEditorActionListener  {

    private Context mContext;
    private List<RegionalGoodsBean> mList;

    private String mFrom;

    public ManagerGoodsRVAdapter(Context context, List<RegionalGoodsBean> list, String from) {
        mContext = context;
        mList = list;
        mFrom = from;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params while leaving
        // attachment to RecyclerView.
        View itemView = LayoutInflater.from(mContext).inflate(
                R.layout.item_regional_goods, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        PicUtil.displayImage(mList.get(position).getImg(), holder.item_regional_goods_iv);

        // Refreshed on every bind because holders are recycled across positions; onEditorAction
        // casts this tag back to an Integer.
        holder.item_regional_goods_edit.setTag(position);
        holder.item_regional_goods_name_tv.setText(mList.get(position).getName());
        // mFrom must be non-null; only "turnover" fills the field, and "0" is shown as an empty
        // field.
        if (mFrom.equals("turnover")) {//营业额
            if (!mList.get(position).getCost_proportion().equals("0")) {
                holder.item_regional_goods_edit.setText(mList.get(position).getCost_proportion());
            } else {
                holder.item_regional_goods_edit.setText("");
            }

        } else {
            holder.item_regional_goods_edit_ll.setVisibility(View.INVISIBLE);
        }
        // Set after setText, so filling the field does not itself start a save.
        holder.item_regional_goods_edit.setOnEditorActionListener(this);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_regional_goods_iv;
        private TextView item_regional_goods_name_tv;
        private LinearLayout item_regional_goods_edit_ll;
        private EditText item_regional_goods_edit;

        public ViewHolder(View itemView) {
            super(itemView);
            item_regional_goods_iv = (ImageView) itemView.findViewById(R.id.item_regional_goods_iv);
            item_regional_goods_name_tv = (TextView) itemView.findViewById(R.id.item_regional_goods_name_tv);
            item_regional_goods_edit_ll = (LinearLayout) itemView.findViewById(R.id.item_regional_goods_edit_ll);
            item_regional_goods_edit = (EditText) itemView.findViewById(R.id.item_regional_goods_edit);
        }
    }

    /**
     * 区域经济人填写费用比例
     */
    private void costProportion(String id, String proportion) {
        // Reads the logged-in user's id, so user info must already be stored.
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(mContext).getUser_id();
        ManagerSevice.cost_proportion(mContext, user_id, id, proportion, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {

                try {
                    JSONObject object = new JSONObject(responseString);
                    // optInt gives 0 for a missing status, which falls to the msg toast; on 200
                    // the list, already holding the new value, is posted.
                    if(object.optInt("status") == 200){
                        EventBus.getDefault().post(mList,"ManagerGoodsActivityUpData");
                    }else {
                        ToastUtil.showShortToast(mContext, object.optString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(mContext, "费用比例保存失败，请重试");
                }

            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(mContext, "费用比例保存失败，请重试");
            }
        });

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Empty text is ignored; e.g. "30" saves 30, while "0" or "101" shows the 1–100 toast.
        if (v.getText().toString().trim() != null && v.getText().toString().trim().length() != 0) {
            int value = Utils.toInt(v.getText().toString().trim());
            if (value > 0 && value <= 100) {
                int position = (Integer) v.getTag();
                // The bean is updated before the request, so it keeps the new value even if the
                // server call fails.
                mList.get(position).setCost_proportion(v.getText().toString().trim());
                costProportion(mList.get(position).getGoods_id(), v.getText().toString().trim());
            } else {
                ToastUtil.showShortToast(mContext, "费用比例请填写1-100之间的数值");
            }
        }
        // Returning false leaves the action unconsumed, so the default editor-action handling
        // still runs.
        return false;
    }



}

/*
 * Shows the same regional-user commission rows in a RecyclerView, but saves a ratio only when an
 * editor action fires on the field, not on each keystroke. onBindViewHolder tags each ratio field
 * with its position and registers the adapter itself as the field's action listener. One
 * onEditorAction therefore serves all rows and reads the tag to find which list entry to update. A
 * valid value is written into the shared list and sent with royalty_ratio, and a successful save
 * posts the whole list on EventBus.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.business.ManagerSevice;
import com.pelmevia.customer.entitys.ExamineBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.utils.Utils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class RegionalCommissionRVAdapter extends RecyclerView.Adapter<RegionalCommissionRVAdapter.ViewHolder> implements TextView.OnEditorActionListener {

    private Context mContext;
    private List<ExamineBean> mList;

    public RegionalCommissionRVAdapter(Context context, List<ExamineBean> list){
        this.mContext=context;
        this.mList=list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params from
        // the RecyclerView without adding it to the parent here.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_regional_commission, parent,false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The tag holds the position from the latest bind, and onEditorAction casts it back to
        // int. It is reset on every bind because a field can be reused for another row.
        holder.item_regional_commission_commission_edt.setTag(position);
        holder.item_regional_commission_name_tv.setText(mList.get(position).getName());
        holder.item_regional_commission_phone_tv.setText(mList.get(position).getPhone());
        //从服务器获取到的提成比例数据，不等于0显示，如果等于0，不显示
        if (!mList.get(position).getRoyalty_ratio().equals("0")){
            // A stored "0" shows an empty field. Any other string is shown as it is.
            holder.item_regional_commission_commission_edt.setText(mList.get(position).getRoyalty_ratio());
        }else {
            holder.item_regional_commission_commission_edt.setText("");
        }

        // Setting the listener on every bind replaces the previous one rather than adding another.
        holder.item_regional_commission_commission_edt.setOnEditorActionListener(this);
    }



    /**
     * 设置每一个用户的提成比例
     */
    private void royalty_ratio(String regional_user_id, String royalty_ratio) {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(mContext).getUser_id();
        ManagerSevice.royalty_ratio(mContext, user_id, regional_user_id, royalty_ratio, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // On status 200 the list, already holding the new ratio, is posted under
                    // "RegionalCommissionActivityUpData". Any other status shows the server
                    // message.
                    if (jsonObject.optInt("status")==200){
                        EventBus.getDefault().post(mList,"RegionalCommissionActivityUpData");
                    }else {
                        ToastUtil.showShortToast(mContext,jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(mContext,"提成比例设置失败，请重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(mContext,"提成比例设置失败，请重试");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Any editor action triggers the check, whatever its actionId. For example, if the field of
     * row 2 holds "40", the tag gives 2, and entry 2 is set to "40" and saved; "0" or "120" only
     * shows the message. Returning false leaves the action to the field's default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Blank input is ignored. Anything that is not a whole number, and values outside 1 to
        // 100, only show a message.
        if (v.getText().toString().trim() != null && v.getText().toString().trim().length() != 0){
            int ratio = Utils.toInt(v.getText().toString().trim());
            if (ratio>0&&ratio<=100){
                int pos = (int) v.getTag();
                mList.get(pos).setRoyalty_ratio(v.getText().toString().trim());
                royalty_ratio(mList.get(pos).getRegional_user_id(),v.getText().toString().trim());
            }else {
                ToastUtil.showShortToast(mContext,"费用比例请填写1-100之间的数值");
            }
        }
        return false;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView item_regional_commission_name_tv;
        private TextView item_regional_commission_phone_tv;
        private EditText item_regional_commission_commission_edt;

        public ViewHolder(View itemView) {
            super(itemView);
            item_regional_commission_name_tv=itemView.findViewById(R.id.item_regional_commission_name_tv);
            item_regional_commission_phone_tv=itemView.findViewById(R.id.item_regional_commission_phone_tv);
            item_regional_commission_commission_edt=itemView.findViewById(R.id.item_regional_commission_commission_edt);
        }
    }

}

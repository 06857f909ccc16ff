/*
 * Shows a list of regional users, each with a commission-ratio field, and saves each valid ratio
 * as soon as it is typed. getView builds a fresh row for every call, fills in name, phone and the
 * stored ratio, then attaches the listeners. A text watcher writes valid values into the shared
 * list and calls royalty_ratio, and a successful save posts the whole list on EventBus. Focus is
 * carried across refreshes by two fields: a touch records the row in index, and setFocus sets the
 * flag and redraws, after which only that row asks for focus again.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class RegionalCommissionAdapter extends BaseAdapter{

    private Context mContext;
    private List<ExamineBean> mList;
    /**
     * When true, the next redraw gives focus back to the row stored in index. It starts false.
     */
    private boolean focus=false;
    /**
     * Position of the row whose ratio field last received a finished touch. It starts at 0.
     */
    private int index;

    public RegionalCommissionAdapter(Context context,List<ExamineBean> list){
        this.mContext=context;
        this.mList=list;
    }

    /**
     * Redraws every row, because getView reads the flag when it decides which field to focus.
     */
    public void setFocus(boolean focus){
        this.focus = focus;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The recycled convertView is not used, so each call inflates a new row and holder. That
        // is why the watcher added below never piles up on an old field.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_regional_commission, null);
        ViewHolder holder = new ViewHolder(inflate);
        holder.item_regional_commission_name_tv.setText(mList.get(position).getName());
        holder.item_regional_commission_phone_tv.setText(mList.get(position).getPhone());

        // A click on the field clears the flag and redraws the list, so afterwards no row is given
        // focus by the check below.
        holder.item_regional_commission_commission_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocus(false);
            }
        });
        // Only the lift of a finger stores the row. Returning false lets the EditText still
        // process the touch itself.
        holder.item_regional_commission_commission_edt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP){
                    index=position;
                }
                return false;
            }
        });
        //从服务器获取到的提成比例数据，不等于0显示，如果等于0，不显示
        if (!mList.get(position).getRoyalty_ratio().equals("0")){
            // This is filled in before the watcher below is attached, so showing the stored value
            // sends no save request. A null ratio throws on the equals check above.
            holder.item_regional_commission_commission_edt.setText(mList.get(position).getRoyalty_ratio());
        }else {
            holder.item_regional_commission_commission_edt.setText("");
        }

        //为每个item中的输入框添加输入监听事件
        holder.item_regional_commission_commission_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Blank input is ignored without a message. Text that is not a whole number, such
                // as "12.5", shows the range message.
                if (edt.toString().trim() != null && edt.toString().trim().length() != 0){
                    // Typing "100" one key at a time saves "1", then "10", then "100", each as its
                    // own request. "0" or "150" only shows the message and leaves the list
                    // unchanged.
                    int ratio = Utils.toInt(edt.toString().trim());
                    if (ratio>0&&ratio<=100){
                        // The list entry is updated before the request, so a redraw keeps the
                        // typed value even if the save fails.
                        mList.get(position).setRoyalty_ratio(edt.toString().trim());
                        //调用方法，请求服务器，同步数据（每一次输入）
                        royalty_ratio(mList.get(position).getRegional_user_id(),edt.toString().trim());
                    }else {
                        ToastUtil.showShortToast(mContext,"提成比例请填写1-100之间的数值");
                    }
                }
            }
        });

        // Every new field starts unfocused. The check below gives focus back only when the flag is
        // set and this is the last row touched, and it puts the cursor after the last character.
        holder.item_regional_commission_commission_edt.clearFocus();
        //刷新列表后需要进行判断，当前item是否获取焦点
        if (focus&&index!=-1&&index==position){
            holder.item_regional_commission_commission_edt.requestFocus();
            holder.item_regional_commission_commission_edt.setSelection(holder.item_regional_commission_commission_edt.getText().length());
        }
        return inflate;
    }

    /**
     * 设置每一个用户的提成比例
     */
    private void royalty_ratio(String regional_user_id, String royalty_ratio) {
        // On status 200 the whole list is posted under "RegionalCommissionActivityUpData". Other
        // statuses show the server message. Network failures and unparsable bodies show a
        // message.
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(mContext).getUser_id();
        // The logged-in user's id is sent together with the regional user's id and the new ratio.
        ManagerSevice.royalty_ratio(mContext, user_id, regional_user_id, royalty_ratio, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status")==200){
                        // The posted list is the adapter's own list, which already holds the new
                        // ratio written by the watcher.
                        EventBus.getDefault().post(mList,"RegionalCommissionActivityUpData");
                    }else {
                        ToastUtil.showShortToast(mContext,jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(mContext,"提成比例保存失败，请重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(mContext,"提成比例保存失败，请重试");
            }
        });
    }

    private class ViewHolder{
        private TextView item_regional_commission_name_tv;
        private TextView item_regional_commission_phone_tv;
        private EditText item_regional_commission_commission_edt;

        public ViewHolder(View v) {
            item_regional_commission_name_tv=v.findViewById(R.id.item_regional_commission_name_tv);
            item_regional_commission_phone_tv=v.findViewById(R.id.item_regional_commission_phone_tv);
            item_regional_commission_commission_edt=v.findViewById(R.id.item_regional_commission_commission_edt);
        }
    }
}

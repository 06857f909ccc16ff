/*
 * Lists regional goods with image, name and, when opened for turnover, an editable cost proportion
 * that is saved as it is typed. getView builds a new row for every call, loads the image, and
 * shows the stored proportion only when the source is "turnover"; otherwise it hides the input
 * area. The text watcher writes each valid value into the shared list and calls costProportion,
 * and a successful save posts the list on EventBus. A touch on a field records its row in index,
 * and every redraw gives focus back to that row.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.business.RegionalService;
import com.pelmevia.customer.entitys.RegionalGoodsBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.utils.Utils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class RegionalGoodsAdapter extends BaseAdapter {

    private Context mContext;
    private List<RegionalGoodsBean> mList;
    /**
     * Source screen; "turnover" enables the editable proportion. It must not be null, because
     * getView calls equals on it.
     */
    private String mFrom;
    private int index = -1;

    public RegionalGoodsAdapter(Context context,List<RegionalGoodsBean> list,String from){
        this.mContext=context;
        this.mList=list;
        this.mFrom=from;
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
        // convertView is not reused, so each row and holder are new, and the watcher attached
        // below is the only one on this field.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_regional_goods, null);
        ViewHolder holder = new ViewHolder(inflate);

        PicUtil.displayImage(mList.get(position).getImg(),holder.item_regional_goods_iv);
        holder.item_regional_goods_name_tv.setText(mList.get(position).getName());

        if (mFrom.equals("turnover")){
            //营业额统计
            //从服务器获取到的费用比例数据，不等于0显示，如果等于0，不显示
            if (!mList.get(position).getCost_proportion().equals("0")){
                // This is set before the watcher is attached, so filling in the stored value sends
                // no request. A stored "0" shows an empty field.
                holder.item_regional_goods_edit.setText(mList.get(position).getCost_proportion());
            }else {
                holder.item_regional_goods_edit.setText("");
            }
        }else {
            // INVISIBLE rather than GONE keeps the input area's space in the row layout.
            holder.item_regional_goods_edit_ll.setVisibility(View.INVISIBLE);
        }

        // The row is recorded only on finger lift, and returning false leaves the EditText to
        // handle the touch as usual.
        holder.item_regional_goods_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP){
                    index=position;
                }
                return false;
            }
        });

        //为每个item中的输入框添加输入监听事件
        holder.item_regional_goods_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Blank input is ignored, and text that is not a whole number shows the range
                // message. Values 1 to 100 update the list and send one request per keystroke.
                if (edt.toString().trim() != null && edt.toString().trim().length() != 0){
                    // For example, "35" sets the row's proportion to "35" and sends it, while "0"
                    // or "101" shows the message and leaves the list as it was.
                    int ratio = Utils.toInt(edt.toString().trim());
                    if (ratio>0&&ratio<=100){
                        // The list entry is updated before the request, so a redraw keeps the
                        // typed value even if the save fails.
                        mList.get(position).setCost_proportion(edt.toString().trim());
                        //调用方法，请求服务器，同步数据（每一次输入）
                        costProportion(mList.get(position).getGoods_id(),edt.toString().trim());
                    }else {
                        ToastUtil.showShortToast(mContext,"费用比例请填写1-100之间的数值");
                    }
                }
            }
        });

        // There is no focus flag in this adapter. The last touched row regains focus on every
        // refresh; index starts at -1, so no row qualifies before any touch.
        holder.item_regional_goods_edit.clearFocus();
        //刷新列表后需要进行判断，当前item是否获取焦点
        if (index!=-1&&index==position){
            // The cursor is placed after the last character, so further typing appends to the
            // value.
            holder.item_regional_goods_edit.requestFocus();
            holder.item_regional_goods_edit.setSelection(holder.item_regional_goods_edit.getText().length());
        }

        return inflate;
    }


    /**
     * 设置商品费用比例
     */
    private void costProportion(String goods_id, String cost_proportion) {
        // The server message is shown whatever the status. The list is posted under
        // "RegionalGoodsActivityUpData" only on status 200, and a network failure or an
        // unparsable body shows a toast.
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(mContext).getUser_id();
        // The logged-in user's id, the goods id and the new proportion go to the service together.
        RegionalService.cost_proportion(mContext, user_id, goods_id, cost_proportion, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status")==200){
                        // The posted list is this adapter's own list, which already carries the
                        // value the watcher wrote.
                        EventBus.getDefault().post(mList,"RegionalGoodsActivityUpData");
                    }
                    ToastUtil.showShortToast(mContext,jsonObject.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(mContext,"费用比例保存失败，请重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(mContext,"费用比例保存失败，请重试");
            }
        });
    }

    private class ViewHolder{
        private ImageView item_regional_goods_iv;
        private TextView item_regional_goods_name_tv;
        private LinearLayout item_regional_goods_edit_ll;
        private EditText item_regional_goods_edit;

        public ViewHolder(View v) {
            item_regional_goods_iv=v.findViewById(R.id.item_regional_goods_iv);
            item_regional_goods_name_tv=v.findViewById(R.id.item_regional_goods_name_tv);
            item_regional_goods_edit_ll=v.findViewById(R.id.item_regional_goods_edit_ll);
            item_regional_goods_edit=v.findViewById(R.id.item_regional_goods_edit);
        }
    }
}

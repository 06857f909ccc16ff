/*
 * Lists a regional agent's goods with image and name, plus an editable cost-proportion field when
 * mFrom is "turnover". Each edit that parses to an integer from 1 to 100 is written into the bean
 * in place and sent through costProportion to ManagerSevice. On status 200 the whole list is
 * posted to "ManagerGoodsActivityUpData". The index field records the last row whose field was
 * tapped, so rebuilt rows hand focus and the cursor back to that field.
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
 * 区域经纪人管理商品
 */
public class ManagerGoodsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Beans are edited in place by the text watcher, so the caller's list holds the latest
     * proportions.
     */
    private List<RegionalGoodsBean> mList;

    /**
     * -1 means no field has been tapped yet; otherwise it is the position of the last row whose
     * field got ACTION_UP.
     */
    private int index = -1;
    private String mFrom;

    public ManagerGoodsAdapter(Context context, List<RegionalGoodsBean> list, String from) {
        mContext = context;
        mList = list;
        mFrom = from;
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_regional_goods, null);
        ViewHolder viewHolder = new ViewHolder(view);

        PicUtil.displayImage(mList.get(position).getImg(), viewHolder.item_regional_goods_iv);
        viewHolder.item_regional_goods_name_tv.setText(mList.get(position).getName());
        // mFrom must be non-null here; any value other than "turnover" hides the field with
        // INVISIBLE, which keeps its space in the row.
        if (mFrom.equals("turnover")) {//营业额
            // A stored proportion of "0" is shown as an empty field rather than the digit.
            if (!mList.get(position).getCost_proportion().equals("0")) {
                viewHolder.item_regional_goods_edit.setText(mList.get(position).getCost_proportion());
            } else {
                viewHolder.item_regional_goods_edit.setText("");
            }

        } else {
            viewHolder.item_regional_goods_edit_ll.setVisibility(View.INVISIBLE);
        }

        // Returns false so the EditText still handles the touch itself; the listener only records
        // which row was touched.
        viewHolder.item_regional_goods_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    index = position;
                }
                return false;
            }
        });
        // Added after the initial setText, so filling the field from the bean does not trigger a
        // save; each getView makes a new view, so no earlier watcher is attached.
        viewHolder.item_regional_goods_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, so typing "25" sends "2" and then "25"; empty text does
                // nothing.
                if (s.toString().trim() != null && s.toString().trim().length() != 0) {
                    int value = Utils.toInt(s.toString().trim());
                    // Utils.toInt decides the parse; e.g. "150" or "0" shows the range toast and
                    // leaves the bean and server untouched.
                    if (value > 0 && value <= 100) {
                        mList.get(position).setCost_proportion(s.toString().trim());
                        costProportion(mList.get(position).getGoods_id(), s.toString().trim());
                    } else {
                        ToastUtil.showShortToast(mContext, "费用比例请填写1-100之间的数值");
                    }
                }
            }
        });
        // Focus is cleared first so that only the tapped row can hold it after the list redraws;
        // setSelection puts the cursor after the existing text.
        viewHolder.item_regional_goods_edit.clearFocus();
        if (index != -1) {
            if (index == position) {
                viewHolder.item_regional_goods_edit.requestFocus();
                viewHolder.item_regional_goods_edit.setSelection(viewHolder.item_regional_goods_edit.getText().length());
            }
        }
        return view;
    }

    private class ViewHolder {
        private ImageView item_regional_goods_iv;
        private TextView item_regional_goods_name_tv;
        private LinearLayout item_regional_goods_edit_ll;
        private EditText item_regional_goods_edit;

        public ViewHolder(View itemView) {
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
        // Uses the logged-in user's id, so a login must have stored user info before any edit.
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(mContext).getUser_id();
        ManagerSevice.cost_proportion(mContext, user_id, id, proportion, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {

                try {
                    // optInt yields 0 when "status" is absent, so such a reply falls to the msg
                    // toast.
                    JSONObject object = new JSONObject(responseString);
                    if (object.optInt("status") == 200) {
                        // On status 200 the whole list is posted. Any other status shows the
                        // server's msg; parse errors and failures show a toast.
                        EventBus.getDefault().post(mList, "ManagerGoodsActivityUpData");
                    } else {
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

}

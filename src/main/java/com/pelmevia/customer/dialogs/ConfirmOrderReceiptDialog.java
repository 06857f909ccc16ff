/*
 * Asks the user to confirm receipt of one order, warning that goods cannot be returned afterwards.
 * When onCreate runs, it fills views, sets the fixed message and wires the buttons in that order.
 * OK posts a BusEvents.SureOrder carrying the order bean and position under tag
 * "sureOrderDelivery", then cancels. Cancel only cancels.
 */
package com.pelmevia.customer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevia.common.entity.v3.order.AllOrderBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.entitys.BusEvents;

import org.simple.eventbus.EventBus;

public class ConfirmOrderReceiptDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private TextView dialog_confirm_receipt_message_tv;

    private Button dialog_confirm_receipt_cancel_btn;
    private Button dialog_confirm_receipt_ok_btn;
    /**
     * The order and position given by the caller go into the posted event unchanged. Neither is
     * checked here.
     */
    private AllOrderBean allOrderBean;
    private int pos;
    public ConfirmOrderReceiptDialog(Context context, AllOrderBean allOrderBean,int pos) {
        super(context, R.style.MyDialog);
        mContext=context;
        this.allOrderBean = allOrderBean;
        this.pos = pos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_receipt);
        initView();
        initData();
        // initView must come first, because initData and initListener both use fields it fills.
        // Changing the order gives a NullPointerException.
        initListener();
    }

    private void initView() {
        dialog_confirm_receipt_message_tv=(TextView)findViewById(R.id.dialog_confirm_receipt_message_tv);

        dialog_confirm_receipt_cancel_btn=(Button)findViewById(R.id.dialog_confirm_receipt_cancel_btn);
        dialog_confirm_receipt_ok_btn=(Button)findViewById(R.id.dialog_confirm_receipt_ok_btn);

    }

    private void initData() {

        dialog_confirm_receipt_message_tv.setText("点击‘确认收货’后，不能退货");
    }

    private void initListener() {
        dialog_confirm_receipt_cancel_btn.setOnClickListener(this);
        dialog_confirm_receipt_ok_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_confirm_receipt_cancel_btn:
                // cancel rather than dismiss, so any cancel listener the caller set also runs, for
                // both buttons.
                cancel();
                break;
            case R.id.dialog_confirm_receipt_ok_btn:
                //确认收货
                EventBus.getDefault().post(new BusEvents.SureOrder(allOrderBean,pos),"sureOrderDelivery");
                cancel();
                break;
        }
    }
}

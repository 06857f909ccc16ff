/*
 * Confirms pickup or receipt for the item at a caller-given position, using the same layout as the
 * order receipt dialog. The updateStatus code chooses both the warning text in initData and the
 * EventBus tag that onClick posts the position under. The dialog cancels after either button.
 */
package com.pelmevia.customer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevia.customer.R;

import org.simple.eventbus.EventBus;

public class ConfirmReceiptDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private int mType;
    private TextView dialog_confirm_receipt_message_tv;

    private Button dialog_confirm_receipt_cancel_btn;
    private Button dialog_confirm_receipt_ok_btn;
    /**
     * Passed back unchanged as the event payload, so subscribers get the same position the caller
     * supplied.
     */
    private int mPosition;

    public ConfirmReceiptDialog(Context context, int updateStatus, int position) {
        super(context, R.style.MyDialog);
        mContext = context;
        mType = updateStatus;
        mPosition = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_receipt);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        dialog_confirm_receipt_message_tv = (TextView) findViewById(R.id.dialog_confirm_receipt_message_tv);

        dialog_confirm_receipt_cancel_btn = (Button) findViewById(R.id.dialog_confirm_receipt_cancel_btn);
        dialog_confirm_receipt_ok_btn = (Button) findViewById(R.id.dialog_confirm_receipt_ok_btn);

    }

    private void initData() {
        // The text separates only pickup wording, for types 1 and 3, from receipt wording, for 2
        // and anything else. For example, type 0 shows the receipt message.
        if (mType == 1) {
            dialog_confirm_receipt_message_tv.setText("点击‘确认提货’后，不能退货");
        } else if (mType == 2) {
            dialog_confirm_receipt_message_tv.setText("点击‘确认收货’后，不能退货");
        } else if (mType == 3) {
            dialog_confirm_receipt_message_tv.setText("点击‘确认提货’后，不能退货");
        } else {
            dialog_confirm_receipt_message_tv.setText("点击‘确认收货’后，不能退货");
        }
    }

    private void initListener() {
        dialog_confirm_receipt_cancel_btn.setOnClickListener(this);
        dialog_confirm_receipt_ok_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_confirm_receipt_cancel_btn:
                cancel();
                break;
            case R.id.dialog_confirm_receipt_ok_btn:
                //确认提货/收货
                if (mType == 1) {
                    EventBus.getDefault().post(mPosition, "operationTake");
                } else if (mType == 2) {
                    EventBus.getDefault().post(mPosition, "operationReceipt");
                } else if (mType == 3) {
                    EventBus.getDefault().post(mPosition, "OperationTakeAc");
                } else {
                    EventBus.getDefault().post(mPosition, "OperationReceiptAc");
                }
                cancel();
                break;
        }
    }
}

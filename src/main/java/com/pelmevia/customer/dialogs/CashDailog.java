/*
 * Withdrawal prompt set up by the type code and money string given to the constructor. When
 * onCreate runs, initView finds the views and picks which are visible and what message text the
 * type gets. initListener then wires both buttons to onClick. On OK, some types post a tagged
 * EventBus event before the dialog is dismissed, and cancel only dismisses.
 */
package com.pelmevia.customer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevia.customer.R;

import org.simple.eventbus.EventBus;

public class CashDailog extends Dialog implements View.OnClickListener {

    private Context mContext;
    //0、4 余额不足扣费，显示最高提现金额
    //1 余额不足
    //2 提示将扣手续费
    //3 提现金额为0
    private TextView dialog_cash_message_tv;
    private TextView dialog_cash_money_tv;
    private LinearLayout dialog_cash_button_ll;
    private Button dialog_cash_cancel_btn;
    private Button dialog_cash_ok_btn;
    private String mMoney;

    /**
     * Replaced by the constructor's type. The same value drives both the layout choices in
     * initView and the event choice in onClick.
     */
    private int mType = 0;
    public CashDailog(Context context,String money,int type) {
        super(context, R.style.MyDialog);
        mContext=context;
        mType = type;
        mMoney=money;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cash);
        initView();
        initListener();
    }

    private void initView() {
        dialog_cash_message_tv=(TextView)findViewById(R.id.dialog_cash_message_tv);
        dialog_cash_money_tv =(TextView)findViewById(R.id.dialog_cash_money_tv);
        dialog_cash_button_ll = (LinearLayout)findViewById(R.id.dialog_cash_button_ll);
        dialog_cash_cancel_btn=(Button)findViewById(R.id.dialog_cash_cancel_btn);
        dialog_cash_ok_btn=(Button)findViewById(R.id.dialog_cash_ok_btn);

        // Types 3 and 1 hide both the button row and the amount view, leaving only a message with
        // no buttons.
        if (mType == 3) {
            dialog_cash_button_ll.setVisibility(View.GONE);
            dialog_cash_money_tv.setVisibility(View.GONE);
            dialog_cash_message_tv.setText("提现金额不能为0");
        } else if (mType == 1) {
            dialog_cash_button_ll.setVisibility(View.GONE);
            dialog_cash_money_tv.setVisibility(View.GONE);
            dialog_cash_message_tv.setText("余额不足");
        } else {
            dialog_cash_button_ll.setVisibility(View.VISIBLE);
            if (mType == 2) {
                dialog_cash_money_tv.setVisibility(View.GONE);
                dialog_cash_message_tv.setText("本次提现将扣手续费"+mMoney+"元");
            }else{
                dialog_cash_money_tv.setVisibility(View.VISIBLE);
                dialog_cash_money_tv.setText(String.valueOf(mMoney));
                dialog_cash_message_tv.setText("余额不足扣费，最高提现￥");
            }
        }
    }

    private void initListener() {
        dialog_cash_cancel_btn.setOnClickListener(this);
        dialog_cash_ok_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cash_cancel_btn:
                dismiss();
                break;
            case R.id.dialog_cash_ok_btn:
                // Type 2 posts under "CashMyMoney" and type 4 posts the money string under
                // "maxMoney". Any other type posts nothing and just closes. Subscribers are
                // matched by these exact tags.
                switch (mType) {
                    case 2:
                        EventBus.getDefault().post("CashMyMoney", "CashMyMoney");
                        break;
                    case 3:
                        EventBus.getDefault().post("CashAllMoney", "CashAllMoney");
                        break;
                    case 4:
                        EventBus.getDefault().post(mMoney,"maxMoney");
                        break;
                }
                dismiss();
                break;

        }
    }
}

/*
 * Shows the balance-withdrawal layout only; it extends AppCompatActivity directly and attaches no
 * listeners or data.
 */
package com.pelmevia.customer.activitys.mien;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelmevia.customer.R;

/**
 * 余额提现
 */
public class WithdrawalsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
    }
}

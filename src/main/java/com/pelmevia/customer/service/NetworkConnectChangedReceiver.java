package com.pelmevia.customer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pelmevia.customer.tools.NetWorkState;

import org.simple.eventbus.EventBus;

/**
 * Hears connectivity changes and posts whether the network is there now as a NetworkChangeEvent,
 * tag "global_network", which BaseActivity listens for.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            EventBus.getDefault().post(new NetworkChangeEvent(NetWorkState.isNetworkConnected(context)),
                    "global_network");
        }
    }
}

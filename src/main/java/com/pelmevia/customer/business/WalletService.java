/*
 * Sends two wallet requests to the server. Each method first checks connectivity and, when
 * offline, shows a short toast and returns. Otherwise it puts its arguments into request
 * parameters and posts them to the matching HttpStatic URL, leaving the reply to the caller's
 * handler.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelmevia.customer.R;
import com.pelmevia.customer.commons.HttpStatic;
import com.pelmevia.customer.tools.NetWorkState;
import com.pelmevia.customer.utils.HttpUtil;
import com.pelmevia.customer.utils.ToastUtil;

public class WalletService {
	   public static void get(Context context,String userId,AsyncHttpResponseHandler handler){
		   // When offline the handler is never invoked, so callers waiting on it get no callback.
		   if(!NetWorkState.isNetworkConnected(context)){
			   ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
			   return;
		   }
		   RequestParams params = new RequestParams();
		   params.put("user_id", userId);
		   HttpUtil.post(context,HttpStatic.WALLET_GET, params, handler);
	   }
	   
	   public static void  confirm_cash(Context context,String userId,String bank,String bankName,String name,String number,String money,
			   String idCard,String operation,AsyncHttpResponseHandler handler){
	    if(!NetWorkState.isNetworkConnected(context)){
		   ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
		   return;
	      }
		   // Every value, including money, is sent as the string given, and no format or range
		   // check happens here.
		   RequestParams params=new RequestParams();
		   params.put("user_id", userId);
		   params.put("bank", bank);
		   params.put("bank_name", bankName);
		   params.put("name", name);
		   params.put("number", number);
		   params.put("money", money);
		   params.put("id_card", idCard);
		   params.put("operation",operation);
		   HttpUtil.post(context,HttpStatic.WALLET_CONFIRM_CASH, params, handler);
	   }
}

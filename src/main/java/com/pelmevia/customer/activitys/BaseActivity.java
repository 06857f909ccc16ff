/*
 * Serves as a base Activity for subclasses. onCreate registers with EventBus, adds a chat-client
 * connection listener, registers a connectivity broadcast receiver and inflates a network tip
 * view, and onDestroy undoes each of these. Network state comes in from onResume and from
 * "global_network" events, and both feed netStateChangedUI, which adds the tip view to the
 * window's decor view or removes it. When the chat connection drops because the user was removed
 * or logged in elsewhere, a non-cancelable dialog offers one button that clears preferences, logs
 * out and opens MainActivity. The class also supplies dialogs that finish the activity on Back, a
 * phone-number check, keyboard hiding on outside taps and openActivity helpers.
 */
package com.pelmevia.customer.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.NetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelmevia.customer.R;
import com.pelmevia.customer.service.NetworkChangeEvent;
import com.pelmevia.customer.service.NetworkConnectChangedReceiver;
import com.pelmevia.customer.utils.SharedPreferencesUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class BaseActivity extends AppCompatActivity {
    /**
     * Kept in a field so that onDestroy removes the same instance it added.
     */
    private MyConnectionListener myConnectionListener;
    public Context context;

    /**
     * Each activity keeps its own dialogs, which the dismiss methods reach. Each show call
     * overwrites them.
     */
    public ProgressDialog myDialog;// 提示对话框
    public AlertDialog alertDialog;// 提示对话框
    /**
     * Both flags must be true for the network bar to change; a subclass can set either to false to
     * turn the bar off.
     */
    protected boolean mCheckNetwork = true;
    protected boolean isShowNetwork = true;
    /**
     * Only the EventBus handler writes this; onResume does not.
     */
    protected boolean mNetConnected;
    private NetworkConnectChangedReceiver mNetWorkChangReceiver;
    public Activity activity;
    /**
     * Static, so every activity's onCreate rebuilds it and all activities share the most recent
     * instance.
     */
    public static DisplayImageOptions options; // 设置图片显示相关参数
    /**
     * Inflated once per activity with no parent, so it can later be attached to the decor view and
     * detached again.
     */
    private View view;
    /**
     * Reused while non-null; the dialog's button sets it back to null.
     */
    private AlertDialog.Builder conflictBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before a subclass calls setContentView, because window features must be requested
        // before content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Required for onNetworkChangeEvent to receive events; the matching unregister happens in
        // onDestroy.
        EventBus.getDefault().register(this);
        context = this;
        activity = this;
        // A null root means the tip view has no parent yet and is attached only by showView.
        view = LayoutInflater.from(this).inflate(R.layout.dialog_network_state_tip, null);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_lauuncher_round) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_lauuncher_round) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.ic_lauuncher_round) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();

        myConnectionListener = new MyConnectionListener();
        EMClient.getInstance().addConnectionListener(myConnectionListener);



        //实例化广播接收器
        mNetWorkChangReceiver = new NetworkConnectChangedReceiver();
        //实例化intentFilter
        IntentFilter filter = new IntentFilter();
        //添加接收网络改变的Action
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //注册网络改变的广播
        registerReceiver(mNetWorkChangReceiver, filter);
    }

    public void showProgressDialog(String msg) {

        myDialog = new ProgressDialog(this);
        myDialog.setMessage(msg);
        myDialog.setIcon(R.mipmap.ic_launcher);
        myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        myDialog.setIndeterminate(true);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(false);
        Window window = myDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Alpha 0.5 makes the dialog window half transparent, and dimAmount 0.5 dims the screen
        // behind it.
        lp.alpha = 0.5f;
        lp.dimAmount = 0.5f;// 设置背景的亮度
        window.setAttributes(lp);
        myDialog.show();
        // Set after show. Back dismisses the dialog and finishes the whole activity, while other
        // keys return false and keep their default handling.
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:// 点击了返回按钮
                        Log.i("aaa", "KEYCODE_BACK");
                        dialog.dismiss();
                        finish();
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public void showAlertDialog(String msg) {

        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(msg);
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.5f;
        lp.dimAmount = 0.5f;// 设置背景的亮度
        window.setAttributes(lp);
        alertDialog.show();
        // Same Back handling as the progress dialog: dismissing it also closes the activity.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:// 点击了返回按钮
                        Log.i("aaa", "KEYCODE_BACK");
                        dialog.dismiss();
                        finish();
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
    }



    public void dismissProgressDialog() {
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }

    public void dismissAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }


    /**
     * 电话号码格式验证
     */
    public boolean isMobileNO(String str_input) {
        // Requires exactly 11 digits: a listed three-digit prefix followed by eight digits.
        // "13812345678" matches through the prefix 138, and "12012345678" fails. A null input
        // makes matcher throw NullPointerException.
        Pattern p = Pattern
                .compile("^(13[0-9]|15[012356789]|19[0-9]|17[678]|18[0-9]|14[57])[0-9]{8}$");
        Matcher m = p.matcher(str_input);
        return m.matches();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN decides whether to hide the keyboard, and the event is then dispatched
        // normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }



    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            // Builds the focused field's box in window coordinates. A field at (100,200) that is
            // 300 wide and 50 high spans 100..400 by 200..250, so a tap at (150,220) keeps the
            // keyboard. The comparisons are strict, so a tap at x=100 on the edge counts as
            // outside and hides it.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void showConflictDialog(final int i) {
        // Logs out of the chat client before any dialog is shown, even when the activity is
        // finishing.
        EMClient.getInstance().logout(true);
        // No dialog is shown for a finishing activity, and any exception while building or showing
        // it is swallowed.
        if (!isFinishing()){
            try {
                if (conflictBuilder == null)
                    conflictBuilder = new AlertDialog.Builder(context);
                conflictBuilder.setTitle("下线通知");
                // 1 means login on another device and 2 means the user was removed; any other
                // value sets no message.
                if (i == 1) {
                    conflictBuilder.setMessage("同一帐号已在其他设备登录");
                }else if(i==2)
                    conflictBuilder.setMessage("此用户已被移除");

                conflictBuilder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                // Cleared so that the next conflict builds a fresh dialog.
                                conflictBuilder = null;
                                // The preferences are cleared here and again inside
                                // openLoginActivity.
                                SharedPreferencesUtil.clear(context);
                                openLoginActivity();
                            }
                        });
                conflictBuilder.setCancelable(false);
                conflictBuilder.create().show();
            } catch (Exception e) {
            }
        }
    }
    private void openLoginActivity() {
        SharedPreferencesUtil.clear(this);
        // A second logout whose callbacks are empty, so its result is ignored.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
        // Starts MainActivity without finishing this activity and without adding any intent flags.
        Intent intent=new Intent(this,MainActivity.class);
        startActivity(intent);
    }
    protected void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    protected void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        // A null bundle adds no extras to the intent.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void openActivity(String action) {
        openActivity(action, null);
    }

    protected void openActivity(String action, Bundle bundle) {
        // Resolves the target through the implicit action string instead of a class.
        Intent intent = new Intent(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks connectivity on every resume with NetworkUtils directly, without updating
        // mNetConnected.
        netStateChangedUI(NetworkUtils.isConnected());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EMClient.getInstance().removeConnectionListener(myConnectionListener);
        dismissProgressDialog();
        dismissAlertDialog();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mNetWorkChangReceiver);
    }
    @Subscriber(tag = "global_network")
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        // Stores the state before the UI update, so subclasses can read mNetConnected.
        mNetConnected = event.isConnected();
        netStateChangedUI(event.isConnected());
    }

    private class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            // Work is posted to the UI thread because it shows dialogs and touches activity views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(error == EMError.USER_REMOVED){
                        // 显示帐号已经被移除
                        showConflictDialog(2);
                    }else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                        // 显示帐号在其他设备登录
                        showConflictDialog(1);
                    } else {
                        // The result of hasNetwork is discarded, so other disconnect codes change
                        // nothing on screen.
                        NetUtils.hasNetwork(BaseActivity.this);
                    }
                }
            });
        }
    }


    /**
     * The bar changes only when both mCheckNetwork and isShowNetwork are true. When offline, the
     * bar shows after 2000 ms and only if it is still GONE and the network is still down, so
     * repeated events inside that delay add the view once.
     */
    private void netStateChangedUI(boolean netConnected) {
        // Looks up the label inside the tip view inflated in onCreate, not in the activity's own
        // layout.
        final TextView network = (TextView) view.findViewById(R.id.tv_network);
        if (mCheckNetwork && isShowNetwork) {
            if (netConnected) {//网络
                // Only a visible bar is hidden, so removal is attempted only after the bar has
                // been shown.
                if (network.getVisibility() == View.VISIBLE) {
                    network.setVisibility(View.GONE);
                    hideView(view);
                }
            } else {//无网络

                 // The delayed check reads NetworkUtils again, so a drop that recovers within 2000
                 // ms shows nothing.
                 new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (network.getVisibility() == View.GONE && !NetworkUtils.isConnected()) {
                    network.setVisibility(View.VISIBLE);
                    //显示提示条
                    showView(view);
                            }
                        }
                    },2000);


            }
        }
    }
    public void showView(View view) {
        if (activity != null && !activity.isFinishing()) {
            ViewGroup rootView = (ViewGroup) (activity.getWindow().getDecorView());

            // addView throws if the view already has a parent; the GONE check before this call
            // keeps it from being added twice.
            rootView.addView(view);
        }
    }

    //rootView移除view
    public void hideView(View view) {
        if (activity != null && !activity.isFinishing()) {
            ViewGroup rootView = (ViewGroup) (activity.getWindow().getDecorView());
            // indexOfChild returns -1 when the view is not attached, and removal is then skipped.
            int indexOfChild = rootView.indexOfChild(view);
            if (indexOfChild != -1) {

                rootView.removeView(view);
            }
        }
    }
}

/*
 * Builds the account tab of the customer app: it binds the views of one layout and shows either a
 * guest state or the logged-in user's name, avatar and order badge counts, which come from two
 * HTTP services. onActivityCreated binds views, loads data, wires clicks and asks Baidu location
 * for a single fix, in that order. onResume and userUpData repeat the data load so the screen
 * follows login changes. Every click goes through one onClick switch, which checks the stored
 * login user id before opening a screen. The located city is kept in a field for the coupon and
 * points screens, and EventBus carries message-state and chat-login posts out and version text in.
 */
package com.pelmevia.customer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.common.entity.v3.mine.UnreadnumBean;
import com.pelmevia.common.utils.GoToAppStoreMarketUtils;
import com.pelmevia.common.view.VerticalicontextView;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.login.LoginActivity;
import com.pelmevia.customer.activitys.mien.AboutUsActivity;
import com.pelmevia.customer.activitys.mien.BrowseRecordActivity;
import com.pelmevia.customer.activitys.mien.EvaluationListActivity;
import com.pelmevia.customer.activitys.mien.InformationActivity;
import com.pelmevia.customer.activitys.mien.MyCouponActivity;
import com.pelmevia.customer.activitys.mien.MyIntegralActivity;
import com.pelmevia.customer.activitys.mien.ReturnGoodsAndCustomerServiceActivity;
import com.pelmevia.customer.activitys.mien.ShareActivity;
import com.pelmevia.customer.activitys.mien.ShareLibraryActivity;
import com.pelmevia.customer.activitys.mien.SystemSetActivity;
import com.pelmevia.customer.activitys.mien.UserChatActivity;
import com.pelmevia.customer.activitys.mien.UserDataActivity;
import com.pelmevia.customer.activitys.mien.order.AllOrderActivity;
import com.pelmevia.customer.business.MyService;
import com.pelmevia.customer.business.ShopChatService;
import com.pelmevia.customer.business.UserService;
import com.pelmevia.customer.entitys.UserBean;
import com.pelmevia.customer.utils.DensityUtil;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.CircleImageView;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Holds references to the views that initView binds once. initView must therefore run before
 * initData, initListener or any network or EventBus callback that touches these fields.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private ImageView fragment_mine_set_iv;
    private Button fragment_mine_login_btn;
    private TextView textview_version;
    private CircleImageView fragment_mine_head_img_iv;
    private TextView fragment_mine_name_iv;
    private ImageView fragment_mine_message_iv;
    private VerticalicontextView fragment_mine_my_order,fragment_mine_my_pay_rl,fragment_mine_my_delivered_rl,fragment_mine_my_comment_rl,fragment_mine_my_services_rl;
    private RelativeLayout fragment_mine_my_coupon_rl,fragment_mine_my_look_rl,fragment_mine_my_point_rl,fragment_mine_my_share_rl,fragment_mine_my_contact_rl;
    private RelativeLayout fragment_mine_my_share_library;
    private View fragment_mine_commercial_college,fragment_mine_open_store,fragment_mine_cooperation,fragment_mine_about;
    /**
     * Starts as an empty bean and is replaced by each successful order_num response. Gson returns
     * null for an empty result string, which is why the callback checks for null before reading
     * it.
     */
    UnreadnumBean unreadnumBean=new UnreadnumBean();
    /**
     * Stays null until initLocation runs, which is why onDestroy checks it before unregistering.
     */
    private LocationClient mLocationClient = null;
    /**
     * Created with the fragment, registered in initLocation and unregistered in onDestroy, so the
     * same instance is used for both calls.
     */
    private BDLocationListener listener = new MyLocationListener();
    /**
     * Only MyLocationListener writes these, by turning doubles into strings through concatenation:
     * 116.4 becomes "116.4".
     */
    private String longitude, latitude;
    /**
     * Null until the first location fix arrives. A coupon or points click before that puts a null
     * "city" extra on the intent.
     */
    private String city;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the view made in onCreateView, and every findViewById in initView goes
        // through this field.
        view = getView();
        // The order matters: initData and initListener dereference fields that initView assigns,
        // and a null view there would throw.
        initView();
        initData();
        initListener();
        initLocation();
    }

    private void initView(){
        // Each cast must match the widget type in the layout, or it throws ClassCastException here
        // when the fragment starts.
        fragment_mine_set_iv = (ImageView) view.findViewById(R.id.fragment_mine_set_iv);
        fragment_mine_login_btn = (Button) view.findViewById(R.id.fragment_mine_login_btn);
        fragment_mine_name_iv = (TextView) view.findViewById(R.id.fragment_mine_name_iv);
        fragment_mine_head_img_iv = (CircleImageView) view.findViewById(R.id.fragment_mine_head_img_iv);
        // The border width is given as 3dp and converted to pixels for the screen density, so it
        // looks the same size on every device.
        fragment_mine_head_img_iv.setBorderWidth(DensityUtil.dip2px(getActivity(), 3.0f));
        fragment_mine_head_img_iv.setBorderColor(0xFFC2F0E6);
        textview_version = (TextView) view.findViewById(R.id.textview_version);
        fragment_mine_message_iv=(ImageView) view.findViewById(R.id.fragment_mine_message_iv);
        fragment_mine_my_order=(VerticalicontextView) view.findViewById(R.id.fragment_mine_my_order);
        fragment_mine_my_pay_rl=(VerticalicontextView) view.findViewById(R.id.fragment_mine_my_pay_rl);
        fragment_mine_my_delivered_rl=(VerticalicontextView) view.findViewById(R.id.fragment_mine_my_delivered_rl);
        fragment_mine_my_comment_rl=(VerticalicontextView) view.findViewById(R.id.fragment_mine_my_comment_rl);
        fragment_mine_my_services_rl=(VerticalicontextView) view.findViewById(R.id.fragment_mine_my_services_rl);
        fragment_mine_my_look_rl=(RelativeLayout) view.findViewById(R.id.fragment_mine_my_look_rl);
        fragment_mine_my_share_library=(RelativeLayout) view.findViewById(R.id.fragment_mine_my_share_library);
        fragment_mine_my_coupon_rl=(RelativeLayout) view.findViewById(R.id.fragment_mine_my_coupon_rl);
        fragment_mine_my_share_rl = (RelativeLayout) view.findViewById(R.id.fragment_mine_my_share_rl);
        fragment_mine_my_point_rl=(RelativeLayout) view.findViewById(R.id.fragment_mine_my_point_rl);
        fragment_mine_my_contact_rl=(RelativeLayout) view.findViewById(R.id.fragment_mine_my_contact_rl);
        fragment_mine_commercial_college = view.findViewById(R.id.fragment_mine_commercial_college);
        fragment_mine_open_store = view.findViewById(R.id.fragment_mine_open_store);
        fragment_mine_cooperation = view.findViewById(R.id.fragment_mine_cooperation);
        fragment_mine_about = view.findViewById(R.id.fragment_mine_about);
    }
    private void initData(){
        // The user id is read from stored login info on every call rather than cached. A null or
        // empty id means a guest, and TextUtils.isEmpty treats both cases alike.
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
        LinearLayout.LayoutParams fragment_mine_my_look_rl_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 50f));
        fragment_mine_my_look_rl_layoutParams.setMargins(0, DensityUtil.dip2px(getActivity(), 10f), 0, 0);
        LinearLayout.LayoutParams fragment_mine_my_coupon_rl_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 50f));
        fragment_mine_my_coupon_rl_layoutParams.setMargins(0, 0, 0, 0);
        //没有登录前的布局
        if (TextUtils.isEmpty(user_id)) {
            // The guest branch resets all four badges to "0" and restores the default avatar, so
            // counts and picture from an earlier login do not linger after logout.
            fragment_mine_login_btn.setVisibility(View.VISIBLE);
            fragment_mine_name_iv.setText("游客");
            fragment_mine_my_pay_rl.setNum("0");
            fragment_mine_my_delivered_rl.setNum("0");
            fragment_mine_my_comment_rl.setNum("0");
            fragment_mine_my_services_rl.setNum("0");
            fragment_mine_head_img_iv.setImageResource(R.mipmap.photo_default);
        }
        else {
            // Two separate async requests are sent here. Their callbacks update different views
            // and may finish in either order.
            getInfo(user_id);
            getUnreadNum(user_id);
        }
    }

    @Override
    public void onResume() {
        // Reloads before calling super on every return to the fragment. Coming back from login or
        // profile editing therefore refetches the user info and order counts.
        initData();
        super.onResume();
    }

    /**
     * Every listener points at this fragment. A new clickable view needs a registration here and a
     * matching case in onClick, or its taps do nothing.
     */
    private void initListener(){
        fragment_mine_my_order.setOnClickListener(this);
        fragment_mine_head_img_iv.setOnClickListener(this);
        fragment_mine_my_pay_rl.setOnClickListener(this);
        fragment_mine_my_delivered_rl.setOnClickListener(this);
        fragment_mine_my_comment_rl.setOnClickListener(this);
        fragment_mine_set_iv.setOnClickListener(this);
        fragment_mine_login_btn.setOnClickListener(this);
        fragment_mine_message_iv.setOnClickListener(this);
        fragment_mine_my_services_rl.setOnClickListener(this);
        fragment_mine_my_look_rl.setOnClickListener(this);
        fragment_mine_my_contact_rl.setOnClickListener(this);
        fragment_mine_my_coupon_rl.setOnClickListener(this);
        fragment_mine_my_point_rl.setOnClickListener(this);
        fragment_mine_my_share_rl.setOnClickListener(this);
        fragment_mine_commercial_college.setOnClickListener(this);
        fragment_mine_open_store.setOnClickListener(this);
        fragment_mine_cooperation.setOnClickListener(this);
        fragment_mine_about.setOnClickListener(this);
        fragment_mine_my_share_library.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Built before the switch, but only the three order cases use it. The "current_position"
        // extra picks the tab: 0 for all orders, 1 for awaiting payment, 2 for awaiting receipt.
        Intent intent = new Intent(getActivity(), AllOrderActivity.class);
        switch (v.getId()){

            case R.id.fragment_mine_my_order://我的订单
                String user_id1 = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
                // This is the login test most cases use: the id must be neither null nor "". When
                // it fails, this case opens LoginActivity, while several later cases only show a
                // toast.
                if (user_id1 != null && !user_id1.equals("")) {
                    intent.putExtra("current_position", 0);
                    startActivity(intent);
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.fragment_mine_head_img_iv:
                //判断用户是否登录
                String user_id2 = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
                if (user_id2 != null && !user_id2.equals("")) {
                    // Tapping the avatar opens the profile screen for a logged-in user.
                    Intent dataIntnet = new Intent(getActivity(), UserDataActivity.class);
                    startActivity(dataIntnet);
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.fragment_mine_my_pay_rl://待付款
                String user_id3 = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
                if (user_id3 != null && !user_id3.equals("")) {
                    intent.putExtra("current_position", 1);
                    startActivity(intent);
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.fragment_mine_my_delivered_rl://待收货
                String user_id4 = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
                if (user_id4 != null && !user_id4.equals("")) {
                    intent.putExtra("current_position", 2);
                    startActivity(intent);
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.fragment_mine_my_comment_rl://评价
                String user_id5 = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
                if (user_id5 != null && !user_id5.equals("")) {
                    // The comment badge opens the evaluation list instead of the order screen, so
                    // it takes no tab index.
                    startActivity(new Intent(getContext(), EvaluationListActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.fragment_mine_set_iv:
                //判断用户是否登录
                if(LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id() == null){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), SystemSetActivity.class));
                }
                break;
            case R.id.fragment_mine_login_btn:
                // The login button is visible only in the guest state set by initData, and
                // setLayout hides it.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.fragment_mine_message_iv:
                //先判断用户是否登录
                String user_id6 = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
                if (user_id6 != null && !user_id6.equals("")){
                    startActivity(new Intent(getActivity(), InformationActivity.class));
                }else{
                    // The message icon, after-sales, contact, coupon, share, points, about and
                    // share-library cases show a "not logged in" toast instead of opening the
                    // login screen.
                    ToastUtil.showLongToast(getActivity(),"未登录，请先登录");
                }
                break;
            case R.id.fragment_mine_my_services_rl://退货和客服
                //先判断用户是否登录
                String user_id7 = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
                if (user_id7 != null && !user_id7.equals("")){
                    startActivity(new Intent(getActivity(), ReturnGoodsAndCustomerServiceActivity.class));
                }else{
                    ToastUtil.showLongToast(getActivity(),"未登录，请先登录");
                }
                break;
            case R.id.fragment_mine_my_look_rl://浏览记录
                //先判断用户是否登录
                String user_id8 = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
                if (user_id8 != null && !user_id8.equals("")){
                    startActivity(new Intent(getActivity(), BrowseRecordActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.fragment_mine_my_contact_rl://联系客服
                //先判断用户是否登录
                String user_id9 = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
                if (user_id9 != null && !user_id9.equals("")){
                    // Hands off to Chat, which has to resolve a chat group on the server before
                    // the chat screen can open.
                    Chat(user_id9);
                }else{
                    ToastUtil.showLongToast(getActivity(),"未登录，请先登录");
                }
                break;
            case R.id.fragment_mine_my_coupon_rl://我的优惠
                //先判断用户是否登录
                String user_id10 = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
                if (user_id10 != null && !user_id10.equals("")){
                    // isCheck "0" and the last located city go to the coupon screen. city may
                    // still be null here.
                    startActivity(new Intent(getActivity(), MyCouponActivity.class).putExtra("isCheck", "0").putExtra("city", city));
                }else{
                    ToastUtil.showLongToast(getActivity(),"未登录，请先登录");
                }
                break;
            case R.id.fragment_mine_my_share_rl://我的分享
                //先判断用户是否登录
                String user_id11 = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
                if (user_id11 != null && !user_id11.equals("")){
                    startActivity(new Intent(getActivity(), ShareActivity.class));
                }else{
                    ToastUtil.showLongToast(getActivity(),"未登录，请先登录");
                }
                break;
            case R.id.fragment_mine_my_point_rl://我的积分
                //先判断用户是否登录
                String user_id12 = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
                if (user_id12 != null && !user_id12.equals("")){
                    // The points screen also gets the located city, with the same null case as
                    // coupons.
                    startActivity(new Intent(getActivity(), MyIntegralActivity.class).putExtra("city", city));
                }else{
                    ToastUtil.showLongToast(getActivity(),"未登录，请先登录");
                }
                break;
            case R.id.fragment_mine_commercial_college:
                // This entry and the next two only show a "not yet available" toast, whether or
                // not the user is logged in.
                ToastUtil.showLongToast(getActivity(), "此功能暂未开通，敬请期待");
                break;
            case R.id.fragment_mine_open_store:
                ToastUtil.showLongToast(getActivity(), "此功能暂未开通，敬请期待");
                break;
            case R.id.fragment_mine_cooperation:
                ToastUtil.showLongToast(getActivity(), "此功能暂未开通，敬请期待");
                break;
            case R.id.fragment_mine_about://关于我们
                //先判断用户是否登录
                String user_id13 = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
                if (user_id13 != null && !user_id13.equals("")) {
                    // Tags the start with from = "SystemSetActivity", so AboutUsActivity gets the
                    // same extra as when settings opens it.
                    startActivity(new Intent(getContext(), AboutUsActivity.class).putExtra("from", "SystemSetActivity"));
                }else{
                    ToastUtil.showLongToast(getActivity(),"未登录，请先登录");
                }
                break;
            case R.id.fragment_mine_my_share_library://共享库
                //先判断用户是否登录
                String user_id14 = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
                if (user_id14 != null && !user_id14.equals("")){
                    startActivity(new Intent(getActivity(), ShareLibraryActivity.class));
                }else{
                    ToastUtil.showLongToast(getActivity(),"未登录，请先登录");
                }
                break;
        }
    }

    /**
     * 聊天
     * @param user_id 用户id
     */
    private void Chat(final String user_id) {
        // The dialog is closed in the finally block of onSuccess, or on a failure.
        showProgressDialog("请稍后...",getActivity());
        // The literal arguments are sent to the server as given. The chat screen opens only when
        // the reply succeeds.
        ShopChatService.jianQun(getContext(), user_id, "3", "", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // getInt throws JSONException when status is missing, unlike the optInt used
                    // in getInfo. That exception is only logged, so the user sees no toast, but
                    // the finally block still closes the dialog.
                    if(jsonObject.getInt("status")==200){

                        // The server's result.id becomes friend_user_id, together with a fixed
                        // display name for the support chat.
                        startActivity(new Intent(getActivity(), UserChatActivity.class)
                                .putExtra("friend_user_id", jsonObject.getJSONObject("result").getString("id"))
                                .putExtra("user_name", "OK买客服"));//新建或者找一个群
                    }else{
                        // For any status other than 200, the server's own msg text is shown as the
                        // reason.
                        ToastUtil.showShortToast(getContext(),jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network failure never reaches onSuccess, so the dialog has to be closed here
                // as well.
                dismissProgressDialog();
                ToastUtil.showShortToast(getContext(), "网络错误");
            }
        });
    }

    /**
     * Holds the last user info parsed by getInfo. setLayout saves it to login storage and then
     * reads it back from there.
     */
    private UserBean userBean;
    private void setLayout(){
        // Saving first and then reading back means the name, avatar and message flag come from
        // what storage now holds, which later login checks also read.
        LoginUserInfoUtil.setLoginUserInfoBean(getActivity(),userBean);
        userBean = LoginUserInfoUtil.getLoginUserInfoBean(getActivity());
        // Hides the login button and shows the name, reversing the guest state that initData sets
        // up.
        fragment_mine_login_btn.setVisibility(View.GONE);
        fragment_mine_name_iv.setVisibility(View.VISIBLE);
        fragment_mine_name_iv.setText(userBean.getUsername());
        PicUtil.displayImage(userBean.getAvatar(), fragment_mine_head_img_iv);
        LinearLayout.LayoutParams fragment_mine_my_look_rl_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 50f));
        fragment_mine_my_look_rl_layoutParams.setMargins(0, DensityUtil.dip2px(getActivity(), 10f), 0, 0);
        LinearLayout.LayoutParams fragment_mine_my_coupon_rl_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 50f));
        fragment_mine_my_coupon_rl_layoutParams.setMargins(0, 0, 0, 0);
        // An is_message value of "0" posts false on the "SetMessage" tag, and any other non-null
        // value posts true. A null value posts nothing, so the message icon keeps its last state.
        if (userBean.getIs_message() != null) {
            if (userBean.getIs_message().equals("0")) {
                EventBus.getDefault().post(false, "SetMessage");
            } else {
                EventBus.getDefault().post(true, "SetMessage");
            }
        }

        // Posted after every successful info load, including each resume, with the same string
        // used as both the event and its tag.
        EventBus.getDefault().post("MainActivityHuanxinLogin", "MainActivityHuanxinLogin");
    }
    /**
     * 初始化百度定位
     */
    private void initLocation() {
        // A new client is created each time onActivityCreated runs. The options ask for one
        // high-accuracy fix in bd09ll coordinates with GPS on.
        mLocationClient = new LocationClient(getActivity());
        mLocationClient.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // The address lookup must stay on: without it, getCity in the listener has nothing to
        // return, and city stays null.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        // A scan span of 0 asks for a single fix rather than repeated updates, and the listener
        // stops the client after it.
        option.setScanSpan(0);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        mLocationClient.setLocOption(option);
        if (!mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        // Starting is asynchronous. The result comes later through
        // MyLocationListener.onReceiveLocation.
        mLocationClient.start();
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before initLocation ran. Unregistering keeps
        // the client from calling a listener of a dead fragment.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(listener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Left empty: this tab does all its loading in onActivityCreated and onResume instead.
     */
    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * Lets outside code force the same refresh that onResume does: guest reset or a refetch of
     * info and counts.
     */
    public void userUpData() {
        initData();
    }

    /**
     * Runs on the location client's callback for each result. It ignores null results and fills
     * city, longitude and latitude from a real fix.
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location == null) {
                return;
            }
            // Closes the progress dialog, the same one Chat opens with showProgressDialog.
            dismissProgressDialog();
            // getCity can still return null if the address lookup found no city, and callers pass
            // that value on unchanged.
            city = location.getCity();
            longitude = location.getLongitude() + "";
            latitude = location.getLatitude() + "";
            // Stops the client after the first fix, which ends the single-shot session started in
            // initLocation.
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }
    }
    /**
     * true shows icon_message and false shows icon_message_unread. This matches setLayout, which
     * posts false when is_message is "0".
     */
    public void setMessage(boolean mm){
        if (mm){
            fragment_mine_message_iv.setImageResource(R.mipmap.icon_message);
        }else{
            fragment_mine_message_iv.setImageResource(R.mipmap.icon_message_unread);
        }
    }

    /**
     * Only a status of 200 updates the screen, through Gson parsing and setLayout. Other statuses,
     * parse errors and network failures leave the screen as it was. optInt returns 0 when status
     * is missing, so that case never throws.
     */
    private void getInfo(String user_id) {
        UserService.get_info(getActivity(), user_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200){
                        Gson gson = new Gson();
                        // The TypeToken supplies the UserBean type to Gson. The object replaces
                        // the field that setLayout reads.
                        userBean = gson.fromJson(jsonObject.optString("result"), new TypeToken<UserBean>(){}.getType());
                        setLayout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * 获取未读数量
     */
    private void getUnreadNum(String user_id){
        // Fills the four badges (awaiting payment, awaiting receipt, awaiting comment,
        // after-sales) from one order_num reply, passing each count string to setNum unchanged.
        MyService.order_num(getActivity(), user_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200){
                        Gson gson = new Gson();
                        unreadnumBean=gson.fromJson(jsonObject.optString("result"), new TypeToken<UnreadnumBean>(){}.getType());
                        // optString returns "" when result is missing, and Gson turns that into
                        // null, so this check keeps the badges as they were.
                        if (unreadnumBean!=null) {
                            fragment_mine_my_pay_rl.setNum(unreadnumBean.getWaitpay_num());
                            fragment_mine_my_delivered_rl.setNum(unreadnumBean.getWaitshou_num());
                            fragment_mine_my_comment_rl.setNum(unreadnumBean.getWaitpin_num());
                            fragment_mine_my_services_rl.setNum(unreadnumBean.getAfterservice_num());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }
    /**
     * Receives version text on the "version_update" tag and shows it. If the text contains "更新"
     * ("update"), tapping it opens the app-store page for this app's own package name.
     */
    @Subscriber(tag = "version_update")
    public void version_update(String mVersion) {
        textview_version.setText(mVersion);
        if (mVersion.contains("更新")) {
            // The listener is attached only when the text mentions an update. A later text without
            // it replaces the words but leaves any listener already attached.
            textview_version.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoToAppStoreMarketUtils.goToMarket(getActivity(), getActivity().getPackageName());
                }
            });
        }
    }
}

/*
 * Hosts the app's five bottom tabs as fragments in one container and routes tagged event-bus
 * messages to them. onCreate first builds or restores the fragments and registers for the bus in
 * initData, then binds the tab views, logs in to chat when a user id is stored, sets up the status
 * bar and asks for missing permissions. Both onTabClicked and onNewIntent go through
 * switchFragment, which keeps currentTabIndex, the selected tab view and the visible fragment in
 * step. Location permission results decide whether the home fragment locates itself or uses a
 * fixed city.
 */
package com.pelmevia.customer.activitys;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.common.entity.v3.cart.ShopCartListsBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.login.LoginActivity;
import com.pelmevia.customer.activitys.mien.PatResultActivity;
import com.pelmevia.customer.business.ShopChatService;
import com.pelmevia.customer.entitys.UserBean;
import com.pelmevia.customer.fragments.HomePageCityFragment;
import com.pelmevia.customer.fragments.InformationFragment;
import com.pelmevia.customer.fragments.MineFragment;
import com.pelmevia.customer.fragments.ShoppingCartFragment;
import com.pelmevia.customer.fragments.WalletFragment;
import com.pelmevia.customer.tools.ActivitySwitchManager;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.AnimatorPath;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Tab views in the same order as the fragments array, so one index selects both; filled in
     * initView.
     */
    private RelativeLayout[] mTabs;
    private HomePageCityFragment homePageFragment;
    private WalletFragment walletFragment;
    private InformationFragment informationFragment;
    private ShoppingCartFragment shoppingCartFragment;
    private MineFragment mineFragment;
    /**
     * Index 0 home, 1 wallet, 2 information, 3 shopping cart, 4 mine, matching mTabs;
     * switchFragment indexes both arrays with the same value.
     */
    private Fragment[] fragments;

    private AlertDialog.Builder conflictBuilder;

    /**
     * Position of the tab whose fragment is shown; switchFragment hides fragments[currentTabIndex]
     * before moving on.
     */
    private int currentTabIndex;
    /**
     * Tab chosen by the latest click; a click redirected to login leaves it unchanged, so
     * switchFragment then re-selects the current tab.
     */
    private int index;
    private TextView textview_cart_redpoint_num;

    /**
     * Bound to the looper of the thread creating the activity; each message it handles re-reads
     * the stored user id and passes it to is_new.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
            is_new(user_id);

        }
    };
    /**
     * 申请多个权限 请求码
     */
    private static final int LOCATION_STATUS = 100;
    private static final int TAKE_PHOTO_REQUEST_CODE = 1;
    /**
     * onTabClicked reconfigures this per tab: transparent status bar for home, colored and fitting
     * system windows for the other four.
     */
    private ImmersionBar mImmersionBar;
    private RelativeLayout main;
    /**
     * Target of the coupon animation in addCouponToAccountAmin, which runs inside main.
     */
    private ImageView ivAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fragments are attached and EventBus registration is done here, so the subscribers below
        // can be reached from this point on.
        initData();
        initView();
        // Calls the subscriber method directly; the argument is ignored because the method reads
        // the stored user itself.
        MainActivityHuanxinLogin("tag");

        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        // homePageFragment is already set here, which both permission callbacks call into.
        showContacts();

    }

    /**
     * Collects the listed permissions not yet granted and asks for only those in one request under
     * LOCATION_STATUS. Names are joined with commas, the trailing comma cut and the string split
     * back into an array; e.g. with camera and both storage permissions granted, per holds the two
     * location permissions and READ_PHONE_STATE. When all six are granted str stays empty and no
     * request is made.
     */
    public void showContacts() {
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        list.add(Manifest.permission.READ_PHONE_STATE);
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        list.add(Manifest.permission.CAMERA);
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            if ((ActivityCompat.checkSelfPermission(context, list.get(i))) != PackageManager.PERMISSION_GRANTED) {
                str = str + list.get(i) + ",";
            }
        }
        if (!TextUtils.isEmpty(str)) {
            str = str.substring(0, str.length() - 1);
            String[] per = str.split(",");
            // Checks the same array again through the library; the request is skipped only if
            // every entry is granted at that moment.
            if (!EasyPermissions.hasPermissions(context, per)) {
                // Empty rationale text; results come back through onRequestPermissionsResult into
                // onPermissionsGranted or onPermissionsDenied.
                EasyPermissions.requestPermissions(this, "", LOCATION_STATUS, per);
            }
        }
    }

    /**
     * 权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将请求结果传递EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void initView() {
        main = (RelativeLayout) findViewById(R.id.main);
        ivAccount = (ImageView) findViewById(R.id.mine_iv);
        // The order here must match the fragments array built in initData, since both are indexed
        // by the same tab number.
        mTabs = new RelativeLayout[5];
        mTabs[0] = (RelativeLayout) findViewById(R.id.home_page_fl);
        mTabs[1] = (RelativeLayout) findViewById(R.id.dividend_fl);
        mTabs[2] = (RelativeLayout) findViewById(R.id.messsage_fl);
        mTabs[3] = (RelativeLayout) findViewById(R.id.shopping_fl);
        mTabs[4] = (RelativeLayout) findViewById(R.id.mine_fl);
        // 把第一个tab设为选中状态
        mTabs[0].setSelected(true);
        currentTabIndex = 0;
        index = 0;
        registerForContextMenu(mTabs[0]);
        textview_cart_redpoint_num = (TextView) findViewById(R.id.textview_cart_redpoint_num);

    }

    /**
     * Reuses tab fragments found by tag after a recreate, or creates all five. The set counts as
     * restored only when all five are found; if even one is missing, every field gets a new
     * instance.
     */
    private void initData() {
        EventBus.getDefault().register(this);
        FragmentManager fm = getSupportFragmentManager();
        homePageFragment = restoredTab(fm, HomePageCityFragment.class);
        walletFragment = restoredTab(fm, WalletFragment.class);
        informationFragment = restoredTab(fm, InformationFragment.class);
        shoppingCartFragment = restoredTab(fm, ShoppingCartFragment.class);
        mineFragment = restoredTab(fm, MineFragment.class);
        boolean restored = homePageFragment != null && walletFragment != null && informationFragment != null
                && shoppingCartFragment != null && mineFragment != null;
        if (!restored) {
            homePageFragment = new HomePageCityFragment();
            walletFragment = new WalletFragment();
            informationFragment = new InformationFragment();
            shoppingCartFragment = new ShoppingCartFragment();
            mineFragment = new MineFragment();
        }
        fragments = new Fragment[]{homePageFragment, walletFragment, informationFragment, shoppingCartFragment, mineFragment};
        // All five fragments are added once, with only home visible; after a recreate the
        // restored ones are reused. After that, switching only hides and shows them, so each
        // keeps its state.
        FragmentTransaction trx = fm.beginTransaction();
        if (!restored) {
            for (Fragment tab : fragments) {
                trx.add(R.id.fragment_container_rel, tab, tab.getClass().getName());
            }
        }
        // Runs in both cases so that home is the visible fragment, matching currentTabIndex 0 set
        // in initView.
        trx.show(homePageFragment).hide(walletFragment).hide(informationFragment)
                .hide(shoppingCartFragment).hide(mineFragment)
                .commit();
    }

    /** The tab a recreate restored (initData adds each under its class name), else null. */
    private static <T extends Fragment> T restoredTab(FragmentManager fm, Class<T> type) {
        // type.cast passes null through unchanged and throws ClassCastException if the tag holds a
        // fragment of another class.
        return type.cast(fm.findFragmentByTag(type.getName()));
    }

    /**
     * button点击事件
     *
     * @param view
     */
    public void onTabClicked(View view) {
        // Read once per click; wallet, information and shopping cart open LoginActivity instead
        // when it is null or empty, while home and mine switch without a login check.
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        switch (view.getId()) {
            case R.id.home_page_fl:
                index = 0;
                mImmersionBar.fitsSystemWindows(false).transparentStatusBar().init();
                break;
            case R.id.dividend_fl:
                if (user_id == null || user_id.equals("")) {
                    startActivity(new Intent(context, LoginActivity.class));
                    break;
                }
                index = 1;
                mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.colorPrimary).init();
                break;
            case R.id.messsage_fl:
                if (user_id == null || user_id.equals("")) {
                    startActivity(new Intent(context, LoginActivity.class));
                    break;
                }
                index = 2;
                mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.colorPrimary).init();
                break;
            case R.id.shopping_fl:
                if (user_id == null || user_id.equals("")) {
                    startActivity(new Intent(context, LoginActivity.class));
                    break;
                }
                index = 3;
                // Refreshes the cart before its fragment is shown.
                shoppingCartFragment.upDataShoppingCart();
                mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.colorPrimary).init();
                break;
            case R.id.mine_fl:
                index = 4;
                mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.colorPrimary).init();
                break;
        }
        // Also runs after a login redirect; index then still holds the current tab, so no fragment
        // switch happens.
        switchFragment(index, 10);
    }

    /**
     * 点击切换不同的Fragment
     *
     * @param index
     * @param type
     */
    private void switchFragment(int index, int type) {
        // Hides the current fragment and shows the target in one fade transaction, adding the
        // target only if it is not yet attached. When index equals currentTabIndex no transaction
        // runs but the tab selection is still reapplied; index outside 0 to 4 throws on the array
        // access.
        this.index = index;
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container_rel, fragments[index]);
            }
            trx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            trx.show(fragments[index]).commit();
        }
        // Clearing before setting leaves exactly one tab selected, also when both indices are
        // equal.
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

    /**
     * Reached by this bus tag and directly from onCreate; the message is not used. Logs in to chat
     * only when a user id is stored, with the chat username and password from the same bean.
     */
    @Subscriber(tag = "MainActivityHuanxinLogin")
    private void MainActivityHuanxinLogin(String msg) {
        com.pelmevia.customer.entitys.UserBean bean = LoginUserInfoUtil.getLoginUserInfoBean(this);
        if (bean.getUser_id() != null && !bean.getUser_id().equals("")) {
            huanxinLogin(bean.getHuanxin_username(), bean.getHuanxin_pwd());
        }
    }

    /**
     * 环信登陆
     */
    private void huanxinLogin(String username, String pwd) {
        // Both outcomes post to the UI thread through runOnUiThread before dismissing the progress
        // dialog or showing a toast.
        EMClient.getInstance().login(username, pwd, new EMCallBack() {// 回调
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                runOnUiThread(new Runnable() {

                    public void run() {
                        dismissProgressDialog();
                        // Listed codes show a long toast with the code and the server message; any
                        // other code only dismisses the dialog.
                        switch (code) {
                            case 204://用户不存在
                                Toast.makeText(context, "用户不存在 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            case 202://用户认证失败
                                Toast.makeText(context, "用户认证失败，用户名或密码错误 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            case EMError.INVALID_USER_NAME://无效的用户名
                                Toast.makeText(context, "无效的用户名 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            case EMError.INVALID_PASSWORD://无效的密码
                                Toast.makeText(context, "无效的密码 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            case 300://无法访问到服务器
                                Toast.makeText(context, "无法访问到服务器 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;

                            case 301://等待服务器响应超时
                                Toast.makeText(context, "等待服务器响应超时 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            case 302://服务器繁忙
                                Toast.makeText(context, "服务器繁忙 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            case 303://未知的服务器异常
                                Toast.makeText(context, "未知的服务器异常 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            case 2://网络错误
                                Toast.makeText(context, "网络错误 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the user id to ShopChatService.is_new; neither the response nor a failure changes
     * anything here.
     */
    private void is_new(String user_id) {
        ShopChatService.is_new(this, user_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs out of chat on every destroy, including one caused by a recreate, with empty
        // callbacks.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        // Pairs with the register in initData, so no bus events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Like the subscribers below it, forwards a tagged bus event to the fragment that owns the
     * data, using the fields set in initData.
     */
    @Subscriber(tag = "MineFragmentUserUpData")
    public void MineFragmentUserUpData(String msg) {
        mineFragment.userUpData();
    }

    @Subscriber(tag = "ShoppingCartFragmentUpData")
    public void ShoppingCartFragmentUpData(String msg) {
        shoppingCartFragment.upDataShoppingCart();
    }

    @Subscriber(tag = "WalletFragmentUpData")
    public void WalletFragmentUpData(String msg) {
        walletFragment.upDataWallet();
    }


    /**
     * Passes the edited cart list on to the cart fragment unchanged.
     */
    @Subscriber(tag = "EditShoppingCart")
    public void EditShoppingCart(List<ShopCartListsBean> shopCartListsBeens) {
        shoppingCartFragment.editShoppingCart(shopCartListsBeens);
    }

    @Subscriber(tag = "CheckShoppingCart")
    public void CheckShoppingCart(boolean isAllChecked) {
        shoppingCartFragment.setCheckBoxCheck(isAllChecked);
    }

    @Subscriber(tag = "SetMessage")
    public void SetMessage(boolean isShow) {
        mineFragment.setMessage(isShow);
    }

    /**
     * Same path as the handler: re-reads the user id, which may be null or empty, and calls is_new
     * with it.
     */
    @Subscriber(tag = "IsNew")
    public void IsNew(String msg) {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        is_new(user_id);

    }

    /**
     * The count text is always set, then the badge is hidden at 0 and shown otherwise; e.g. 3
     * shows "3", 0 hides it, and a negative count is shown as it is.
     */
    @Subscriber(tag = "shopcart_rednum")
    public void shopcart_rednum(int count) {
        TextView textview_cart_redpoint_num = (TextView) findViewById(R.id.textview_cart_redpoint_num);
        textview_cart_redpoint_num.setText(count + "");
        if (count == 0) {
            findViewById(R.id.textview_cart_redpoint_num).setVisibility(View.GONE);
        } else {
            findViewById(R.id.textview_cart_redpoint_num).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Time of the last back press that showed the exit hint; 0 means none yet, so the first press
     * always shows the hint.
     */
    private long exitTime = 0;

    /**
     * 点击两次退出程序
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            // Presses more than 2000 ms apart only show the hint and restart the window; a second
            // press within it cancels the toast and calls simulationPressHomekey. E.g. presses at
            // t and t+1500 ms take the second branch, while t+2500 ms shows the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showShortToast(this, "再按一次 保证退出");
                exitTime = System.currentTimeMillis();
            } else {
                ToastUtil.cancel();
                ActivitySwitchManager.simulationPressHomekey(this);
            }
            // Returning true consumes the back key-down so it does not reach the default handling.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The JSON argument is not passed on; only the activity is opened.
     */
    @Subscriber(tag = "toPatResultActivityInMainActivity")
    public void toPatResultActivityInMainActivity(String json) {
        startActivity(new Intent(this, PatResultActivity.class));
    }

    //优惠券动画
    @Subscriber(tag = "addCouponToAccountAmin")
    public void addCouponToAccountAmin(View view) {

        // Animates the given view toward ivAccount within the main layout.
        AnimatorPath.getInstances(context).startAnim(view, ivAccount, main);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent with from_orderlist set to true changes tabs; any other leaves the
        // current tab.
        boolean fromOrderList = intent.getBooleanExtra("from_orderlist", false);
        if (fromOrderList) {
            // Goes straight to the shopping-cart tab without the login check or status-bar change
            // that onTabClicked applies.
            switchFragment(3, 1);
            if (shoppingCartFragment != null) {
                shoppingCartFragment.onUserVisible();
            }
        }

    }

    /**
     * 请求权限回调  成功的方法.
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only a granted coarse-location permission starts locating in the home fragment; other
        // granted permissions in the same request do nothing here.
        if (requestCode == LOCATION_STATUS) {
            for (int i = 0; i < perms.size(); i++) {
                if ((perms.get(i)).equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // 业务操作
                    homePageFragment.initLocation();
                }
            }
        }
    }

    /**
     * 请求权限回调  失败的方法.
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // For each denied entry, coarse location already granted makes the home fragment locate
        // itself; otherwise a denied coarse-location entry makes it use a fixed city with two
        // empty arguments. E.g. denied [CAMERA] with location granted calls initLocation once;
        // denied [ACCESS_COARSE_LOCATION, CAMERA] without it calls get once.
        if (requestCode == LOCATION_STATUS) {
            for (int i = 0; i < perms.size(); i++) {
                if ((ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) == PackageManager.PERMISSION_GRANTED) {
                    // 业务操作
                    homePageFragment.initLocation();
                } else {
                    if ((perms.get(i)).equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        // 业务操作
                        homePageFragment.get("成都市", "", "");
                    }
                }
            }
        }
    }
}

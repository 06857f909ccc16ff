/*
 * Runs a one-to-one chat screen. On creation it reads the partner id, the partner name and an
 * optional goods bean from the Intent, binds a ListView to invertedUserChatList and loads history
 * through ShopChatService; pulling from the top fetches older messages and puts them at the front.
 * Outgoing text, pictures and product links also go through ShopChatService, and only a reply with
 * status 200 appends a local bean, scrolls to it and posts "PrivateLetterListUpData". Incoming
 * messages reach msgListener, are turned into UserChatBean objects and are reposted on EventBus
 * under "updateSingleChatActivityInsert", where updateSingleChatActivityInsert filters them before
 * they are appended. The list is kept oldest first, so index 0 is the oldest loaded message and
 * the last index is the row that setSelection scrolls to.
 */
package com.pelmevia.customer.activitys.mien;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.common.entity.v3.good.GoodsDetailsBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.UserChatAdapter;
import com.pelmevia.customer.business.ShopChatService;
import com.pelmevia.customer.entitys.UserChatBean;
import com.pelmevia.customer.myinterface.GlideImageLoader;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.TimeUtil;
import com.pelmevia.customer.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as its own click listener for the back arrow, the send button and the picture icon; onClick
 * dispatches on the view id.
 */
public class UserChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The picture icon and the send button swap visibility in the TextWatcher set up in
     * initListener, so only one of them shows at a time: the icon while the input is empty, the
     * button once it holds text.
     */
    private ImageView
            title_back_img, //返回键
            activity_user_chat_send_pic_iv;     //发送图片

    private Button
            activity_user_chat_send_text_btn;   //发送文本

    // 接收的用户id
    private String friend_user_id;
    // 接收的用户昵称
    private String user_name;
    // 要发送的图片地址
    private String url;
    // 标题
    private TextView title_center_text;

    // 输入框
    private EditText activity_user_chat_send_text_edit;
    // 下拉刷新
    private SwipyRefreshLayout activity_user_chat_srl;
    // Listview
    private ListView activity_user_chat_lv;

    // Listview中的数据
    private UserChatAdapter userChatAdapter;

    /**
     * Holds the first visible row index, written by ListScrollListener each time scrolling comes
     * to rest.
     */
    private int mPosition;// 标记当前滚动位置

    /**
     * Returns the ListView found in initView, so it is null until onCreate has run initView.
     */
    public ListView getListView() {
        return activity_user_chat_lv;
    }

    // 消息集合
    private List<UserChatBean> invertedUserChatList = new ArrayList<>();

    // 图片选择器
    private ImagePicker imagePicker;

    // 请求第多少页的数据
    private int page = 1;

    //消息列表中最小数据的id
    private String small_id = "0";

    /**
     * Read from the "goodBean" Intent extra and may be null. When present, the first history load
     * appends a type "3" card built from its first image, name, sale price and goods id, and
     * sendProduct reads the same fields for its type "4" card.
     */
    private GoodsDetailsBean goodsDetailsBean;

    /**
     * Added to the chat manager in onCreate and removed in onDestroy. Its callbacks touch no
     * views: they only build beans and post them on EventBus, and updateSingleChatActivityInsert
     * changes the list. The "from" attribute holds a JSON object whose user_id, username and
     * avatar fields fill the bean.
     */
    EMMessageListener msgListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Each message gets its own try block, so a message with a missing attribute or
            // malformed "from" JSON shows a toast with the exception text and the loop moves on to
            // the next message.
            for (EMMessage message : messages) {
                try {
                    // Only group chat messages are handled. Type "1" is text and "2" is image. Any
                    // other type is skipped and nothing is posted.
                    if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                        String type = message.getStringAttribute("type"); //1:文本 2:图片
                        String from = message.getStringAttribute("from"); //发送人信息
                        String groupid = message.getStringAttribute("groupid");

                        JSONObject jsonObject = new JSONObject(from);
                        String user_id = jsonObject.optString("user_id"); //发送人id
                        String username = jsonObject.optString("username");//发送人昵称
                        String avatar = jsonObject.optString("avatar");  //发送人头像

                        EMMessageBody body = message.getBody(); //内容
                        // getMsgTime is in milliseconds and is divided by 1000, so
                        // TimeUtil.timeToStr receives seconds as a string; for example
                        // 1500000000123 becomes 1500000000.
                        long add_time = message.getMsgTime() / 1000; //发送时间

                        //获取登录用户信息
                        LoginUserInfoUtil.getLoginUserInfoBean(context);

                        UserChatBean userChatBean = new UserChatBean();

                        if (type.equals("1")) {
                            userChatBean.setUsername(username);
                            userChatBean.setUser_id(user_id);
                            userChatBean.setAvatar(avatar);
                            // The body's toString is wrapped in braces and parsed as JSON to read
                            // the "txt" key. optString gives an empty string when the key is
                            // absent, while a body that is not valid JSON once braced throws
                            // JSONException, which the catch below turns into a toast.
                            JSONObject obj = new JSONObject("{" + body.toString() + "}");
                            String content = obj.optString("txt");
                            userChatBean.setContent(content);
                            userChatBean.setType(type);
                            userChatBean.setAdd_time(TimeUtil.timeToStr(add_time + "", "MM-dd HH:mm"));
                            userChatBean.setGroup_no(groupid);
                        } else if (type.equals("2")) {
                            // Image messages carry the picture address in their "url" attribute,
                            // and the body is still parsed for "txt" as in the text case.
                            String url = message.getStringAttribute("url");
                            userChatBean.setUsername(username);
                            userChatBean.setUser_id(user_id);
                            userChatBean.setAvatar(avatar);
                            JSONObject obj = new JSONObject("{" + body.toString() + "}");
                            String content = obj.optString("txt");
                            userChatBean.setContent(content);
                            userChatBean.setUrl(url);
                            userChatBean.setType(type);
                            userChatBean.setAdd_time(TimeUtil.timeToStr(add_time + "", "MM-dd HH:mm"));
                            userChatBean.setGroup_no(groupid);
                        } else {
                            continue;
                        }
                        // Posting under this tag hands the bean to updateSingleChatActivityInsert.
                        // The group id stored in group_no is what that method compares with
                        // friend_user_id.
                        EventBus.getDefault().post(userChatBean, "updateSingleChatActivityInsert");
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    };

    /**
     * 监听ListView滚动
     */
    private class ListScrollListener implements AbsListView.OnScrollListener {

        /**
         * Reads the position only when the list goes idle, not on every onScroll call, so
         * mPosition holds where the user stopped.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            //当不滚动时
            if (scrollState == SCROLL_STATE_IDLE) {
                mPosition = activity_user_chat_lv.getFirstVisiblePosition();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
        }
    }

    /**
     * The soft keyboard starts hidden. initView must run before setData, because setData needs the
     * ListView and friend_user_id, and initListener attaches to views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_user_chat);

        // Removing msgListener before adding it keeps this listener object registered once, even
        // if it was already added.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        EMClient.getInstance().chatManager().addMessageListener(msgListener);

        initView();
        setData();
        initListener();
    }

    /**
     * friend_user_id, user_name and goodsDetailsBean come from the "friend_user_id", "user_name"
     * and "goodBean" extras, and the title shows user_name.
     */
    private void initView() {

        friend_user_id = getIntent().getStringExtra("friend_user_id");
        user_name = getIntent().getStringExtra("user_name");
        goodsDetailsBean = (GoodsDetailsBean) getIntent().getSerializableExtra("goodBean");

        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText(user_name);
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);

        activity_user_chat_send_pic_iv = (ImageView) findViewById(R.id.activity_user_chat_send_pic_iv);
        activity_user_chat_send_text_btn = (Button) findViewById(R.id.activity_user_chat_send_text_btn);
        activity_user_chat_send_text_edit = (EditText) findViewById(R.id.activity_user_chat_send_text_edit);

        activity_user_chat_srl = (SwipyRefreshLayout) findViewById(R.id.activity_user_chat_srl);

        activity_user_chat_lv = (ListView) findViewById(R.id.activity_user_chat_lv);

        //初始化图片选择器
        initImagePicker();
    }


    /**
     * Gives the ListView an adapter over the still empty list before the network reply arrives,
     * then asks for page 1 as a first load, which replaces both the list and the adapter.
     */
    private void setData() {

        userChatAdapter = new UserChatAdapter(this, invertedUserChatList, friend_user_id);
        activity_user_chat_lv.setAdapter(userChatAdapter);

        //获取聊天记录
        get_message(page, true);

    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_user_chat_send_text_btn.setOnClickListener(this);
        activity_user_chat_send_pic_iv.setOnClickListener(this);
        // Only onTextChanged does work. It runs on each edit, including the setText("") in
        // chat_text, which brings the picture icon back.
        activity_user_chat_send_text_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // TextUtils.isEmpty is true only for null or zero length, so a single space
                // already counts as text and shows the send button.
                if (!TextUtils.isEmpty(s)) {
                    activity_user_chat_send_pic_iv.setVisibility(View.GONE);
                    activity_user_chat_send_text_btn.setVisibility(View.VISIBLE);
                } else {
                    activity_user_chat_send_pic_iv.setVisibility(View.VISIBLE);
                    activity_user_chat_send_text_btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Only a pull from the top loads messages; any other direction does nothing.
        activity_user_chat_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                if (direction == SwipyRefreshLayoutDirection.TOP) {

                    // With rows present, small_id becomes the id at index 0, the oldest loaded
                    // message, and is sent as the cursor for older history. With an empty list the
                    // pull repeats a first load using the current small_id, which starts as "0".
                    if (invertedUserChatList.size() > 0) {
                        small_id = invertedUserChatList.get(0).getId();
                        get_message(page, false);
                    } else {
                        get_message(page, true);
                    }

                }

            }
        });

    }


    /**
     * Sends the user id, the friend id, the page as a string and small_id. First chooses whether
     * the reply replaces the list or is put in front of it. A failed request only stops the
     * refresh spinner. After a success the finally block stops it too, even when the status is not
     * 200 or parsing fails.
     */
    private void get_message(int page, boolean First) {

        ShopChatService.get_chat(
                this,
                LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(),
                friend_user_id,
                "" + page,
                small_id,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        activity_user_chat_srl.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            Log.e("UserChatActivity", responseString);
                            // Any status other than 200 leaves the list and the adapter untouched.
                            if (jsonObject.optInt("status") == 200) {

                                //消息集合
                                if (First) {
                                    // The "result" array is parsed with Gson and reversed, so the
                                    // reply's first element ends up last, next to where new
                                    // messages are appended.
                                    invertedUserChatList = new Gson().
                                            fromJson(jsonObject.optString("result"),
                                                    new TypeToken<List<UserChatBean>>() {
                                                    }.getType());
                                    Collections.reverse(invertedUserChatList);

                                    // The product card is appended after the history, so it
                                    // appears as the last row.
                                    if (goodsDetailsBean != null) {
                                        UserChatBean bean = new UserChatBean();
                                        bean.setType("3");
                                        bean.setImg(goodsDetailsBean.getGoods().getImg().get(0));
                                        bean.setName(goodsDetailsBean.getGoods().getName());
                                        bean.setPrice(goodsDetailsBean.getGoods().getSale_price());
                                        bean.setGoods_id(goodsDetailsBean.getGoods().getGoods_id());
                                        invertedUserChatList.add(bean);
                                    }

                                    // A new adapter is needed because the field now points to a
                                    // new list object, while the adapter from setData was given
                                    // the old one.
                                    userChatAdapter = new UserChatAdapter(context, invertedUserChatList, friend_user_id);
                                    activity_user_chat_lv.setAdapter(userChatAdapter);

                                    activity_user_chat_lv.setSelection(invertedUserChatList.size() - 1);


                                } else {
                                    // Older history is parsed, reversed and inserted at index 0,
                                    // above the rows already shown. For example, a reply [10, 9,
                                    // 8] becomes [8, 9, 10], and in front of [11, 12] it gives [8,
                                    // 9, 10, 11, 12]. Unlike the first load, no setSelection
                                    // follows.
                                    ArrayList<UserChatBean> olderList = new Gson().
                                            fromJson(jsonObject.optString("result"),
                                                    new TypeToken<List<UserChatBean>>() {
                                                    }.getType());

                                    Collections.reverse(olderList);
                                    invertedUserChatList.addAll(0, olderList);
                                    userChatAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            activity_user_chat_srl.setRefreshing(false);
                        }

                    }
                });
    }


    /**
     * 发送文本消息
     */
    private void chat_text() {
        // An empty input shows a toast and sends nothing. The check is on the raw text, so
        // whitespace-only text is still sent. The last string argument matches the bean type set
        // on success: "1" here and "4" in sendProduct.
        final  String contentString   =activity_user_chat_send_text_edit.getText().toString();
        if (contentString == null || contentString.length() == 0) {
            ToastUtil.showShortToast(context, "发送内容不能为空");
            return;
        }
        // The progress dialog is dismissed in onFailure or in the finally of onSuccess, so every
        // reply path closes it.
        showProgressDialog("请稍后");
        //执行接口
        ShopChatService.send_text(
                this,
                LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id(),
                friend_user_id,
                contentString,
                "1",
                "1",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            if (jsonObject.optInt("status") == 200) {
                                // The input is cleared only on success, so text that failed to
                                // send stays in the box. The local bean takes the logged-in user's
                                // id and avatar and the current time, and is appended at the end.
                                activity_user_chat_send_text_edit.setText("");
                                UserChatBean userChatBean = new UserChatBean();
                                userChatBean.setUser_id(LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id());
                                userChatBean.setContent(contentString);
                                userChatBean.setType("1");
                                userChatBean.setAdd_time(TimeUtil.timeToStr(TimeUtil.getTime(), "MM-dd HH:mm"));
                                userChatBean.setAvatar(LoginUserInfoUtil.getLoginUserInfoBean(context).getAvatar());
                                invertedUserChatList.add(userChatBean);
                                userChatAdapter.notifyDataSetChanged();
                                activity_user_chat_lv.setSelection(invertedUserChatList.size() - 1);
                                EventBus.getDefault().post("PrivateLetterListUpData", "PrivateLetterListUpData");
                            } else {
                                ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            dismissProgressDialog();
                        }
                    }
                });

    }

    //初始化图片选择器
    private void initImagePicker() {
        // Sets up the shared ImagePicker instance: Glide loading, a camera entry, no cropping and
        // single selection, so a result carries one image. Because the instance is shared, these
        // settings apply to later uses of ImagePicker until something changes them.
        imagePicker = ImagePicker.getInstance();   //单例调用
        imagePicker.setImageLoader(new GlideImageLoader());   //图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);           //不裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setMultiMode(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ImagePicker's result code is handled, and request code 1 matches selectPicture.
        // With that result code but no data or another request code, a "没有数据" toast is shown.
        // Single mode makes index 0 the chosen image.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 1) {

                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                String path = images.get(0).path;
                chat_img(path);

            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starts the picker grid with request code 1, and onActivityResult checks for that code.
     */
    public void selectPicture() {
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * 上传图片
     */
    private void chat_img(String path) {

        //创建文件：图片
        File file = new File(path);

        // A path with no file behind it ends with a toast before any compression or upload.
        if (!file.exists()) {
            ToastUtil.showShortToast(context, "发送失败，图片不存在！");
            return;
        }
        try {
            file = PicUtil.zipImage(path, 3072);
            url = path;
        } catch (NullPointerException e) {
            file = PicUtil.zipImage("file://" + path, 3072);
            url = "file://" + path;
        }
        if (file == null) {
            ToastUtil.showShortToast(context, "发送失败，请重试！");
            return;
        }
        // Uploads the compressed file. On status 200 it appends a type "2" bean whose content is
        // "[图片]" and whose url is the field set above, that is, the local path.
        showProgressDialog("请稍后");
        ShopChatService.send_img(this,
                LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(),
                friend_user_id,
                "1",
                file, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            if (jsonObject.optInt("status") == 200) {
                                UserChatBean userChatBean = new UserChatBean();
                                userChatBean.setUser_id(LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id());
                                String content = "[图片]";
                                userChatBean.setContent(content);
                                userChatBean.setUrl(url);
                                userChatBean.setType("2");
                                userChatBean.setAdd_time(TimeUtil.timeToStr(TimeUtil.getTime(), "MM-dd HH:mm"));
                                userChatBean.setAvatar(LoginUserInfoUtil.getLoginUserInfoBean(context).getAvatar());
                                invertedUserChatList.add(userChatBean);
                                userChatAdapter.notifyDataSetChanged();
                                activity_user_chat_lv.setSelection(invertedUserChatList.size() - 1);
                                EventBus.getDefault().post("PrivateLetterListUpData", "PrivateLetterListUpData");
                            } else {
                                ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * Beans whose sender id equals the logged-in user's id are dropped, which keeps the user's own
     * messages, already appended by the send methods, from showing twice. Others are appended only
     * when group_no equals friend_user_id, so messages for other conversations are ignored.
     */
    @Subscriber(tag = "updateSingleChatActivityInsert")
    private void updateSingleChatActivityInsert(UserChatBean userChatBean) {
        if (!userChatBean.getUser_id().equals(LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id())) {
            if (userChatBean.getGroup_no().equals(friend_user_id)) {
                invertedUserChatList.add(userChatBean);
                userChatAdapter.notifyDataSetChanged();
                activity_user_chat_lv.setSelection(invertedUserChatList.size() - 1);
            }
        }
    }

    /**
     * Removing the listener stops the chat SDK from calling into this activity after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // No default case, so clicks on other views do nothing.
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();

                break;
            case R.id.activity_user_chat_send_text_btn://发送文本
                chat_text();
                break;
            case R.id.activity_user_chat_send_pic_iv://选择图片
                selectPicture();
                break;

        }
    }

    /**
     * Runs when a String is posted on EventBus with the "sendProduct" tag. The string is sent as
     * text content with type "4". On success the card is built from goodsDetailsBean, not from the
     * sent string, and it carries no user id, time or avatar.
     */
    @Subscriber(tag = "sendProduct")
    public void sendProduct(String url) {
        showProgressDialog("请稍后");
        ShopChatService.send_text(this, LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id(), friend_user_id, url, "1", "4", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200) {
                        UserChatBean bean = new UserChatBean();
                        bean.setType("4");
                        bean.setImg(goodsDetailsBean.getGoods().getImg().get(0));
                        bean.setName(goodsDetailsBean.getGoods().getName());
                        bean.setPrice(goodsDetailsBean.getGoods().getSale_price());
                        bean.setGoods_id(goodsDetailsBean.getGoods().getGoods_id());
                        invertedUserChatList.add(bean);
                        userChatAdapter.notifyDataSetChanged();
                        activity_user_chat_lv.setSelection(invertedUserChatList.size() - 1);
                        EventBus.getDefault().post("PrivateLetterListUpData", "PrivateLetterListUpData");
                    } else {
                        ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dismissProgressDialog();
                }
            }
        });
    }
}

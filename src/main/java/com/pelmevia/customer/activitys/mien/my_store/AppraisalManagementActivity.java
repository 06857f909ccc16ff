/*
 * Shows the logged-in shop's customer comments in a pull-to-refresh list and lets the shop answer
 * one of them. Loading starts from initView through lists(true), which fetches page 1 into
 * shopCommentList and calls initData to bind a new adapter. Later bottom pulls append further
 * pages to the same list. Tapping a row's reply button records its index in commentPosition and
 * shows the reply panel. The editor's send action then stores the text in reply and calls reply(),
 * which posts it for that comment and closes the screen when the server answers with status 200.
 */
package com.pelmevia.customer.activitys.mien.my_store;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.ViewPagerActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.PictureAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.business.ShopCommentService;
import com.pelmevia.customer.entitys.ShopCommentBean;
import com.pelmevia.customer.utils.EditTextUtil;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.InnerGridView;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价管理
 */
public class AppraisalManagementActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_center_text;
    private ImageView title_back_img;

    private SwipyRefreshLayout activity_appraisal_management_srl;
    private ListView activity_appraisal_management_lv;
    private RelativeLayout activity_appraisal_management_reply_rl;
    private EditText activity_appraisal_management_reply_edt;

    /**
     * One-based page number sent by lists(). A bottom pull raises it before the request, and a
     * failed or non-200 response lowers it again, so it stays on the last page that loaded.
     */
    private int page=1;
    /**
     * Null until the first successful load. Each page-1 load replaces it, and later pages are
     * appended to it. The adapter's convert reads it by position instead of using the object
     * passed in.
     */
    private List<ShopCommentBean> shopCommentList;
    private CommonAdapter commonAdapter;

    /**
     * Trimmed reply text, set by the editor listener just before it calls reply().
     */
    private String reply;
    private String comment_id;

    /**
     * Index into shopCommentList of the comment being answered. A row's reply button sets it, and
     * reply() reads it to find the comment id, so the list must not be replaced in between.
     */
    private int commentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraisal_management);

        initView();
        initListener();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        title_center_text.setText("评价管理");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);

        activity_appraisal_management_srl = (SwipyRefreshLayout) findViewById(R.id.activity_appraisal_management_srl);
        activity_appraisal_management_lv = (ListView) findViewById(R.id.activity_appraisal_management_lv);
        activity_appraisal_management_reply_rl = (RelativeLayout) findViewById(R.id.activity_appraisal_management_reply_rl);
        activity_appraisal_management_reply_edt = (EditText) findViewById(R.id.activity_appraisal_management_reply_edt);

        // The reply panel starts hidden and is opened only from a row's reply button.
        activity_appraisal_management_reply_rl.setVisibility(View.GONE);

        //获取评论列表
        lists(true);
    }

    //数据
    private void initData() {
        // Called after every successful page-1 load, so each reload binds a fresh adapter over the
        // newly parsed list instead of notifying the old one.
        commonAdapter = new CommonAdapter(AppraisalManagementActivity.this,shopCommentList, R.layout.item_appraisal_management) {
            @Override
            public void convert(final ViewHolder holder, final int position, Object o) {
                //头像
                holder.setImageByUrl(R.id.item_appraisal_management_head_img_iv, shopCommentList.get(position).getAvatar());
                //用户名
                holder.setText(R.id.item_appraisal_management_user_name_tv, shopCommentList.get(position).getUsername());
                //评论时间
                holder.setText(R.id.item_appraisal_management_time_tv, shopCommentList.get(position).getAdd_time());
                //评论内容
                holder.setText(R.id.item_appraisal_management_appraisal_tv, shopCommentList.get(position).getContent());
                //商品名称
                holder.setText(R.id.item_appraisal_management_goods_name_tv, shopCommentList.get(position).getGoods_name());

                final LinearLayout linearLayout=(LinearLayout)holder.getView(R.id.item_appraisal_management_shop_name_ll);
                linearLayout.setVisibility(View.GONE);

                Button replyBtn=(Button)holder.getView(R.id.item_appraisal_management_replay_btn);
                replyBtn.setVisibility(View.VISIBLE);

                // Both branches set both views because the ListView reuses row views. A non-empty
                // reply is shown in the shop-name text and hides the reply button; otherwise the
                // button shows and the reply block is hidden.
                if (shopCommentList.get(position).getReply() != null&&!shopCommentList.get(position).getReply().equals("")){
                    holder.setText(R.id.item_appraisal_management_shop_name_tv,shopCommentList.get(position).getReply());
                    linearLayout.setVisibility(View.VISIBLE);
                    replyBtn.setVisibility(View.GONE);
                }else {

                    linearLayout.setVisibility(View.GONE);
                    replyBtn.setVisibility(View.VISIBLE);
                }

                //图片
                InnerGridView innerGridView = (InnerGridView) holder.getView(R.id.item_appraisal_management_appraisal_gv);
                // A new PictureAdapter is built on each bind over this comment's image list.
                PictureAdapter pictureAdapter = new PictureAdapter(mContext, shopCommentList.get(position).getImg());
                innerGridView.setAdapter(pictureAdapter);
                innerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Opens ViewPagerActivity with the tapped index and all of this comment's
                        // image URLs joined with a trailing comma. For example, images "a" and "b"
                        // give "a,b,".
                        Intent intent=new Intent(context, ViewPagerActivity.class);
                        intent.putExtra("position",i);
                        StringBuffer stringBuffer=new StringBuffer();
                        for (int j=0;j<shopCommentList.get(position).getImg().size();j++){
                            stringBuffer.append(shopCommentList.get(position).getImg().get(j)+",");
                        }
                        intent.putExtra("imgs",stringBuffer.toString());
                        context.startActivity(intent);
                    }
                });
                //回复
                replyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The box is cleared and the row index stored before the panel appears, so
                        // the next send targets this row with fresh text.
                        activity_appraisal_management_reply_edt.getEditableText().clear();
                        commentPosition=position;
                        activity_appraisal_management_reply_rl.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        activity_appraisal_management_lv.setAdapter(commonAdapter);
    }

    //监听
    private void initListener() {
        title_back_img.setOnClickListener(this);

        //刷新
        activity_appraisal_management_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull from the top, or any pull before a first page has loaded, reloads page 1
                // and replaces the list. Otherwise a pull from the bottom asks for the next page and
                // appends to it.
                if (direction== SwipyRefreshLayoutDirection.TOP || shopCommentList == null){
                    page=1;
                    lists(true);
                }else {
                    // For example, with page 2 loaded, a bottom pull requests page 3; if that
                    // fails, the failure handler sets page back to 2.
                    ++page;
                    lists(false);
                }
            }
        });

        //回复编辑框
        activity_appraisal_management_reply_edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // When EditTextUtil.isActionKeyUp returns true, the event is consumed and nothing
                // is sent. Only an event that gets past it and is a send action or an Enter key
                // submits the reply.
                if (EditTextUtil.isActionKeyUp(i, keyEvent, EditorInfo.IME_ACTION_SEND)) {
                    return true;
                }
                if (i == EditorInfo.IME_ACTION_SEND
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    KeyboardUtils.hideSoftInput(AppraisalManagementActivity.this);
                    String replyText= activity_appraisal_management_reply_edt.getText().toString().trim();
                    // Blank input only shows a toast, and the panel stays open for another try.
                    if (replyText==null||replyText.equals("")){
                        ToastUtil.showShortToast(context,"请输入回复内容");
                        return true;
                    }
                    reply=replyText;
                    reply();
                    return true;
                }
                // Returning false leaves any other editor action to the default handling.
                return false;
            }
        });

    }

    //回复
    private void  reply() {
        // The comment id is taken from the current list at commentPosition. The shop id and user
        // id come from the stored login info.
        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getShop().getShop_id();
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        comment_id=shopCommentList.get(commentPosition).getComment_id();

        ShopCommentService.reply(context, shop_id, user_id,comment_id,reply, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A network failure only hides the panel. The typed text stays until the next
                // reply tap clears it.
                activity_appraisal_management_reply_rl.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject object=new JSONObject(s);
                    // Status 200 closes the whole activity instead of updating the row. The
                    // server's msg is shown as a toast whatever the status.
                    if (object.optInt("status")==200){
                        finish();
                    }
                    ToastUtil.showShortToast(context,object.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // The panel is hidden after any response, including one that fails to parse.
                    activity_appraisal_management_reply_rl.setVisibility(View.GONE);
                }
            }
        });
    }

    //获取评论列表
    private void lists(final boolean first) {
        // When first is true, the parsed page replaces the list and rebuilds the adapter. When it
        // is false, the page is appended to the existing list and the adapter is notified. Either
        // way the current value of page is requested.
        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getShop().getShop_id();
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();

        ShopCommentService.lists(context, shop_id, user_id,page+"", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // This undoes the increment from a bottom pull. Page 1 is never lowered, so a
                // failed reload keeps page at 1.
                if (page!=1){
                    --page;
                }
                activity_appraisal_management_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject object=new JSONObject(s);
                    if (object.optInt("status")==200){
                        if (first){
                            shopCommentList = new Gson().fromJson(object.optString("result"), new TypeToken<List<ShopCommentBean>>() {}.getType());
                            initData();
                        }else {
                            List<ShopCommentBean> shopCommentBeans;
                            shopCommentBeans = new Gson().fromJson(object.optString("result"), new TypeToken<List<ShopCommentBean>>() {}.getType());
                            // This path needs an existing list. onRefresh makes sure of that by
                            // sending any pull made while the list is null through the first-load
                            // path.
                            for (int j=0;j<shopCommentBeans.size();j++){
                                shopCommentList.add(shopCommentBeans.get(j));
                            }
                            commonAdapter.notifyDataSetChanged();
                        }
                    }else {
                        // A non-200 status counts as a failure for the page counter, and the list
                        // is left unchanged.
                        if (page!=1){
                            --page;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (page!=1){
                        --page;
                    }
                }finally {
                    // Stops the refresh spinner after every parsed or unparsable response.
                    activity_appraisal_management_srl.setRefreshing(false);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener; it closes the screen.
        switch (view.getId()){
            case R.id.title_back_img:
                finish();
                break;
        }
    }
}

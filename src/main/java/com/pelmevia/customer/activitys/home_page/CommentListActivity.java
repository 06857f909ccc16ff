/*
 * Shows the paged reviews of one product, whose id comes from the "goods_id" intent extra. The
 * reviews can be filtered into all, good, middle and bad categories by radio buttons. commentLists
 * sends the current type and page and handles the reply in one of two ways: a top load replaces
 * commentListsBean and rebuilds the adapter through initData, while a further page appends to the
 * existing list. The fields type, page, commentListsBean and commonAdapter are shared by the
 * refresh listener, the category listener and the request callbacks. The pull direction and
 * category changes decide which page is loaded and whether the reply replaces or extends the list.
 */
package com.pelmevia.customer.activitys.home_page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.github.library.bubbleview.BubbleTextVew;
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
import com.pelmevia.customer.business.IndexInfosService;
import com.pelmevia.customer.entitys.CommentListsBean;
import com.pelmevia.customer.entitys.CommentListsBean.CommentList;
import com.pelmevia.customer.views.InnerGridView;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListActivity extends BaseActivity implements View.OnClickListener {

    private String                       goods_id;//商品ID
    /**
     * Holds one of "all", "good", "middle" or "bad", set by the category listener and sent with
     * every request.
     */
    private String                       type = "all";//评价分类
    /**
     * 1-based. It is sent as a string and rolled back when a further page fails, returns a
     * non-200 status or returns a reply that is not JSON.
     */
    private int                          page = 1;//页码
    private TextView                     title_center_text;
    private ImageView                    title_back_img;
    private RadioGroup                   activity_comment_list_classification_rg;
    private RadioButton                  activity_comment_list_classification_all_rb;
    private RadioButton                  activity_comment_list_classification_good_rb;
    private RadioButton                  activity_comment_list_classification_middle_rb;
    private RadioButton                  activity_comment_list_classification_bad_rb;
    private SwipyRefreshLayout           activity_comment_list_srl;
    private ListView                     activity_comment_list_lv;
    /**
     * Null until the first reply with status 200. The refresh listener checks for null so that a
     * pull before any data has loaded becomes a page-1 load rather than an append to a missing
     * list.
     */
    private CommentListsBean             commentListsBean;
    /**
     * Recreated on every top load; appends only notify it.
     */
    private CommonAdapter<CommentList>   commonAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comment_list);

        // initView already calls commentLists(true), before initListener attaches the category
        // listener, so the setChecked call there fires no listener and only one first request is
        // sent.
        initView();
        initListener();
    }

    private void initView() {

        goods_id = getIntent().getStringExtra("goods_id");

        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        title_center_text.setText("评价");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);

        activity_comment_list_classification_rg = (RadioGroup) findViewById(R.id.activity_comment_list_classification_rg);
        activity_comment_list_classification_all_rb = (RadioButton) findViewById(R.id.activity_comment_list_classification_all_rb);
        activity_comment_list_classification_good_rb = (RadioButton) findViewById(R.id.activity_comment_list_classification_good_rb);
        activity_comment_list_classification_middle_rb = (RadioButton) findViewById(R.id.activity_comment_list_classification_middle_rb);
        activity_comment_list_classification_bad_rb = (RadioButton) findViewById(R.id.activity_comment_list_classification_bad_rb);
        activity_comment_list_srl = (SwipyRefreshLayout) findViewById(R.id.activity_comment_list_srl);
        activity_comment_list_lv = (ListView) findViewById(R.id.activity_comment_list_lv);


        activity_comment_list_classification_all_rb.setChecked(true);
        commentLists(true);
    }

    private void initData() {

        // Labels show the totals from the reply's comment block, so an all_num of 12 shows as
        // "全部(12)". They are refreshed only on top loads, not when further pages arrive.
        activity_comment_list_classification_all_rb.setText("全部(" + commentListsBean.getComment().getAll_num() + ")");
        activity_comment_list_classification_good_rb.setText("好评(" + commentListsBean.getComment().getGood_num() + ")");
        activity_comment_list_classification_middle_rb.setText("中评(" + commentListsBean.getComment().getMiddle_num() + ")");
        activity_comment_list_classification_bad_rb.setText("差评(" + commentListsBean.getComment().getBad_num() + ")");

        // A new adapter is bound on each top load, so switching category or pulling from the top
        // shows a fresh list from its first row.
        commonAdapter = new CommonAdapter<CommentList>(CommentListActivity.this, commentListsBean.getLists(), R.layout.item_comment_list) {

            @Override
            public void convert(ViewHolder helper, final int position, CommentList item) {

                //头像
                helper.setImageByUrl(R.id.item_comment_list_head_img_iv, commentListsBean.getLists().get(position).getAvatar());

                //姓名
                helper.setText(R.id.item_comment_list_user_name_tv, commentListsBean.getLists().get(position).getUsername());

                //时间
                helper.setText(R.id.item_comment_list_time_tv, commentListsBean.getLists().get(position).getAdd_time());

                //评价内容
                helper.setText(R.id.item_comment_list_appraisal_tv, commentListsBean.getLists().get(position).getContent());

                //评价级别
                RatingBar activity_comment_list_Rating = (RatingBar) helper.getView(R.id.item_comment_list_rating);
                // The score arrives as a string and is parsed as a whole number of stars, so "4"
                // gives four stars; a non-numeric score throws NumberFormatException during
                // binding.
                activity_comment_list_Rating.setRating(Integer.parseInt(commentListsBean.getLists().get(position).getScore()));

                InnerGridView inner_gridView = (InnerGridView) helper.getView(R.id.item_comment_list_appraisal_gv);
                // Each bind gets a new picture adapter, because a recycled row would otherwise
                // keep the previous comment's images.
                inner_gridView.setAdapter(new PictureAdapter(mContext, commentListsBean.getLists().get(position).getImg()));//绑定适配器
                //点击图片查看
                inner_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int imagePosition, long id) {
                        // 点击ITEM进入大图浏览
                        Intent intent = new Intent(context, ViewPagerActivity.class);
                        // imagePosition is the tapped image within this comment, while position is
                        // the comment row.
                        intent.putExtra("position", imagePosition);
                        // Joins this comment's image URLs with a comma after each one, so two URLs
                        // a and b become "a,b,", which is sent as the "imgs" extra.
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < commentListsBean.getLists().get(position).getImg().size(); i++) {
                            stringBuffer.append(commentListsBean.getLists().get(position).getImg().get(i) + ",");
                        }
                        intent.putExtra("imgs", stringBuffer.toString());
                        context.startActivity(intent);
                    }
                });

                LinearLayout activity_comment_list_ll = (LinearLayout) helper.getView(R.id.item_comment_list_reply_ll);
                // Both reply views are hidden first so that a recycled row never shows the reply
                // of a previous comment. They are shown again only when the reply is non-null and
                // non-empty.
                activity_comment_list_ll.setVisibility(View.GONE);

                BubbleTextVew bubbleTextVew_reply = (BubbleTextVew) helper.getView(R.id.item_comment_list_reply_tv);
                bubbleTextVew_reply.setVisibility(View.GONE);

                if (commentListsBean.getLists().get(position).getReply() != null && !commentListsBean.getLists().get(position).getReply().equals("")) {
                    bubbleTextVew_reply.setVisibility(View.VISIBLE);
                    activity_comment_list_ll.setVisibility(View.VISIBLE);
                    //商家回复
                    bubbleTextVew_reply.setText(commentListsBean.getLists().get(position).getReply());
                } else {
                    bubbleTextVew_reply.setVisibility(View.GONE);
                    activity_comment_list_ll.setVisibility(View.GONE);
                }
            }
        };
        activity_comment_list_lv.setAdapter(commonAdapter);
    }

    private void initListener() {

        title_back_img.setOnClickListener(this);
        activity_comment_list_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                // TOP, or any pull before a list has loaded, restarts at page 1 and replaces the
                // list. Otherwise the other direction requests page + 1 and appends.
                if (direction == SwipyRefreshLayoutDirection.TOP || commentListsBean == null) {

                    page = 1;
                    commentLists(true);
                } else {
                    // The page number is advanced before the request is sent; commentLists steps
                    // it back if this further page does not load.
                    page++;
                    commentLists(false);
                }
            }
        });

        // Each category sets type, restarts at page 1 and replaces the list; ids that match no
        // category are ignored.
        activity_comment_list_classification_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                switch (checkedId) {
                    case R.id.activity_comment_list_classification_all_rb:

                        type = "all";
                        page = 1;
                        commentLists(true);
                        break;
                    case R.id.activity_comment_list_classification_good_rb:

                        type = "good";
                        page = 1;
                        commentLists(true);
                        break;
                    case R.id.activity_comment_list_classification_middle_rb:

                        type = "middle";
                        page = 1;
                        commentLists(true);
                        break;
                    case R.id.activity_comment_list_classification_bad_rb:

                        type = "bad";
                        page = 1;
                        commentLists(true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //商品评论列表
    private void commentLists(final boolean top) {

        // The page is sent as a string, so page 3 is sent as "3".
        IndexInfosService.comment_lists(CommentListActivity.this, goods_id, type, page + "", new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                // Only appends roll back: a top load is already at page 1, so there is no earlier
                // page to return to.
                if (!top && page > 1) {
                    page--;
                }

                activity_comment_list_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    JSONObject jsonObject = new JSONObject(responseString);

                    if (jsonObject.optInt("status") == 200) {

                        if (top) {

                            // A top load replaces the whole bean, including the category totals,
                            // and initData rebuilds the labels and the adapter from it.
                            commentListsBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<CommentListsBean>() {}.getType());
                            initData();
                        } else {

                            CommentListsBean commentListsFooter = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<CommentListsBean>() {}.getType());
                            // New rows are added to the list already shown, and
                            // notifyDataSetChanged redraws the rows without rebuilding the
                            // adapter.
                            commentListsBean.getLists().addAll(commentListsFooter.getLists());
                            commonAdapter.notifyDataSetChanged();
                        }

                    } else {

                        // When the status is not 200 on a further page, the page steps back (for
                        // example from 3 to 2 when there is no page 3), so the next bottom pull
                        // asks for 3 again. On page 1 the shown rows are cleared, so a category
                        // without reviews shows an empty list while its label keeps the old count.
                        if (page > 1) {
                            page--;
                        } else if (commentListsBean != null && commonAdapter != null) {
                            commentListsBean.getLists().clear();
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON rolls back an append the same way a failed request
                    // does.
                    if (!top && page > 1) {
                        page--;
                    }
                } finally {

                    // The finally block stops the refresh spinner after every success callback,
                    // whatever its outcome; onFailure stops it separately.
                    activity_comment_list_srl.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // The back arrow in the title bar is the only view registered with this listener, so a
        // click on it just closes the screen.
        if (v.getId() == R.id.title_back_img) {
            finish();
        }
    }
}

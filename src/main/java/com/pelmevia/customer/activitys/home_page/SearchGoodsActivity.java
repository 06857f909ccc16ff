/*
 * Search screen that shows the saved keyword history as tags and starts a goods search. The
 * history is read through LoginUserInfoUtil into keywords and rendered by the TagGroup. Submitting
 * from the keyboard moves the trimmed text to the front of the history, then posts a Handler
 * message that saves the history and opens GoodsListActivity with that keyword and the location
 * extras, closing this screen. Tapping a tag opens the list directly without touching the history,
 * and the delete button clears the stored history and reloads the tags.
 */
package com.pelmevia.customer.activitys.home_page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.utils.EditTextUtil;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.TagGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商品
 */
public class SearchGoodsActivity extends BaseActivity implements View.OnClickListener {

    private String city;
    private String latitude;
    private String longitude;

    private EditText activity_search_goods_key_word_edt;
    private RelativeLayout activity_search_goods_cancel_rl;
    private TagGroup activity_search_goods_tag_group;
    private RelativeLayout activity_search_goods_del_rl;

    /**
     * Search history, newest first; replaced by the stored list in initView and after clearing,
     * and saved back only when a new search is submitted.
     */
    private List<String> keywords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods);

        initView();
        initListener();
    }

    private void initView() {
        city = getIntent().getStringExtra("city");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");

        activity_search_goods_key_word_edt = (EditText) findViewById(R.id.activity_search_goods_key_word_edt);
        activity_search_goods_cancel_rl = (RelativeLayout) findViewById(R.id.activity_search_goods_cancel_rl);
        activity_search_goods_tag_group = (TagGroup) findViewById(R.id.activity_search_goods_tag_group);
        activity_search_goods_del_rl = (RelativeLayout) findViewById(R.id.activity_search_goods_del_rl);

        keywords = LoginUserInfoUtil.getKeyWordStr(SearchGoodsActivity.this);
        activity_search_goods_tag_group.setTags(keywords);
    }

    private void initListener() {
        activity_search_goods_cancel_rl.setOnClickListener(this);
        activity_search_goods_del_rl.setOnClickListener(this);

        activity_search_goods_key_word_edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // When EditTextUtil.isActionKeyUp returns true, the event is consumed and nothing
                // else runs.
                if (EditTextUtil.isActionKeyUp(actionId, event, EditorInfo.IME_ACTION_SEARCH)) {
                    return true;
                }
                // Handles the IME search action or an Enter key event; any other action returns
                // false so default handling applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    KeyboardUtils.hideSoftInput(SearchGoodsActivity.this);
                    String result = activity_search_goods_key_word_edt.getText().toString().trim();
                    // Blank or whitespace-only input shows a toast instead of searching.
                    if (result != null && !result.equals("")) {
                        // Earlier copies of the same text are removed before it is put at index 0;
                        // e.g. history [a, b] and a search for b gives [a], then [b, a].
                        for (int i = 0; i < keywords.size(); i++) {
                            if (result.equals(keywords.get(i))) {
                                keywords.remove(i);
                            }
                        }
                        keywords.add(0, result);
                        // Saving and navigation happen in the Handler, which reads
                        // keywords.get(0), the entry just inserted.
                        handler.sendEmptyMessage(0);
                        return true;
                    }

                    ToastUtil.showShortToast(context, "请填写关键字");
                    return true;
                }
                return false;
            }
        });
        activity_search_goods_tag_group.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                // A tag tap searches that keyword without reordering or saving the history.
                startActivity(new Intent(context, GoodsListActivity.class).putExtra("keywords", tag).putExtra("city", city).putExtra("longitude", longitude).putExtra("latitude", latitude));
                finish();
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The history is stored before leaving, so the next visit shows the new order.
            LoginUserInfoUtil.setKeyWordStr(context, keywords);
            startActivity(new Intent(context, GoodsListActivity.class).putExtra("keywords", keywords.get(0)).putExtra("city", city).putExtra("longitude", longitude).putExtra("latitude", latitude));
            finish();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_search_goods_cancel_rl:
                finish();
                break;
            case R.id.activity_search_goods_del_rl:
                // After clearing, the list is reread from storage rather than emptied locally, so
                // the tags show whatever the store now returns.
                LoginUserInfoUtil.clearKeyWordStr(this);
                keywords = LoginUserInfoUtil.getKeyWordStr(SearchGoodsActivity.this);
                activity_search_goods_tag_group.setTags(keywords);
                break;
        }
    }
}

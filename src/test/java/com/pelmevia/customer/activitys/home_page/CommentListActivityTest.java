/*
 * Robolectric tests reach the comment list the way a user does. They open the goods page for
 * goods_id 1, click its button for all comments, and open the comment screen with the intent that
 * click started. The activity field is set in @Before and read by every test through list(). The
 * tests check the first comment's texts and the tab count, switch to the bad-comments tab, and
 * open a comment's picture full screen.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.ViewPagerActivity;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {
    private CommentListActivity activity;

    /** Opens the comments as a goods' page does, from its button for all comments. */
    @Before
    public void open() {
        TestServer.reset();
        GoodsDetailsActivity goods = Shopper.open(GoodsDetailsActivity.class,
                new Intent().putExtra("goods_id", "1"));
        // The goods page loads from the server, so the click waits until the button is on screen.
        TestServer.await(() -> goods.findViewById(R.id.activity_goods_details_all_btn).isShown());
        goods.findViewById(R.id.activity_goods_details_all_btn).performClick();
        activity = Shopper.open(CommentListActivity.class, shadowOf(goods).getNextStartedActivity());
        TestServer.await(() -> list().getAdapter() != null);
        // Idling the main looper runs pending work so the list's rows exist before tests call
        // getChildAt(0).
        ShadowLooper.idleMainLooper();
    }

    private ListView list() {
        // Looked up anew on each call, so it always reflects the current view tree.
        return (ListView) activity.findViewById(R.id.activity_comment_list_lv);
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theGoodsCommentsShowWithTheirCountsAndTheShopsReply() {
        // The all tab's label carries the comment count, here one.
        assertEquals("全部(1)", ((TextView) activity.findViewById(R.id.activity_comment_list_classification_all_rb)).getText().toString());
        assertEquals("牛肉很多，面很筋道。", ((TextView) list().getChildAt(0).findViewById(R.id.item_comment_list_appraisal_tv)).getText().toString());
        assertEquals("谢谢支持，欢迎再来！", ((TextView) list().getChildAt(0).findViewById(R.id.item_comment_list_reply_tv)).getText().toString());
    }

    @Test
    public void theBadOnesAreNone() {
        activity.findViewById(R.id.activity_comment_list_classification_bad_rb).performClick();
        // No assert follows because the awaited empty adapter is the whole check.
        TestServer.await(() -> list().getAdapter().getCount() == 0);
    }

    @Test
    public void aCommentsPictureOpensFullScreen() {
        GridView pictures = (GridView) list().getChildAt(0).findViewById(R.id.item_comment_list_appraisal_gv);
        // Tapping picture 0 of the first row's grid must start the full-screen viewer rather than
        // a screen of this package.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        ViewPagerActivity pages = Shopper.open(ViewPagerActivity.class, viewer);
        assertEquals("1/1", ((TextView) pages.findViewById(R.id.view_pager_indicator)).getText().toString());
    }
}

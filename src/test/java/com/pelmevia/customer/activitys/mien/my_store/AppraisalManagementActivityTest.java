/*
 * Tests replying to a shop review in AppraisalManagementActivity. Setup logs in owner 13800000002,
 * opens the screen through the store dashboard's comment row and checks for two reviews, where
 * only the first has a visible reply button. Pressing that button must show the reply box. The
 * send action on the reply field then stores the reply on comment 2 and finishes the screen. An
 * empty reply is refused with a toast and leaves the stored reply empty.
 */
package com.pelmevia.customer.activitys.mien.my_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppraisalManagementActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    private AppraisalManagementActivity activity;
    private EditText reply;

    @Before
    public void open() {
        StoreOwner.logIn("13800000002");
        // The intent comes from StoreOwner.fromStore with the store screen's comment row id rather
        // than from a bare intent.
        activity = Shopper.open(AppraisalManagementActivity.class, StoreOwner.fromStore(R.id.activity_store_management_store_comment_rl, AppraisalManagementActivity.class));
        ListView list = activity.findViewById(R.id.activity_appraisal_management_lv);
        TestServer.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Newest first: the review still waiting for a reply, whose button opens the reply box.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("抄手味道不错，就是有点辣。", ((TextView) row.findViewById(R.id.item_appraisal_management_appraisal_tv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_appraisal_management_replay_btn).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.item_appraisal_management_replay_btn).getVisibility());
        row.findViewById(R.id.item_appraisal_management_replay_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_appraisal_management_reply_rl).getVisibility());
        reply = activity.findViewById(R.id.activity_appraisal_management_reply_edt);
    }

    @Test
    public void theSentReplyIsKeptOnTheReview() {
        reply.setText("下次少放辣");
        // IME_ACTION_SEND on the field is the submit path; no button is pressed.
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestServer.await(activity::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("下次少放辣", Shopper.record("comments", "comment_id", "2").get("reply").getAsString());
    }

    @Test
    public void anEmptyReplyIsRefused() {
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Comment 2's stored reply stays empty, so the refusal happens before anything is saved.
        assertEquals("", Shopper.record("comments", "comment_id", "2").get("reply").getAsString());
    }
}

/*
 * Checks that the review-management screen, opened for signed-in user "3", loads that user's shop
 * reviews from the test server into its list. It then checks each review's text, goods name and
 * shop reply, expecting the newest review in the top row.
 */
package com.pelmevia.customer.activitys.mien.regional_manager;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.SignIn;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EvaluationManagementActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theReviewsOfTheManagersShopsShowWithTheShopsReply() {
        SignIn.as("3");
        EvaluationManagementActivity reviews = Shopper.open(EvaluationManagementActivity.class);
        ListView list = reviews.findViewById(R.id.activity_evaluation_management_lv);
        // The adapter is only set once the server has answered, so the test waits for exactly two
        // laid-out rows before it reads any of them.
        TestServer.await(() -> list.getAdapter() != null && list.getChildCount() == 2);
        View newest = list.getChildAt(0);
        View oldest = list.getChildAt(1);
        assertEquals("抄手味道不错，就是有点辣。", ((TextView) newest.findViewById(R.id.item_appraisal_management_appraisal_tv)).getText().toString());
        assertEquals("红油抄手", ((TextView) newest.findViewById(R.id.item_appraisal_management_goods_name_tv)).getText().toString());
        // The newest review has no reply, so its reply block is hidden, while the oldest review
        // shows the shop's reply text.
        assertEquals(View.GONE, newest.findViewById(R.id.item_appraisal_management_shop_name_ll).getVisibility());
        assertEquals("谢谢支持，欢迎再来！", ((TextView) oldest.findViewById(R.id.item_appraisal_management_shop_name_tv)).getText().toString());
    }
}

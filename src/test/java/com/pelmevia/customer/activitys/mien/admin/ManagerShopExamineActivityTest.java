/*
 * Tests ManagerShopExamineActivity in two uses. Opened from the examine screen's OK button, an
 * administrator ticks shops for applicant 8 and approves. The application must then move to
 * is_check 2 with the ticked shop ids, and user 8's role must become regional. Approving with none
 * ticked toasts and leaves is_check at 1. Opened by user 3 with from set to MineFragment, the
 * cancel button must set is_check 4 both in the stored application and in the saved login info,
 * then start SubmitAginActivity with from quyujingli.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.content.Intent;
import android.widget.ListView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.SignIn;
import com.pelmevia.customer.activitys.mien.my_store.SubmitAginActivity;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.pelmevia.customer.Shopper.record;
import static com.pelmevia.customer.activitys.mien.Held.application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManagerShopExamineActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    /**
     * Shared by the first two tests: it calls SignIn.as("4") and opens the screen with the intent
     * that ExamineScreen.tap returns for the OK button, so the screen gets the details bean the
     * examine screen built.
     */
    private static ManagerShopExamineActivity approving() {
        SignIn.as("4");
        return Shopper.open(ManagerShopExamineActivity.class,
                ExamineScreen.tap("8", R.id.activity_manager_examine_ok_btn));
    }

    @Test
    public void theAdministratorApprovesTheApplicantWithTheShopsTicked() {
        ManagerShopExamineActivity shops = approving();
        ListView list = shops.findViewById(R.id.activity_manager_shop_examine_lv);
        assertEquals(2, list.getAdapter().getCount());
        // getView(1, null, list) inflates the second row outside the list, which is enough for the
        // item click to tick it; the stored shops of ["2"] then show that only that shop was sent.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shops.findViewById(R.id.activity_manager_shop_examine_ok_btn).performClick();
        TestServer.await(shops::isFinishing);
        assertEquals("2", application("8").get("is_check").getAsString());
        assertEquals("[\"2\"]", application("8").get("shops").toString());
        assertEquals("regional", record("users", "user_id", "8").get("role").getAsString());
    }

    @Test
    public void approvingWithNoShopTickedAsksForOne() {
        ManagerShopExamineActivity shops = approving();
        shops.findViewById(R.id.activity_manager_shop_examine_ok_btn).performClick();
        assertEquals("请选择管理的商家", ShadowToast.getTextOfLatestToast());
        assertFalse(shops.isFinishing());
        assertEquals("1", application("8").get("is_check").getAsString());
    }

    @Test
    public void aManagerGivingUpTheRoleIsSentToApplyAgain() {
        SignIn.as("3");
        ManagerShopExamineActivity mine = Shopper.open(ManagerShopExamineActivity.class,
                new Intent().putExtra("from", "MineFragment"));
        ListView list = mine.findViewById(R.id.activity_manager_shop_examine_lv);
        // This path has no bean handed over, so the adapter is awaited before the single shop is
        // counted.
        TestServer.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        mine.findViewById(R.id.activity_manager_shop_examine_cancel_btn).performClick();
        TestServer.await(mine::isFinishing);
        assertEquals("4", application("3").get("is_check").getAsString());
        assertEquals("4", LoginUserInfoUtil.getLoginUserInfoBean(mine).getRegional().getIs_check());
        Intent again = shadowOf(mine).getNextStartedActivity();
        assertEquals(SubmitAginActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("quyujingli", again.getStringExtra("from"));
    }
}

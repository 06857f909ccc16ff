/*
 * Opens the goods management screen from its dashboard row and checks that each of its four rows
 * starts its own goods screen.
 */
package com.pelmevia.customer.activitys.mien.my_store.goods_set;

import static org.junit.Assert.assertEquals;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.my_store.StoreOwner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommodityManagementActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void eachRowOpensItsGoodsScreen() {
        StoreOwner.logIn("13800000002");
        CommodityManagementActivity activity = Shopper.open(CommodityManagementActivity.class, StoreOwner.fromStore(R.id.activity_store_management_store_goods_rl, CommodityManagementActivity.class));
        // rows and screens are paired by index, so a row added to one array needs its screen at
        // the same position in the other.
        int[] rows = {R.id.activity_commodity_management_grounding_rl, R.id.activity_commodity_management_undercarriage_rl,
                R.id.activity_commodity_management_import_rl, R.id.activity_commodity_management_edit_rl};
        Class<?>[] screens = {GoodsGroundingActivity.class, GoodsUndercarriageActivity.class,
                ImportGoodsActivity.class, MerchandiseEditorActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // Each started intent is checked right after its own tap, before the next row is
            // clicked.
            assertEquals(screens[i].getName(), Shopper.nextStarted().getComponent().getClassName());
        }
    }
}

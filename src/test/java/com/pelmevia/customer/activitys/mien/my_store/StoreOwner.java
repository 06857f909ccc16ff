package com.pelmevia.customer.activitys.mien.my_store;

import android.content.Intent;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.entitys.UserBean;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Test support for the store owner's screens: a seed user logged in, rows, started screens. */
public final class StoreOwner {
    private StoreOwner() {
    }

    /** Loads the seed again and logs the seed user with the phone in (User/login). */
    public static UserBean logIn(String phone) {
        return Shopper.signIn("login", "phone=" + URLEncoder.encode(phone, StandardCharsets.UTF_8) + "&password=123456");
    }

    /** The row that the list's adapter draws at the position (bound as the list binds it). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The root view of the pager's page at the position (a FragmentPagerAdapter's fragment). */
    public static View page(FragmentActivity activity, ViewPager pager, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position).getView();
    }

    /**
     * Opens the owner's dashboard, taps its row and gives the intent that starts the screen (which
     * must be the one the row starts).
     */
    public static Intent fromStore(int rowId, Class<?> screen) {
        Shopper.open(StoreManagementActivity.class).findViewById(rowId).performClick();
        Intent next = Shopper.nextStarted();
        if (!screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the row starts " + next.getComponent().getClassName());
        }
        return next;
    }
}

/*
 * Checks under Robolectric that TwoButtonsDialogFragment passes its positive and negative button
 * clicks to the host's OnClickExtendListener methods. HostActivity counts each callback in a
 * field. The single test calls show twice on the same host, so the two counters add up across both
 * rounds.
 */
package com.pelmevia.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.pelmevia.common.R;
import com.pelmevia.server.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TwoButtonsDialogFragmentTest {

    /**
     * The assertions below expect the fragment to call these methods on its host activity. Both
     * counters start at zero and only grow.
     */
    public static class HostActivity extends FragmentActivity
            implements TwoButtonsDialogFragment.OnClickExtendListener {
        int confirms;
        int cancels;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, which Android requires for a theme to take
            // effect on the window.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onCancelClick() {
            cancels++;
        }

        @Override
        public void onConfirmClick() {
            confirms++;
        }
    }

    /**
     * executePendingTransactions runs the show transaction at once instead of on a later looper
     * pass. Idling the main looper then lets the dialog be created and shown, so getDialog is
     * ready for clicks. The cast assumes the fragment builds an AlertDialog.
     */
    private static AlertDialog show(HostActivity host) {
        TwoButtonsDialogFragment fragment = new TwoButtonsDialogFragment();
        fragment.show(host.getSupportFragmentManager(), "two");
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return (AlertDialog) fragment.getDialog();
    }

    @Test
    public void eachButtonReachesItsCallback() {
        TestServer.start(); // drops replies that earlier tests' screens still await
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

        AlertDialog dialog = show(host);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.dialog_two_buttons_message);
        assertEquals("是否继续操作？", message.getText().toString());
        assertEquals("继续", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, host.confirms);
        assertEquals(0, host.cancels);

        // This is a fresh fragment on the same host, so confirms stays at 1 from the first round
        // while cancels goes from 0 to 1.
        dialog = show(host);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, host.confirms);
        assertEquals(1, host.cancels);
    }
}

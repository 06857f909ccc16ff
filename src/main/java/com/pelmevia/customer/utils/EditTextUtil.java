package com.pelmevia.customer.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * EditText 输入法工具
 */

public class EditTextUtil {

    /*
     * 打开输入法
     *
     */
    public static void searchPoint(Context context, EditText searchEditText) {
        //获取InputMethodManager，此类用来管理输入法。
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //将editText设为焦点
        searchEditText.setFocusable(true);
        // Focus in touch mode is needed too, or requestFocus fails while the device is in touch
        // mode and the keyboard has no target.
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        searchEditText.findFocus();
        //显式输入法
        imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 关闭软键盘
     */
    public static void losePoint(Context context, EditText searchEditText) {
        //获取InputMethodManager，此类用来管理输入法。
        InputMethodManager manager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        //将editText失去焦点
        searchEditText.setFocusable(false);
        // The field stays unfocusable after this until searchPoint makes it focusable again.
        // Hiding uses the field's window token.
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    /**
     * Whether an editor action call is the release of the key whose press already ran the action:
     * a hardware Enter key, or a key sent with imeAction. Soft keyboards send imeAction without a
     * key event. Listeners return true for it without acting again.
     */
    public static boolean isActionKeyUp(int actionId, KeyEvent event, int imeAction) {
        return event != null && event.getAction() == KeyEvent.ACTION_UP
                && (actionId == imeAction || event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
    }


}

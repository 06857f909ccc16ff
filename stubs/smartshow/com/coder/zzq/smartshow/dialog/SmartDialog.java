// Stands in for SmartShow's dialogs (com.coder.zzq:smartshow), which Maven Central does not serve.
package com.coder.zzq.smartshow.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Ready-made dialogs; notification shows a message with one button that closes it.
 */
public class SmartDialog {

    public static Notification notification(String message) {
        return new Notification(message);
    }

    public static class Notification {
        private final String message;

        Notification(String message) {
            this.message = message;
        }

        public Dialog create(Activity activity) {
            return new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton("确定", null)
                    .create();
        }
    }
}

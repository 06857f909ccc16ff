package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat SDK's (Hyphenate/Easemob) EMClient. The chat service can't be had here, so
 * this one signs in any user that gives a non-empty name and password and answers on the main
 * thread, as a service's answer comes back; signing out always succeeds.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private final EMChatManager chatManager = new EMChatManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(final String userName, final String password, final EMCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(userName)) {
                    callback.onError(EMError.INVALID_USER_NAME, "invalid user name");
                } else if (TextUtils.isEmpty(password)) {
                    callback.onError(EMError.INVALID_PASSWORD, "invalid password");
                } else {
                    callback.onSuccess();
                    for (EMConnectionListener listener : new ArrayList<>(connectionListeners)) {
                        listener.onConnected();
                    }
                }
            }
        });
    }

    /** The stand-in keeps nothing of a sign-in, so signing out has nothing to drop. */
    public void logout(boolean unbindToken) {
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}

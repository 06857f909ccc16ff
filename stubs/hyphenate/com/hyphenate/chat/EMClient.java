package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the chat SDK's (Hyphenate/Easemob) EMClient. The chat service can't be had here, so
 * this one signs in any user that gives a non-empty name and password and answers on the main
 * thread, as a service's answer comes back; signing out always succeeds. The chat service is the
 * backend stand-in's (com.pelmevia.server.ShopChatApi) when that runs in this JVM, as in the tests
 * and the start command: signing in connects this device to it, and each message it carries to the
 * signed-in user reaches the chat manager's listeners. Elsewhere nothing comes in, and the app
 * shows a chat's messages when it opens it.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private final EMChatManager chatManager = new EMChatManager();
    private String signedIn;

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
                    signedIn = userName;
                    connect(userName, new Consumer<Map<String, String>>() {
                        @Override
                        public void accept(Map<String, String> attributes) {
                            EMMessage message = EMMessage.createTxtSendMessage(attributes.get("content"), userName);
                            message.setChatType(EMMessage.ChatType.GroupChat);
                            for (Map.Entry<String, String> attribute : attributes.entrySet()) {
                                message.setAttribute(attribute.getKey(), attribute.getValue());
                            }
                            chatManager.sendMessage(message);
                        }
                    });
                    callback.onSuccess();
                    for (EMConnectionListener listener : new ArrayList<>(connectionListeners)) {
                        listener.onConnected();
                    }
                }
            }
        });
    }

    public void logout(boolean unbindToken) {
        if (signedIn != null) {
            connect(signedIn, null);
            signedIn = null;
        }
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        logout(unbindToken);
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

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    /** Hands the chat service this device for the user (null: none); no service, no messages. */
    private static void connect(String userName, Consumer<Map<String, String>> device) {
        try {
            Class.forName("com.pelmevia.server.ShopChatApi", true, ClassLoader.getSystemClassLoader())
                    .getMethod("connect", String.class, Consumer.class).invoke(null, userName, device);
        } catch (ReflectiveOperationException e) {
            // the backend stand-in does not run in this JVM
        }
    }
}

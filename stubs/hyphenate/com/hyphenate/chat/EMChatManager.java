package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the chat SDK's (Hyphenate/Easemob) EMChatManager. The chat service is this process:
 * a message sent through sendMessage (by the side that posts to a chat, such as the backend
 * stand-in) reaches every registered listener on the main thread.
 */
public class EMChatManager {
    private final List<EMMessageListener> messageListeners = new ArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void sendMessage(final EMMessage message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener listener : new ArrayList<>(messageListeners)) {
                    listener.onMessageReceived(Collections.singletonList(message));
                }
            }
        });
    }
}

package com.hyphenate;

/**
 * Stand-in for the chat SDK's (Hyphenate/Easemob) EMCallBack: the outcome of a call to the chat
 * service.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}

package com.hyphenate;

/**
 * Stand-in for the chat SDK's (Hyphenate/Easemob) EMConnectionListener: told when the connection
 * to the chat service comes up or goes down.
 */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}

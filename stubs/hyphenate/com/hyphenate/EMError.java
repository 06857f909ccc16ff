package com.hyphenate;

/**
 * Stand-in for the chat SDK's (Hyphenate/Easemob) EMError: the error codes that the app and the
 * stand-in use.
 */
public class EMError {
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
}

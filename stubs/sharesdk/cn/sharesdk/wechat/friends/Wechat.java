package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK's Wechat platform (微信好友): only its name, which ShareSDK.getPlatform takes.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}

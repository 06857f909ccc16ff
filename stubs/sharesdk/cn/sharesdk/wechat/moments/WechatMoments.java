package cn.sharesdk.wechat.moments;

/**
 * Stand-in for ShareSDK's WechatMoments platform (朋友圈): only its name, which ShareSDK.getPlatform
 * takes.
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}

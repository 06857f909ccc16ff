package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for ShareSDK's QZone platform (QQ空间): only its name, which ShareSDK.getPlatform takes.
 */
public class QZone {
    public static final String NAME = "QZone";
}

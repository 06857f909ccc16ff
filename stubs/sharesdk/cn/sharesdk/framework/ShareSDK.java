package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's entry point: hands out the sharing platform of a given name. None can be
 * had here, so each name gets the same stand-in Platform, which reports cancel.
 */
public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform();
    }
}

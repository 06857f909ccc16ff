/*
 * A plain holder for what is shared: title, text, image URL and link URL, each null until set.
 * SharePopupWindow copies all four into ShareSDK parameters.
 */
package com.pelmevia.customer.views.share;

/**
 * 分享的内容：标题、文字、图片地址和链接。
 */
public class ShareModel {

    private String title;
    private String text;
    private String imageUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * A bottom popup offering four share targets through ShareSDK. initShareParams turns a ShareModel
 * into Platform.ShareParams, and showShareWindow fills the panel with one button per platform. A
 * tap dismisses the popup, looks the platform up by name and shares the stored parameters,
 * reporting the outcome to the listener from setPlatformActionListener.
 */
package com.pelmevia.customer.views.share;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.views.BottomPopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享面板：列出微信好友、朋友圈、QQ 和 QQ 空间，点一个就把 initShareParams 给的内容分享到那里，
 * 结果报给 setPlatformActionListener 给的监听者。
 */
public class SharePopupWindow extends BottomPopupWindow {

    /**
     * PLATFORM_NAMES, PLATFORM_ICONS and PLATFORM_KEYS run in parallel: index i of each describes
     * the same button, so all three must keep the same length and order.
     */
    private static final int[] PLATFORM_NAMES = {
            R.string.share_wechat, R.string.share_moments, R.string.share_qq, R.string.share_qzone};
    private static final int[] PLATFORM_ICONS = {
            R.drawable.icon_share_wechat, R.drawable.icon_share_moments, R.drawable.icon_share_qq, R.drawable.icon_share_qzone};
    private static final String[] PLATFORM_KEYS = {
            Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME};

    /**
     * Read when a button is tapped, so a listener set after showShareWindow still applies.
     */
    private PlatformActionListener platformActionListener;
    private Platform.ShareParams shareParams;

    public SharePopupWindow(Context context) {
        super(context, R.layout.popupwindow_share);
        findViewById(R.id.share_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }

    /**
     * Must run before a platform button is tapped, because the tap shares whatever parameters are
     * stored then; each call builds fresh parameters.
     */
    public void initShareParams(ShareModel model) {
        shareParams = new Platform.ShareParams();
        shareParams.setTitle(model.getTitle());
        shareParams.setText(model.getText());
        shareParams.setImageUrl(model.getImageUrl());
        shareParams.setUrl(model.getUrl());
    }

    /**
     * Fills the panel with one button for each platform.
     */
    public void showShareWindow() {
        LinearLayout platforms = (LinearLayout) findViewById(R.id.share_platforms_ll);
        // Cleared first, so calling showShareWindow again does not add a second set of buttons.
        platforms.removeAllViews();
        for (int i = 0; i < PLATFORM_NAMES.length; i++) {
            TextView platform = new TextView(mContext);
            platform.setText(PLATFORM_NAMES[i]);
            platform.setGravity(Gravity.CENTER);
            // Puts the icon above the name.
            platform.setCompoundDrawablesWithIntrinsicBounds(0, PLATFORM_ICONS[i], 0, 0);
            final String platformKey = PLATFORM_KEYS[i];
            platform.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Platform target = ShareSDK.getPlatform(platformKey);
                    target.setPlatformActionListener(platformActionListener);
                    target.share(shareParams);
                }
            });
            // Zero width with weight 1 gives every button an equal share of the row.
            platforms.addView(platform, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}

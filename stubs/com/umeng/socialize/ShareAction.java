package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Stand-in for Umeng's share SDK (not served). open() shows a plain board with one row per platform and a cancel row;
 * share() hands the page to the platform's app with an ACTION_SEND intent and reports the outcome.
 */
public class ShareAction {
    private final Activity activity;
    private String text;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    /**
     * The board is always a plain list of platform names and a cancel row, whatever the config
     * sets.
     */
    public void open(ShareBoardConfig config) {
        LinearLayout board = new LinearLayout(activity);
        board.setOrientation(LinearLayout.VERTICAL);
        board.setBackgroundColor(0xFFFFFFFF);
        final PopupWindow window = new PopupWindow(board, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (final SHARE_MEDIA media : displayList) {
            row(board, media.name()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    if (boardListener != null) {
                        boardListener.onclick(new SnsPlatform(media), media);
                    }
                }
            });
        }
        row(board, config.cancelText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        window.setOnDismissListener(config.dismissListener);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private TextView row(LinearLayout board, String label) {
        TextView row = new TextView(activity);
        row.setText(label);
        row.setTextColor(0xFF333333);
        row.setPadding(40, 30, 40, 30);
        board.addView(row);
        return row;
    }

    /**
     * The library shares through the platform's own SDK and reports when the platform answers;
     * this sends the title and url as ACTION_SEND text to the platform's package, calls onResult
     * as soon as its app opens and never calls onCancel.
     */
    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.packageName);
        send.putExtra(Intent.EXTRA_TEXT, web != null ? web.title + " " + web.url : text);
        try {
            activity.startActivity(send);
            if (callback != null) {
                callback.onResult(platform);
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
        }
    }
}

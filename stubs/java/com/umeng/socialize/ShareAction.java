// Stand-in for the Umeng share SDK's ShareAction: the share board, and sharing a web link as an Android share intent.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private ShareBoardlistener mBoardListener;
    private SHARE_MEDIA mPlatform;
    private UMWeb mWeb;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    /** The platforms the share board lists, in this order. */
    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /** Shows the share board: a list of the platform names; a pick goes to the board listener. */
    public void open() {
        final SHARE_MEDIA[] platforms = mDisplayList;
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].getShowWord();
        }
        new AlertDialog.Builder(mActivity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBoardListener.onclick(new SnsPlatform(platforms[which]), platforms[which]);
                    }
                })
                .show();
    }

    /**
     * Sends the link (with its title and description) on as a text share intent through the
     * system chooser; onStart, then onResult once the chooser is started, or onError when no app
     * on the device takes a text share.
     */
    public void share() {
        mListener.onStart(mPlatform);
        StringBuilder text = new StringBuilder();
        if (mWeb.getTitle() != null) {
            text.append(mWeb.getTitle()).append('\n');
        }
        if (mWeb.getDescription() != null) {
            text.append(mWeb.getDescription()).append('\n');
        }
        text.append(mWeb.toUrl());
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, mWeb.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (mActivity.getPackageManager().queryIntentActivities(send, 0).isEmpty()) {
            mListener.onError(mPlatform, new ActivityNotFoundException("No app takes a text share"));
            return;
        }
        try {
            mActivity.startActivity(Intent.createChooser(send, mPlatform.getShowWord()));
        } catch (ActivityNotFoundException e) {
            mListener.onError(mPlatform, e);
            return;
        }
        mListener.onResult(mPlatform);
    }
}

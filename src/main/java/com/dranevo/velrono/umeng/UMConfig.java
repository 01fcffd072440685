/*
 * Opens social sharing through the Umeng SDK. A single requested platform is shared to at once;
 * otherwise a share board with four default platforms is shown, and the chosen one is shared. Each
 * share sends the same web link with a fixed title, description and launcher-icon thumbnail. The
 * shared listener reports the outcome as a toast on the activity last passed to openShare.
 */
package com.dranevo.velrono.umeng;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.dranevo.velrono.R;

public class UMConfig {

    public static String QQAPPID = "YOUR_QQ_APP_ID";
    public static String QQSECRET = "YOUR_QQ_APP_SECRET";


    public static String WXAPPID = "YOUR_WX_APP_ID";
    public static String WXAPPSECRET = "YOUR_WX_APP_SECRET";



    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a partly built
     * instance.
     */
    private volatile static UMConfig instance;

    public static UMConfig getInstance() {
        if (instance == null) {
            synchronized (UMConfig.class) {
                if (instance == null)
                    instance = new UMConfig();
            }
        }
        return instance;
    }


    //默认展示分享的


    SHARE_MEDIA[] defauleList = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE
    };

    private Activity mActicity;

    /**
     * With zero or several platforms, the arguments are ignored and the board offers defauleList;
     * with exactly one, e.g. QQ, the board is skipped.
     */
    public void openShare(Activity activity, SHARE_MEDIA ...platforms) {

        // Kept in a field because the board callback and umShareListener toast on it after this
        // call returns; a later openShare replaces it.
        this.mActicity = activity;
        ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                getShareInfo(share_media, mActicity);
            }
        };

        if(platforms!=null&&platforms.length==1){
            getShareInfo(platforms[0], mActicity);
        }else{
            new ShareAction(activity).setDisplayList(defauleList)
                    .setShareboardclickCallback(shareBoardlistener)
                    .open();
        }

    }


    private void getShareInfo(SHARE_MEDIA share_media, Activity activity){
        UMImage image = new UMImage(activity, R.mipmap.ic_launcher);
        UMWeb web = new UMWeb("http://www.ifeng.com");
        web.setTitle("This is music title");//标题
        web.setThumb(image);  //缩略图
        web.setDescription("my description");//描述
        new ShareAction(activity)
                .setPlatform(share_media)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }


    /**
     * onStart is empty, so the user sees nothing until a result, error or cancel arrives.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(mActicity, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(mActicity, "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(mActicity, "取消了", Toast.LENGTH_LONG).show();
        }
    };
}

// Stand-in for the Umeng share SDK's SHARE_MEDIA: the platforms a link can be shared to, with the names the share board shows.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    QQ("QQ"),
    QZONE("QQ空间");

    private final String mShowWord;

    SHARE_MEDIA(String showWord) {
        mShowWord = showWord;
    }

    /** The platform's name as the share board lists it. */
    public String getShowWord() {
        return mShowWord;
    }
}

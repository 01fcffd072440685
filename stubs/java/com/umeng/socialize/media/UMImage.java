// Stand-in for the Umeng share SDK's UMImage: an image attached to a share, here a drawable resource (a text share leaves it out).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }
}

/*
 * Tests WebImageUtil.getWebImgurl, which builds an image URL from a path and a style using the
 * file URL prefix in MyApplication.ossTokenResponse. The network helper sets the active network
 * type through the shadow ConnectivityManager, and that type decides which size style is appended.
 */
package com.dranevo.velrono.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dranevo.velrono.AppTest;
import com.dranevo.velrono.MyApplication;
import com.dranevo.velrono.bean.OssTokenResponse;
import com.dranevo.velrono.utils.WebImageUtil.WebImageStyle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.dranevo.velrono.utils.WebImageUtil.getWebImgurl;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebImageUtilTest extends AppTest {

    /**
     * Replaces the active network with a connected one of the given type.
     */
    private static void network(int type) {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void stylesFollowThePathKindAndTheNetwork() {
        // Before any token response has been set, the result is an empty string.
        assertEquals("", getWebImgurl("shop/a.jpg", WebImageStyle.BigStyle));
        MyApplication.ossTokenResponse = new OssTokenResponse();
        MyApplication.ossTokenResponse.fileUrlPrefix = "http://oss.example/";

        // A full http URL is returned unchanged, and a gif path only gets the prefix. A null style
        // adds no query, and any other style adds an x-oss-process parameter.
        assertEquals("http://files.example/a.gif", getWebImgurl("http://files.example/a.gif", WebImageStyle.BigStyle));
        assertEquals("http://oss.example/shop/a.gif", getWebImgurl("shop/a.gif", WebImageStyle.PortraitStyle));
        assertEquals("http://oss.example/shop/a.jpg", getWebImgurl("shop/a.jpg", null));
        assertEquals("http://oss.example/shop/a.jpg?x-oss-process=style/portrait", getWebImgurl("shop/a.jpg", WebImageStyle.PortraitStyle));

        // Big on wifi gives the large wifi style; small on mobile gives the small 4g style.
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals("http://oss.example/shop/a.jpg?x-oss-process=style/wifi-large", getWebImgurl("shop/a.jpg", WebImageStyle.BigStyle));
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals("http://oss.example/shop/a.jpg?x-oss-process=style/4g-small", getWebImgurl("shop/a.jpg", WebImageStyle.SmallStyle));
    }
}

// Stand-in for the Weex SDK's WXModule: base of the native modules that page scripts call.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    /** The instance whose page called the module; its getContext() is the hosting activity. */
    public WXSDKInstance mWXSDKInstance;
}

// Stand-in for the Weex SDK's WXModule: base of the native modules that page scripts call.
package com.taobao.weex.common;

public abstract class WXModule {
}

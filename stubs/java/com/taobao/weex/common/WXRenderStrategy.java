// Stand-in for the Weex SDK's WXRenderStrategy: how a page's views are added (this renderer shows the page at once).
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ONCE
}

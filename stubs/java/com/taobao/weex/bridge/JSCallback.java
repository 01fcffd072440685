// Stand-in for the Weex SDK's JSCallback: a page script's callback handed to a module method.
package com.taobao.weex.bridge;

public interface JSCallback {
    /** Answers the script once; the callback is spent afterwards. */
    void invoke(Object data);
}

// Stand-in for the MagicWindow SDK's MWConfiguration: the settings handed to MagicWindowSDK.initSDK.
package cn.magicwindow;

import android.content.Context;

public class MWConfiguration {
    final Context context;
    boolean logEnable;

    public MWConfiguration(Context context) {
        this.context = context.getApplicationContext();
    }

    public MWConfiguration setLogEnable(boolean enable) {
        logEnable = enable;
        return this;
    }
}

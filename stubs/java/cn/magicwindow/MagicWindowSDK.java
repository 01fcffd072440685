// Stand-in for the MagicWindow SDK's MagicWindowSDK: start-up with a configuration; deep-link routing is not used by the app.
package cn.magicwindow;

import android.util.Log;

public class MagicWindowSDK {
    /** With logging on, notes the start in the log. */
    public static void initSDK(MWConfiguration configuration) {
        if (configuration.logEnable) {
            Log.d("MagicWindowSDK", "initialized for " + configuration.context.getPackageName());
        }
    }
}

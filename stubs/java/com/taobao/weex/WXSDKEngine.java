// Stand-in for the Weex SDK's WXSDKEngine: engine start-up and the registry of native modules by name.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();

    /** Nothing to start: the stand-in runs no JS engine. */
    public static void initialize(Application application) {
    }

    /** Registers a module under the name page scripts use (a later one replaces an earlier one). */
    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) {
        synchronized (sModules) {
            sModules.put(moduleName, moduleClass);
        }
        return true;
    }

    /** The module class registered under this name, or null. */
    public static Class<? extends WXModule> getModuleClass(String moduleName) {
        synchronized (sModules) {
            return sModules.get(moduleName);
        }
    }
}

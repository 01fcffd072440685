// Stand-in for the Aliyun push SDK's PushServiceFactory: start-up and the one push service, kept on the device, no server.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {
    private static CloudPushService sService;

    /**
     * Creates the push service; call from Application.onCreate before getCloudPushService. Each
     * call starts a fresh service (a new application process), with the device id still kept.
     */
    public static synchronized void init(Context context) {
        sService = new LocalPushService();
    }

    /** The push service made by init, or null before it. */
    public static synchronized CloudPushService getCloudPushService() {
        return sService;
    }

    /**
     * register gives this installation a device id, made once and kept in SharedPreferences; an
     * account can be bound to it once registered. Callbacks are answered at once, on the
     * caller's thread.
     */
    private static class LocalPushService implements CloudPushService {
        private static final String PREFS = "cloud_push_service";
        private static final String KEY_DEVICE_ID = "deviceId";

        private String mDeviceId;
        private String mAccount;

        @Override
        public void register(Context context, CommonCallback callback) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String deviceId = prefs.getString(KEY_DEVICE_ID, null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
            }
            synchronized (this) {
                mDeviceId = deviceId;
            }
            callback.onSuccess(deviceId);
        }

        @Override
        public synchronized String getDeviceId() {
            return mDeviceId;
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            synchronized (this) {
                if (mDeviceId == null) {
                    callback.onFailed("not_registered", "register the device before binding an account");
                    return;
                }
                mAccount = account;
            }
            callback.onSuccess(account);
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            synchronized (this) {
                mAccount = null;
            }
            callback.onSuccess(null);
        }

        @Override
        public synchronized String getBoundAccount() {
            return mAccount;
        }
    }
}

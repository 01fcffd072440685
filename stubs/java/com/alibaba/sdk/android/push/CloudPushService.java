// Stand-in for the Aliyun push SDK's CloudPushService: device registration and account binding (see noonesdk.PushServiceFactory).
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    /** Registers the device; onSuccess gets the device id, which getDeviceId returns from then on. */
    void register(Context context, CommonCallback callback);

    /** The device id, or null before register. */
    String getDeviceId();

    /** Binds the account to this device (replacing any bound one); fails before register. */
    void bindAccount(String account, CommonCallback callback);

    /** Unbinds the bound account, if any. */
    void unbindAccount(CommonCallback callback);

    /** Stand-in only, not in the SDK: the account bound to this device, or null, so a run can check the binding. */
    String getBoundAccount();
}

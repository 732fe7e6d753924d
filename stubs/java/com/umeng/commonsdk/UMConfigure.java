// Stand-in for the Umeng common SDK (com.umeng.commonsdk): a plain stand-in; nothing is sent to Umeng.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "analytics stand-in, channel " + channel);
    }
}

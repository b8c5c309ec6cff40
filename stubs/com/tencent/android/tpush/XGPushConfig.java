// Stand-in for the XG push service's configuration (a push service that no registry serves).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    /** The token of this device's registration, "" while it is not registered. */
    public static String getToken(Context context) {
        return XGPushManager.prefs(context).getString(XGPushManager.KEY_TOKEN, "");
    }
}

// Stand-in for the QuickSDK channel SDK's callback type (a channel SDK that no registry serves).
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}

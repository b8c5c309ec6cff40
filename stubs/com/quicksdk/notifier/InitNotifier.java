// Stand-in for the QuickSDK channel SDK's init result (a channel SDK that no registry serves).
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}

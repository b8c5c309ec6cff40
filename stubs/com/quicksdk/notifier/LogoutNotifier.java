// Stand-in for the QuickSDK channel SDK's logout result (a channel SDK that no registry serves).
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}

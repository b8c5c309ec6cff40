// Stand-in for the QuickSDK channel SDK's exit result (a channel SDK that no registry serves).
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}

// Stand-in for the XG push service's client (a push service that no registry serves). The
// registration, its token and the bound account are kept across runs in the app's preferences;
// local notifications and tags are kept for this run. Nothing is sent to a server.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {
    static final String KEY_TOKEN = "token";
    private static final String KEY_ACCOUNT = "account";
    private static final List<XGLocalMessage> localMessages = new ArrayList<>();
    private static final Set<String> tags = new LinkedHashSet<>();

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(KEY_TOKEN)) {
            prefs.edit().putString(KEY_TOKEN, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        registerPush(context);
        prefs(context).edit().putString(KEY_ACCOUNT, account).apply();
        callback.onSuccess(XGPushConfig.getToken(context), 0);
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        String token = XGPushConfig.getToken(context);
        prefs(context).edit().remove(KEY_TOKEN).remove(KEY_ACCOUNT).apply();
        callback.onSuccess(token, 0);
    }

    public static void addLocalNotification(Context context, XGLocalMessage message) {
        localMessages.add(message);
    }

    public static void clearLocalNotifications(Context context) {
        localMessages.clear();
    }

    public static void setTag(Context context, String tag) {
        tags.add(tag);
    }

    public static void deleteTag(Context context, String tag) {
        tags.remove(tag);
    }

    /** What is kept, for a look at it from outside. */
    public static List<XGLocalMessage> getLocalNotifications() {
        return localMessages;
    }

    public static Set<String> getTags() {
        return tags;
    }
}

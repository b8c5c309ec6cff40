// Stand-in for the QuickSDK channel SDK's billing (a billing service that no registry serves).
// No payment is ever made: every order is answered unpaid.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.i("QuickSDK", "pay goods=" + order.getGoodsID() + " amount=" + order.getAmount()
                + " count=" + order.getCount() + " cpOrderID=" + order.getCpOrderID());
        QuickSDK.getInstance().payNotifier.onFailed(order.getCpOrderID(), "unpaid", order.getExtrasParams());
    }
}

/*
 * Exercises the QuickSDK channel behind MainActivity: init, login and the user center, logout,
 * role data, pay, the back key and channel extras. Login results reach the game under code 143 as
 * a query string. Role data lands in the SDK's User singleton. Several checks read log lines
 * instead of callbacks.
 */
package com.fenrelia;

import static com.fenrelia.GameHarness.call;
import static com.fenrelia.GameHarness.callbacks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/** The QuickSDK channel, through MainActivity with the manifest's QuickSDKPlatform. */
@RunWith(RobolectricTestRunner.class)
public class QuickSdkTest {

    @Before
    public void start() {
        GameHarness.startMain(null);
    }

    private static Uri query(String loginRet) {
        return Uri.parse("http://x/?" + loginRet);
    }

    /**
     * Matches a substring over every log line of the tag, so a single earlier line is enough.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initReachesTheGame() {
        // Start-up already sends one init callback, and initSDK adds a second rather than being
        // ignored.
        assertEquals(1, callbacks(141).size());
        call("initSDK");
        assertEquals(2, callbacks(141).size());
    }

    @Test
    public void loginSendsTheQueryAndKeepsTheUser() {
        call("showLogin");
        Uri login = query(callbacks(143).get(0));
        String uid = login.getQueryParameter("uid");
        assertFalse(uid.isEmpty());
        assertEquals("YOUR_PRODUCT_CODE", login.getQueryParameter("product_code"));
        assertEquals("10638", login.getQueryParameter("gcid"));
        assertEquals("1001", login.getQueryParameter("sdk_id"));
        assertEquals("com.fenrelia", login.getQueryParameter("package"));
        assertEquals("1.0.0", login.getQueryParameter("sh_ver"));
        // getValue answers from the kept login, and comsdk_name maps to the username parameter.
        assertEquals(uid, call("getValue", "uid"));
        assertEquals(login.getQueryParameter("comsdk_token"), call("getValue", "comsdk_token"));
        assertEquals(login.getQueryParameter("username"), call("getValue", "comsdk_name"));

        // The user center logs in again: the uid stays the same but comsdk_token changes, and a
        // second code 143 callback follows.
        call("enterUserCenter");
        Uri again = query(callbacks(143).get(1));
        assertEquals(uid, again.getQueryParameter("uid"));
        assertNotEquals(login.getQueryParameter("comsdk_token"), again.getQueryParameter("comsdk_token"));
    }

    @Test
    public void loginOutReachesTheSdk() {
        call("loginOut");
        assertEquals(1, callbacks(149).size());
    }

    @Test
    public void roleDataReachesTheSdk() {
        // The twelfth argument after the action, 100, is logged as the ###AllChongZhi total. With
        // 0 in that field and in the next one, nothing is logged.
        call("sendData", "setPlayerInfo", "r9", "Hero", "12", "500", "s3", "North", "Guild", "2", "user",
                "1700000000", "1700000100", "100", "40", "777");
        assertTrue(logged(KYPlatform.TAG, "###AllChongZhi:100"));
        call("sendData", "setPlayerInfo", "r9", "Hero", "12", "500", "s3", "North", "Guild", "2", "user",
                "1700000000", "1700000100", "0", "0", "777");
        assertFalse(logged(KYPlatform.TAG, "###AllChongZhi:0"));

        // createRole passes only the name and times, yet the server is s3 from the earlier
        // setPlayerInfo. The user is also marked as creating a role.
        call("sendData", "createRole", "Hero", "1700000000", "1700000100");
        GameRoleInfo created = User.getInstance().getGameRoleInfo();
        assertEquals("Hero", created.getGameRoleName());
        assertEquals("s3", created.getServerID());
        assertTrue(User.getInstance().isCreateRole());

        // enterGameServer replaces the server and role id and clears the create flag.
        call("sendData", "enterGameServer", "s4", "r10", "Hero", "1700000000", "1700000100");
        assertEquals("s4", User.getInstance().getGameRoleInfo().getServerID());
        assertEquals("r10", User.getInstance().getGameRoleInfo().getGameRoleID());
        assertFalse(User.getInstance().isCreateRole());

        // levelChange updates the level and leaves the create flag cleared.
        call("sendData", "levelChange", "Hero", "13", "600", "1700000000", "1700000200");
        assertEquals("13", User.getInstance().getGameRoleInfo().getGameUserLevel());
        assertFalse(User.getInstance().isCreateRole());
    }

    @Test
    public void payIsAnsweredUnpaid() {
        // The parts are positional: server s3, role r9, price 6, count 10, order cp-001 and goods
        // gem60. The log shows 6 as amount 6.0, so the price is parsed as a number.
        List<String> order = Arrays.asList("showPayPage", "s3", "r9", "x", "Hero", "x", "x", "6", "Gems", "10",
                "cp-001", "x", "x", "x", "x", "gem60", "60 gems", "ext-1");
        call(order.toArray(new String[0]));
        assertTrue(logged("QuickSDK", "pay goods=gem60 amount=6.0 count=10 cpOrderID=cp-001"));
        // The channel answers the order as unpaid, and the platform logs that as a failure naming
        // the order.
        assertTrue(logged(KYPlatform.TAG, "pay failed,cpOrderID:cp-001,message:unpaid"));
    }

    @Test
    public void backAsksTheGameOrTheChannel() {
        // With the channel's exit dialog off, back reaches the game as code 155.
        call("pressback");
        assertEquals(1, callbacks(155).size());
        // With the exit dialog on, back sends code 156 instead of 155. The finally block turns it
        // off again so the singleton setting does not leak into other tests.
        QuickSDK.getInstance().setShowExitDialog(true);
        try {
            call("pressback");
        } finally {
            QuickSDK.getInstance().setShowExitDialog(false);
        }
        assertEquals(1, callbacks(155).size());
        assertEquals(1, callbacks(156).size());
    }

    @Test
    public void channelExtras() {
        call("chkServerlist");
        assertEquals(Arrays.asList("1"), callbacks(186));
        // isSupport echoes each supported feature number and answers empty for any other.
        assertEquals("82", call("isSupport", "82"));
        assertEquals("77", call("isSupport", "77"));
        assertEquals("", call("isSupport", "83"));
        assertEquals("ml", call("getSdkSuffix"));
        assertEquals("true", call("hasLoginOut"));
    }
}

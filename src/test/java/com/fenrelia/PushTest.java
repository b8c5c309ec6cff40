/*
 * Checks push registration, local notifications, tags and the configured keys through bridge
 * commands. notifyClean runs before each test so that no local notification is left over. The test
 * then reads the push manager's static lists directly.
 */
package com.fenrelia;

import static com.fenrelia.GameHarness.call;
import static com.fenrelia.GameHarness.callbacks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.android.tpush.XGPushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void start() {
        GameHarness.startMain(null);
        call("notifyClean");
    }

    @Test
    public void registrationGivesTheTokenAndUnregistrationDropsIt() {
        // Registration hands the account back under code 201. The token answer is then matched
        // against the push library's success log line.
        call("notifyReg", "player1");
        assertEquals(Arrays.asList("player1"), callbacks(201));
        String token = call("notifyToken");
        // A registered token must be non-empty, which lets the later empty answer show that
        // unregistration dropped it.
        assertFalse(token.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("bztx_xg").stream().anyMatch(item -> item.msg.contains("reg successed, token:" + token + ",")));

        call("notifyUnreg");
        assertEquals("", call("notifyToken"));
    }

    @Test
    public void localNotificationsNeedAllFields() {
        call("notifySet", "Energy", "Your energy is full", "20261213", "09", "30");
        assertEquals(1, XGPushManager.getLocalNotifications().size());
        assertEquals("Energy", XGPushManager.getLocalNotifications().get(0).getTitle());
        // With the minute missing, notifySet adds nothing, so the count stays at one.
        call("notifySet", "Energy", "Your energy is full", "20261213", "09");
        assertEquals(1, XGPushManager.getLocalNotifications().size());
        // notifyClean removes the notification set earlier, leaving the list empty.
        call("notifyClean");
        assertTrue(XGPushManager.getLocalNotifications().isEmpty());
    }

    @Test
    public void tagsAreAddedAndRemoved() {
        call("notifySetTag", "vip");
        assertTrue(XGPushManager.getTags().contains("vip"));
        call("notifyDelTag", "vip");
        assertFalse(XGPushManager.getTags().contains("vip"));
    }

    @Test
    public void appIdAndKeyComeFromTheManifest() {
        assertEquals("YOUR_XG_ACCESS_ID", call("notifyAppId"));
        assertEquals("YOUR_XG_ACCESS_KEY", call("notifyAppKey"));
    }
}

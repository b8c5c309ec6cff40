/*
 * Drives the edit box through bridge commands and checks the text the game gets back. Each test
 * starts MainActivity with the manifest's platform, sends showEditBox, and then reads the newest
 * AlertDialog that Robolectric recorded. The harness idles the main looper after each command, so
 * the dialog already exists when it is read.
 */
package com.fenrelia;

import static com.fenrelia.GameHarness.call;
import static com.fenrelia.GameHarness.callbacks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditBoxTest {

    /**
     * The dialog's custom view is taken to be the EditText itself, so the cast fails if the box is
     * built around any other view.
     */
    private static EditText field(AlertDialog box) {
        return (EditText) shadowOf(box).getView();
    }

    @Test
    public void confirmedTextReachesTheGame() {
        GameHarness.startMain(null);
        call("showEditBox", "hello");
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = field(box);
        assertEquals("hello", field.getText().toString());
        field.setText("world");
        box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the posted work, so the code 121 callback is logged before callbacks reads
        // it.
        GameHarness.idle();
        assertEquals(Arrays.asList("world"), callbacks(121));
        assertFalse(box.isShowing());
    }

    @Test
    public void noTextShowsAnEmptyField() {
        GameHarness.startMain(null);
        call("showEditBox");
        assertEquals("", field(ShadowAlertDialog.getLatestAlertDialog()).getText().toString());
    }

    @Test
    public void resumeHidesTheBox() {
        ActivityController<MainActivity> main = GameHarness.startMain(null);
        call("showEditBox", "hello");
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(box.isShowing());
        // A pause followed by a resume is enough to dismiss the box.
        main.pause().resume();
        assertFalse(box.isShowing());
    }
}

/*
 * Checks the player's text-input popup. OnShow opens a dialog prefilled with its argument, with
 * the cursor at its end. Confirm sends the edited text to the game and closes the dialog, and
 * cancel closes it without sending anything.
 */
package com.example.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class androidnativepopupTest {
    private Dialog dialog;
    private EditText text;

    @Before
    public void show() {
        androidnativepopup player = Robolectric.buildActivity(androidnativepopup.class).setup().get();
        player.OnShow("name");
        // The dialog shows only once the main looper's queued work has run.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        text = dialog.findViewById(R.id.inputtext);
    }

    @Test
    public void showPrefillsAndConfirmSendsTheTypedText() {
        assertTrue(dialog.isShowing());
        assertEquals("name", text.getText().toString());
        // Selection start 4 is the end of name, so typing continues after the prefill.
        assertEquals(4, text.getSelectionStart());
        text.setText("new name");
        dialog.findViewById(R.id.confirmbtn).performClick();
        // The stub UnityPlayer logs messages as object.method(text), so this is GameManager's
        // OnInputResult receiving the new text.
        assertEquals("GameManager.OnInputResult(new name)", ShadowLog.getLogsForTag("Unity").get(0).msg);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelClosesAndSendsNothing() {
        dialog.findViewById(R.id.canelbtn).performClick();
        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
        assertFalse(dialog.isShowing());
    }
}

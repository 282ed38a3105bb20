/*
 * Drives the PIN setup screen opened from settings by tapping keypad buttons and ok, then checks
 * the four digit circles, the title, the stored preference and whether the activity finishes. One
 * test enters 2580 twice and expects it saved. The other checks cancel, too-short entries and a
 * mismatched second entry, which saves nothing.
 */
package com.cyderia.brasil.screenlock.setting;

import android.view.View;

import com.cyderia.brasil.screenlock.AppTestBase;
import com.cyderia.brasil.screenlock.R;
import com.cyderia.brasil.screenlock.constant.Constant;
import com.cyderia.brasil.screenlock.constant.PreferenceData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class Setting_KeyboardTest extends AppTestBase {

    /**
     * Circle ids in entry order: the first digit shows in password01.
     */
    private static final int[] CIRCLES = {R.id.password01, R.id.password02, R.id.password03, R.id.password04};

    /**
     * Taps the change-PIN row in settings and returns the keypad activity that tap started.
     */
    private Setting_Keyboard openPinSetup() {
        click(root(openSettings()), R.id.rl_changepin);
        return openStarted(Setting_Keyboard.class);
    }

    private static void assertCirclesCleared(View root) {
        for (int id : CIRCLES) {
            assertEquals("", text(root, id));
            assertEquals(R.drawable.round_circle, background(root, id));
        }
    }

    @Test
    public void theSameFourDigitsTwiceSaveThePin() {
        Setting_Keyboard keyboard = openPinSetup();
        View root = root(keyboard);
        click(root, R.id.two, R.id.five, R.id.eight, R.id.zero);
        // A filled fourth circle shows all four digits were taken.
        assertEquals(R.drawable.round_circle_filled, background(root, R.id.password04));
        click(root, R.id.ok);
        assertEquals(keyboard.getString(R.string.reenter_passcode), text(root, R.id.password_title));
        assertCirclesCleared(root);

        click(root, R.id.two, R.id.five, R.id.eight, R.id.zero, R.id.ok);
        assertEquals("2580", app.getSharedPreferences(Constant.SHARE_PREFERENCE, 0).getString(Constant.KEYPAD_PASSWORD, null));
        assertTrue(PreferenceData.getPin(app));
        assertTrue(keyboard.isFinishing());
    }

    @Test
    public void mismatchEmptyCircleAndCancel() {
        Setting_Keyboard keyboard = openPinSetup();
        View root = root(keyboard);
        // Cancel drops only the last digit, so 1, 2, cancel leaves "1" in the first circle.
        click(root, R.id.one, R.id.two, R.id.cancel);
        assertEquals("1", text(root, R.id.password01));
        assertEquals("", text(root, R.id.password02));
        assertEquals(R.drawable.round_circle, background(root, R.id.password02));

        // Ok with one digit clears the circles but does not move on to re-entry.
        click(root, R.id.ok);
        assertCirclesCleared(root);
        assertFalse(text(root, R.id.password_title).equals(keyboard.getString(R.string.reenter_passcode)));

        click(root, R.id.one, R.id.two, R.id.three, R.id.four, R.id.ok);
        click(root, R.id.four, R.id.three, R.id.two, R.id.one);
        // Checked before ok, so the bounce asserted after ok comes from the 4321 versus 1234
        // mismatch.
        assertFalse(bounced(root, R.id.password_edittext_layout));
        click(root, R.id.ok);
        assertCirclesCleared(root);
        assertTrue(bounced(root, R.id.password_edittext_layout));
        assertFalse(PreferenceData.getPin(app));
        assertFalse(keyboard.isFinishing());
    }
}

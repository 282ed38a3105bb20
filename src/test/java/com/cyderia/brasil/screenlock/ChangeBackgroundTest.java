/*
 * Checks the background chooser reached from the settings screen. A tapped cell gets marked and
 * previewed, and the confirm button saves it as type 1 with the cell's index stored as text. The
 * lock screen and the PIN setup screen then both draw that background. A saved choice is expected
 * to come back marked when the chooser opens again, and the button keeps it if nothing is tapped.
 */
package com.cyderia.brasil.screenlock;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyderia.brasil.screenlock.constant.PreferenceData;
import com.cyderia.brasil.screenlock.setting.Setting;
import com.cyderia.brasil.screenlock.setting.Setting_Keyboard;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChangeBackgroundTest extends AppTestBase {

    /**
     * Opens the chooser the way a user does, through the settings' wallpaper row, so the activity
     * is built from the intent the app itself starts.
     */
    private ChangeBackground openChooser() {
        Setting setting = openSettings();
        click(root(setting), R.id.rl_wallpaper);
        return openStarted(ChangeBackground.class);
    }

    /**
     * A view holder exists only for a cell the RecyclerView has laid out, so the position must be
     * on screen after setup.
     */
    private static View cell(ChangeBackground chooser, int position) {
        return chooser.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aTappedBackgroundIsSavedAndShownByLockScreenAndPinSetup() {
        ChangeBackground chooser = openChooser();
        assertEquals(4, chooser.recyclerView.getAdapter().getItemCount());
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) chooser.recyclerView.getLayoutManager()).getOrientation());
        // Cell 2 stands for the third entry of Constant.bgimages, wp_3, because a type-1
        // background is an index into that array.
        click(cell(chooser, 2), R.id.imageView1);
        assertEquals(R.drawable.rectangle_selected, background(cell(chooser, 2), R.id.ll_layout));
        assertEquals(R.drawable.wp_3, image(root(chooser), R.id.img_background));
        click(root(chooser), R.id.btn_change_background);
        assertEquals(1, PreferenceData.getBgType(app));
        // The index is saved as the string "2", not as a number.
        assertEquals("2", PreferenceData.getBgImage(app));
        assertTrue(chooser.isFinishing());

        // The same saved choice must reach two other screens: the lock screen's overlay image and
        // the PIN setup screen's background.
        assertEquals(R.drawable.wp_3, image(openLockScreen().wrapperView, R.id.imgBackground));
        click(root(openSettings()), R.id.rl_changepin);
        assertEquals(R.drawable.wp_3, background(root(openStarted(Setting_Keyboard.class)), R.id.backgroundLayout));
    }

    @Test
    public void theSavedBackgroundStaysChosenAndTappingItKeepsItMarked() {
        PreferenceData.setBgType(app, 1);
        PreferenceData.setBgImage(app, "1");
        ChangeBackground chooser = openChooser();
        assertEquals(R.drawable.wp_2, image(root(chooser), R.id.img_background));
        // With "1" saved, cell 0 must start unmarked, and tapping cell 1 must leave it marked
        // rather than toggle it off.
        assertEquals(R.drawable.rectangle_unselected, background(cell(chooser, 0), R.id.ll_layout));
        click(cell(chooser, 1), R.id.imageView1);
        assertEquals(R.drawable.rectangle_selected, background(cell(chooser, 1), R.id.ll_layout));

        // the button with no tap keeps the saved background
        click(root(openChooser()), R.id.btn_change_background);
        assertEquals("1", PreferenceData.getBgImage(app));
    }
}

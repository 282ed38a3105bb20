/*
 * Exercises the settings screen. It covers the saved toggles shown on opening, the
 * overlay-permission prompt and its result, and the locker toggle with its phone-state permission.
 * It also covers the vibrate, PIN-required and time-format choices, Preview, and the outside
 * links. Activity results are fed back through the shadow activity. Permission results are passed
 * by calling onRequestPermissionsResult directly, since Robolectric shows no system dialog.
 */
package com.cyderia.brasil.screenlock.setting;

import android.Manifest;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;

import com.cyderia.brasil.screenlock.AppTestBase;
import com.cyderia.brasil.screenlock.MainActivity;
import com.cyderia.brasil.screenlock.R;
import com.cyderia.brasil.screenlock.constant.PreferenceData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppTestBase {

    /**
     * The prompt must already be showing; its positive button must start the overlay-settings
     * screen for a result with request code 12, which the tests later answer with receiveResult.
     */
    private ShadowActivity.IntentForResult tapProtectedApps(Setting setting) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Protected Apps", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(12, request.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        return request;
    }

    @Test
    public void opensWithSavedTogglesAndOverlayAccessLeadsToPinSetup() {
        // Only vibrate is saved on, so the locker and PIN-required icons must show off.
        PreferenceData.setVibrate(app, true);
        Setting setting = openSettings();
        assertEquals(R.drawable.lock_off, image(root(setting), R.id.iv_enablelock));
        assertEquals(R.drawable.lock_on, image(root(setting), R.id.iv_vibrate));
        assertEquals(R.drawable.lock_off, image(root(setting), R.id.iv_enable_pin));

        ShadowActivity.IntentForResult request = tapProtectedApps(setting);
        // Overlay access is granted before the result arrives. On the result, the screen saves the
        // access and opens PIN setup.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(setting).receiveResult(request.intent, 0, null);
        assertTrue(PreferenceData.getOverdrawPermission(app));
        openStarted(Setting_Keyboard.class);
    }

    @Test
    public void overlayAccessGrantedWhileTheScreenWasRecreatedLeadsToPinSetup() {
        ActivityController<Setting> controller = Robolectric.buildActivity(Setting.class).setup();
        ShadowActivity.IntentForResult request = tapProtectedApps(controller.get());
        ShadowSettings.setCanDrawOverlays(true);
        // recreate() gives a new Setting instance, and the result goes to it rather than the one
        // that asked, so handling the result cannot depend on state held only in the first
        // instance.
        shadowOf(controller.recreate().get()).receiveResult(request.intent, 0, null);
        openStarted(Setting_Keyboard.class);
    }

    @Test
    public void overlayStillRefusedAsksAgainAndCancelCloses() {
        Setting setting = openSettings();
        // Answering with overlays still refused must show the prompt again and save nothing; its
        // negative button then finishes the screen.
        shadowOf(setting).receiveResult(tapProtectedApps(setting).intent, 0, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(PreferenceData.getOverdrawPermission(app));

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void lockToggleAsksForPhoneStateThenTurnsTheLockerOnAndOff() {
        PreferenceData.setPin(app, true);
        Setting setting = openSettings();
        click(root(setting), R.id.iv_enablelock);
        // With a PIN set, the toggle asks for READ_PHONE_STATE first. The grant is passed back by
        // hand, which must save the locker as on, swap the icon and start the service.
        ShadowActivity.PermissionsRequest request = shadowOf(setting).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        setting.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(PreferenceData.getLockerStatus(app));
        assertEquals(R.drawable.lock_on, image(root(setting), R.id.iv_enablelock));
        assertLockServiceStarted();

        // A second tap turns the locker off, restores the off icon and stops the service, with no
        // permission step.
        click(root(setting), R.id.iv_enablelock);
        assertFalse(PreferenceData.getLockerStatus(app));
        assertEquals(R.drawable.lock_off, image(root(setting), R.id.iv_enablelock));
        assertLockServiceStopped();
    }

    @Test
    public void lockToggleWithoutPinOpensPinSetupAndRefusedPermissionExplains() {
        Setting setting = openSettings();
        // Without a PIN, the toggle sends the user to PIN setup before anything else.
        click(root(setting), R.id.iv_enablelock);
        openStarted(Setting_Keyboard.class);

        PreferenceData.setPin(app, true);
        click(root(setting), R.id.iv_enablelock);
        ShadowActivity.PermissionsRequest request = shadowOf(setting).getLastRequestedPermission();
        // A refusal shows the rationale text given with the request, R.string.msg, as a toast, and
        // leaves the locker off.
        setting.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.msg), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceData.getLockerStatus(app));
        assertEquals(R.drawable.lock_off, image(root(setting), R.id.iv_enablelock));
    }

    @Test
    public void vibrateAndPinRequiredTogglesFlipTheirPrefAndIcon() {
        Setting setting = openSettings();
        // One tap each turns vibrate and PIN-required from off to on; a further tap turns
        // PIN-required back off.
        click(root(setting), R.id.iv_vibrate, R.id.iv_enable_pin);
        assertTrue(PreferenceData.getVibrate(app));
        assertTrue(PreferenceData.getPinActive(app));
        assertEquals(R.drawable.lock_on, image(root(setting), R.id.iv_vibrate));
        assertEquals(R.drawable.lock_on, image(root(setting), R.id.iv_enable_pin));
        click(root(setting), R.id.iv_enable_pin);
        assertFalse(PreferenceData.getPinActive(app));
        assertEquals(R.drawable.lock_off, image(root(setting), R.id.iv_enable_pin));

        click(root(setting), R.id.rl_changepin);
        Setting_Keyboard keyboard = openStarted(Setting_Keyboard.class);
        // With vibrate on, a key on the PIN setup pad vibrates for 100 ms.
        click(root(keyboard), R.id.one);
        assertEquals(100, shadowOf((Vibrator) keyboard.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void timeFormatDialogSavesTheChoiceAndCancelSavesNothing() {
        Setting setting = openSettings();
        click(root(setting), R.id.rl_time_format);
        // dialoglayout is the time-format dialog's view. Twenty-four hour saves 2 and closes the
        // dialog, twelve hour saves 1, and Cancel leaves the saved value as it was.
        click(setting.dialoglayout, R.id.ll_twenty_four);
        assertEquals(2, PreferenceData.getTimeFormat(app));
        assertFalse(setting._dialog.isShowing());

        click(root(setting), R.id.rl_time_format);
        click(setting.dialoglayout, R.id.ll_twelve_hour);
        assertEquals(1, PreferenceData.getTimeFormat(app));
        click(root(setting), R.id.rl_time_format);
        click(setting.dialoglayout, R.id.btn_cancel);
        assertEquals(1, PreferenceData.getTimeFormat(app));
    }

    @Test
    public void previewOpensTheLockScreen() {
        MainActivity lock = openLockScreen();
        assertFalse(lock.isFinishing());
    }

    @Test
    public void previewWithoutPinOpensPinSetupAndWithoutOverlaysPrompts() {
        ShadowSettings.setCanDrawOverlays(true);
        Setting setting = openSettings();
        // Overlays are allowed but no PIN is set, so Preview leads to PIN setup.
        click(root(setting), R.id.rl_preview);
        openStarted(Setting_Keyboard.class);

        ShadowSettings.setCanDrawOverlays(false);
        PreferenceData.setOverdrawPermission(app, false);
        // With overlays refused, none saved as granted, and a vendor's protected-apps activity
        // present, a new settings screen shows a dialog at once. Preview must then raise a second,
        // different prompt titled for that vendor.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(
                "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
        setting = openSettings();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        click(root(setting), R.id.rl_preview);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(shown, prompt);
        assertEquals("Huawei Protected Apps", shadowOf(prompt).getTitle().toString());
        assertTrue(prompt.isShowing());
    }

    @Test
    public void previewBelowAndroidSixNeedsNoOverlayAccess() {
        PreferenceData.setPin(app, true);
        Setting setting = openSettings();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field shared by every test, so it is put back in finally even if the
        // click throws. API 22 has no overlay permission, so Preview opens the lock screen
        // directly.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            click(root(setting), R.id.rl_preview);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        openStarted(MainActivity.class);
    }

    @Test
    public void linksOpenStorePagesPrivacyAndSystemPasswordScreen() {
        Setting setting = openSettings();
        // Each link row starts its intent through the app, so the intents are read back in click
        // order; the rating row points at the store page for this package name.
        click(root(setting), R.id.rl_ratelockscreen);
        assertEquals("https://play.google.com/store/apps/details?id=com.cyderia.brasil.screenlock",
                shadowOf(app).getNextStartedActivity().getDataString());
        click(root(setting), R.id.rl_moreApps);
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
        click(root(setting), R.id.rl_privacy);
        assertEquals("https://sites.google.com/view/sampleapps/home", shadowOf(app).getNextStartedActivity().getDataString());
        click(root(setting), R.id.rl_disableSystemLock);
        // The system-lock row opens the platform's set-new-password screen through
        // DevicePolicyManager's action.
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(app).getNextStartedActivity().getAction());
    }
}

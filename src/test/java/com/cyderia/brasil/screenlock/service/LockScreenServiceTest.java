/*
 * Covers the lock service and the broadcasts around it. Turning the locker on in settings starts
 * the service, and a screen-off broadcast then opens the lock screen once. Boot brings both back
 * while the locker is on. The phone listener stops the service when a call rings and starts it
 * again when the call ends. MyApplication's static showing and ringing flags carry state from one
 * step to the next, so the order of broadcasts and call states within each test matters.
 */
package com.cyderia.brasil.screenlock.service;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.cyderia.brasil.screenlock.AppTestBase;
import com.cyderia.brasil.screenlock.MainActivity;
import com.cyderia.brasil.screenlock.MyApplication;
import com.cyderia.brasil.screenlock.R;
import com.cyderia.brasil.screenlock.constant.PreferenceData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LockScreenServiceTest extends AppTestBase {

    /** Turns the locker on in the settings and runs the service that they start. */
    private ServiceController<LockScreenService> turnLockerOn() {
        // Granting READ_PHONE_STATE beforehand lets the toggle skip the permission request and go
        // straight to starting the service.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PreferenceData.setPin(app, true);
        click(root(openSettings()), R.id.iv_enablelock);
        // The intent the settings started is built into a real service; startCommand(0, 1) runs
        // onStartCommand with no flags and start id 1.
        return Robolectric.buildService(LockScreenService.class, assertLockServiceStarted()).create().startCommand(0, 1);
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        idle();
    }

    @Test
    public void screenOffOpensTheLockScreenAndBootBringsBackBoth() {
        ServiceController<LockScreenService> service = turnLockerOn();
        // the system keyguard is one state, whichever lock reads it
        ShadowKeyguardManager.ShadowKeyguardLock keyguard = shadowOf(app.getSystemService(KeyguardManager.class).newKeyguardLock("test"));
        // While the service runs, the system keyguard is disabled; destroying the service must
        // enable it again.
        assertFalse(keyguard.isEnabled());
        broadcast(Intent.ACTION_SCREEN_OFF);
        openStarted(MainActivity.class);
        service.destroy();
        assertTrue(keyguard.isEnabled());

        // Boot with the locker on opens the lock screen and starts the service again.
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        openStarted(MainActivity.class);
        assertLockServiceStarted();
    }

    @Test
    public void screenOffWhileTheLockScreenShowsOpensNoOther() {
        turnLockerOn();
        broadcast(Intent.ACTION_SCREEN_OFF);
        openStarted(MainActivity.class);
        // The lock screen opened above has been resumed, so MyApplication counts it as showing,
        // and a second screen-off must start nothing.
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(shadowOf(app).getNextStartedActivity());

        PreferenceData.setLockerStatus(app, false);
        // The service was never destroyed, so its static flag is cleared by hand to look like a
        // fresh start; with the locker off, boot must then open nothing.
        LockScreenService.isScreenReceiverRegistered = false;
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private ShadowTelephonyManager callsWatched() {
        PreferenceData.setLockerStatus(app, true);
        // With the locker on, this broadcast sets up the call listener on the telephony shadow, so
        // later setCallState calls reach it.
        broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        return shadowOf(app.getSystemService(TelephonyManager.class));
    }

    @Test
    public void aCallStopsTheServiceOnceAndItsEndStartsItAgain() {
        ShadowTelephonyManager telephony = callsWatched();
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertLockServiceStopped();
        assertTrue(MyApplication.getringingVal());
        // Off-hook within the same call must not stop the service a second time.
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertNull(shadowOf(app).getNextStoppedService());

        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertLockServiceStarted();
        assertFalse(MyApplication.getringingVal());
        // A second idle with no call in between must start nothing more, so only a call's end
        // restarts the service.
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aCallClosesAShowingLockScreenAndItsEndOpensItAgain() {
        // The resumed lock screen marks itself as showing, which changes how calls are handled
        // below.
        openLockScreen();
        ShadowTelephonyManager telephony = callsWatched();
        broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Drops the activities started so far, so the next one read is the one the call's end
        // opens.
        shadowOf(app).clearNextStartedActivities();
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        ActivityController<MainActivity> lock = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The phone-state broadcast was sent twice, yet one idle must open only one lock screen.
        assertNull("one listener for all broadcasts", shadowOf(app).getNextStartedActivity());
        // Page index set to 1 as if the pager had moved. A ringing call must close the showing
        // lock screen and reset the index to 0, without stopping the service.
        MainActivity.index = 1;
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(lock.get().isFinishing());
        assertEquals(0, MainActivity.index);
        assertNull(shadowOf(app).getNextStoppedService());

        // Even after teardown, the showing flag stays set, because only unlocking clears it, so
        // the call's end opens the lock screen again.
        lock.pause().stop().destroy();
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        openStarted(MainActivity.class);
    }
}

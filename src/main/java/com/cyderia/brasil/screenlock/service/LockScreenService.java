/*
 * Runs as an unbound, started service that turns off the system keyguard and, for as long as it
 * lives, registers a LockScreenReceiver for screen-off broadcasts. The static
 * isScreenReceiverRegistered flag tells LockScreenReceiver and onDestroy whether that registration
 * is live.
 */
package com.cyderia.brasil.screenlock.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class LockScreenService extends Service {

    public static boolean isScreenReceiverRegistered = false;
    LockScreenReceiver lockScreenReceiver;
    KeyguardManager.KeyguardLock mLock;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started and stopped, as
        // LockScreenReceiver and PhoneCallback do.
        return null;
    }

    @Override
    public void onCreate() {
        KeyguardManager mKeyGuardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        mLock = mKeyGuardManager.newKeyguardLock("IN");
        // The same mLock object must be kept so onDestroy can re-enable the keyguard it disabled.
        mLock.disableKeyguard();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // A high priority places this receiver early among receivers of an ordered broadcast.
        intentFilter.setPriority(999);

        lockScreenReceiver = new LockScreenReceiver();

        registerReceiver(lockScreenReceiver, intentFilter);
        isScreenReceiverRegistered = true;
        super.onCreate();



    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLock.reenableKeyguard();
        // The flag is cleared before unregistering so a second onDestroy does not unregister the
        // receiver twice.
        if (isScreenReceiverRegistered) {
            isScreenReceiverRegistered = false;
            unregisterReceiver(lockScreenReceiver);
        }

    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }
}

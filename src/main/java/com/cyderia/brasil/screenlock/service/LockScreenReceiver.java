/*
 * Brings MainActivity to the front on boot and on screen-off broadcasts, but only while the saved
 * locker status is on or LockScreenService has registered a receiver. On boot it also starts
 * LockScreenService, which registers its own instance of this receiver for screen-off events.
 */
package com.cyderia.brasil.screenlock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyderia.brasil.screenlock.MainActivity;
import com.cyderia.brasil.screenlock.MyApplication;
import com.cyderia.brasil.screenlock.constant.PreferenceData;

public class LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The static flag is set by LockScreenService.onCreate, so screen-off handling keeps
        // working while that service runs even if the saved status reads false.
        if (PreferenceData.getLockerStatus(context) || LockScreenService.isScreenReceiverRegistered) {
            if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                Intent LockIntent = new Intent(context, MainActivity.class);
                // NEW_TASK is required to start an activity from a receiver's context;
                // EXCLUDE_FROM_RECENTS keeps the lock screen out of the recent-apps list.
                LockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(LockIntent);
                context.startService(new Intent(context, LockScreenService.class));
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // The activity is launched only when MyApplication reports it is not already
                // visible.
                if (!MyApplication.isActivityVisible()) {
                    Intent LockIntent = new Intent(context, MainActivity.class);
                    LockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    context.startActivity(LockIntent);
                }
            }
        }



    }
}

package com.cyderia.brasil.screenlock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderia.brasil.screenlock.constant.PreferenceData;
import com.cyderia.brasil.screenlock.service.CallStateReceiver;
import com.cyderia.brasil.screenlock.service.LockScreenService;
import com.cyderia.brasil.screenlock.setting.Setting;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: a clean start, the screens opened the way the app opens them, and reads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void cleanStart() {
        // The app keeps this state in static fields, which outlive a test.
        MyApplication.activityFinished();
        MyApplication.ringingFalse();
        // Cleared by reflection; otherwise a callback left over from an earlier test would carry
        // into this one.
        ReflectionHelpers.setStaticField(CallStateReceiver.class, "phoneCallback", null);
        MainActivity.index = 0;
        MainActivity.mInstance = null;
        // Marks the screen receiver as not registered, as it would be at a fresh process start.
        LockScreenService.isScreenReceiverRegistered = false;
    }

    protected Setting openSettings() {
        // setup() runs create, start, post-create, resume and visible, so the views are laid out
        // before the test touches them.
        return Robolectric.buildActivity(Setting.class).setup().get();
    }

    /** Builds the activity of the next intent that the app started, checking its class. */
    protected <T extends Activity> T openStarted(Class<T> type) {
        // Takes the intent off Robolectric's queue, so started activities are opened once each and
        // in the order they were started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails when the app started a different screen. A null intent, meaning nothing was
        // started, throws here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Checks that the next service that the app started is the lock service; returns its intent. */
    protected Intent assertLockServiceStarted() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    protected void assertLockServiceStopped() {
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** The lock screen as Preview opens it: overlays allowed and a PIN set. */
    protected MainActivity openLockScreen() {
        // Preview checks overlay permission first; without it, a prompt opens instead of the lock
        // screen.
        ShadowSettings.setCanDrawOverlays(true);
        // Without a saved PIN, Preview opens PIN setup instead.
        PreferenceData.setPin(app, true);
        openSettings().findViewById(R.id.rl_preview).performClick();
        return openStarted(MainActivity.class);
    }

    /** Sets the device clock, which only moves forward, to the given time of a day in 2030. */
    protected static void setClock(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Seconds are set to 0, but milliseconds keep their value from the current time.
        calendar.set(2030, Calendar.JUNE, day, hour, minute, 0);
        SystemClock.setCurrentTimeMillis(calendar.getTimeInMillis());
    }

    protected static void idle() {
        // Runs the work posted to the main looper, such as broadcast receivers, so the views show
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View root, int... ids) {
        for (int id : ids) {
            root.findViewById(id).performClick();
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static int image(View root, int id) {
        // Compares by the resource id the drawable was inflated from, not by its pixels.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected static int background(View root, int id) {
        return shadowOf(root.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Whether the view has been given an animation, as the bounce of a wrong PIN. */
    protected static boolean bounced(View root, int id) {
        // Any animation counts, not only the bounce.
        return !shadowOf((View) root.findViewById(id)).getAnimations().isEmpty();
    }

    protected static View root(Activity activity) {
        // The decor view holds the whole window, so findViewById reaches every view of the
        // activity's own layout.
        return activity.getWindow().getDecorView();
    }
}

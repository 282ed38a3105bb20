/*
 * Drives the lock screen as Preview opens it, through its overlay window, clock, date, battery,
 * carrier signal and data-type views, key handling and unlocking. Each status change is fed in
 * through a shadow: battery broadcasts, the telephony shadow's signal strength, and direct calls
 * to the PhoneStateListener the lock screen registered. Each change is then followed by reads of
 * the overlay's views. The clock moves by setClock followed by a hand-sent ACTION_TIME_TICK. The
 * pager is read through the static MainActivity.myPager, which the base class's clean start does
 * not reset, so each test opens its own lock screen before touching it.
 */
package com.cyderia.brasil.screenlock;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.cyderia.brasil.screenlock.constant.Constant;
import com.cyderia.brasil.screenlock.constant.PreferenceData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    /**
     * The shadow of the app's TelephonyManager serves both to push state in and to fetch the
     * listener the lock screen registered with it.
     */
    private ShadowTelephonyManager telephony() {
        return shadowOf(app.getSystemService(TelephonyManager.class));
    }

    /**
     * Sends the battery broadcast with only the level and plug extras; a plug value of 0 means
     * unplugged. idle() runs the main looper so the receiver has handled the broadcast before the
     * asserts read the views.
     */
    private void battery(int level, int plugged) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        idle();
    }

    /**
     * Wraps a single cell strength in a SignalStrength; setting it on the shadow hands it to the
     * registered listener.
     */
    private void signal(CellSignalStrength strength) {
        SignalStrength signal = SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.singletonList(strength)).build();
        telephony().setSignalStrength(signal);
    }

    /** A vertical swipe up over most of the pager, then one animation frame. */
    private static void swipeUp() {
        // VerticalViewPager swaps x and y before ViewPager sees them, so this vertical drag
        // reaches ViewPager as a horizontal one.
        View pager = MainActivity.myPager;
        // For a pager 1000 px tall, the drag runs from 900 up to 200 in ten moves of 70 px each.
        float x = pager.getWidth() / 2f, from = pager.getHeight() * 0.9f, to = pager.getHeight() * 0.2f;
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 10; step++) {
            // The sleeps space the events out in time, so ViewPager can measure a fling speed and
            // pages instead of snapping back.
            SystemClock.sleep(20);
            pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
        SystemClock.sleep(16);
        // One more frame of the settle animation, so getCurrentItem and the page positions reflect
        // the new page.
        pager.computeScroll();
    }

    /**
     * Writes the PIN straight into the PIN preferences file under Constant's key, then marks a PIN
     * as required, so the pad page must be used to unlock.
     */
    private void requirePin(String pin) {
        app.getSharedPreferences(Constant.SHARE_PREFERENCE, 0).edit().putString(Constant.KEYPAD_PASSWORD, pin).commit();
        PreferenceData.setPinActive(app, true);
    }

    @Test
    public void overlayShowsClockStatusAndBackgroundAndSwallowsKeys() {
        // 15:07 on the 3rd; with no time format saved, the test expects the twelve-hour display
        // "03:07" with " PM".
        setClock(3, 15, 7);
        telephony().setNetworkOperatorName("Operator");
        app.getSystemService(WifiManager.class).setWifiEnabled(true);
        MainActivity lock = openLockScreen();
        View overlay = lock.wrapperView;
        assertTrue(overlay.isAttachedToWindow());
        // The lock UI is a separate window, wrapperView, with the TYPE_SYSTEM_ERROR layout type
        // rather than the activity's content view, which is why every read below goes through
        // wrapperView.
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, ((WindowManager.LayoutParams) overlay.getLayoutParams()).type);
        assertEquals(R.drawable.wp_1, image(overlay, R.id.imgBackground));
        assertClock(overlay, "03:07", " PM");
        assertEquals(new SimpleDateFormat("EEEE, MMM dd", Locale.US).format(new Date()), text(overlay, R.id.tvDate));
        assertEquals(app.getString(R.string.fa_icon_unlock), text(overlay, R.id.tvLock));
        assertEquals("Operator", text(overlay, R.id.tv_network_name));
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.img_network_signals).getVisibility());

        // 55% on USB power: the percent text, the 60 battery icon, and a visible plug icon.
        battery(55, BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals("55%", text(overlay, R.id.tv_battery_strength));
        assertEquals(R.drawable.icon_lock_battery_60, image(overlay, R.id.img_battery));
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.img_plugged).getVisibility());
        // A GSM RSSI of -69 dBm is expected to show four bars.
        signal(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-69).build());
        assertEquals(R.drawable.carrier_signal_4, image(overlay, R.id.img_carrier_signals));
        // Calls the registered listener as the system would; HSPA is labelled "3G".
        telephony().getListener().onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED, TelephonyManager.NETWORK_TYPE_HSPA);
        assertEquals("3G", text(overlay, R.id.tv_data_type));
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.tv_data_type).getVisibility());

        // Each key goes down and then up through dispatchKeyEvent; none of back, home or
        // volume-down may finish the lock screen.
        for (int key : new int[]{KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_VOLUME_DOWN}) {
            lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertFalse(lock.isFinishing());
    }

    @Test
    public void batteryBandsAndPlugIcon() {
        MainActivity lock = openLockScreen();
        // Band edges: 11 still shows the alert icon, 12 already the 20 icon, 91 still the 90 icon,
        // and 92 already the full icon, which 100 keeps.
        int[][] bands = {{11, R.drawable.icon_lock_battery_alert}, {12, R.drawable.icon_lock_battery_20},
                {91, R.drawable.icon_lock_battery_90}, {92, R.drawable.icon_lock_battery_100},
                {100, R.drawable.icon_lock_battery_100}};
        for (int[] band : bands) {
            battery(band[0], 0);
            assertEquals("level " + band[0], band[1], image(lock.wrapperView, R.id.img_battery));
            assertEquals(View.GONE, lock.wrapperView.findViewById(R.id.img_plugged).getVisibility());
        }
        battery(50, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(View.VISIBLE, lock.wrapperView.findViewById(R.id.img_plugged).getVisibility());
    }

    @Test
    public void signalBandsAndDataLabel() {
        MainActivity lock = openLockScreen();
        signal(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-69).build());
        assertEquals(R.drawable.carrier_signal_4, image(lock.wrapperView, R.id.img_carrier_signals));
        // CDMA strength of -80 dBm and Ec/Io of -10 for both CDMA and EVDO, with SNR 5, is
        // expected to show three bars; at -120 dBm it shows none.
        signal(new CellSignalStrengthCdma(-80, -10, -80, -10, 5));
        assertEquals(R.drawable.carrier_signal_3, image(lock.wrapperView, R.id.img_carrier_signals));
        signal(new CellSignalStrengthCdma(-120, -10, -120, -10, 5));
        assertEquals(R.drawable.carrier_signal_0, image(lock.wrapperView, R.id.img_carrier_signals));

        PhoneStateListener listener = telephony().getListener();
        listener.onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("LTE", text(lock.wrapperView, R.id.tv_data_type));
        assertEquals(View.VISIBLE, lock.wrapperView.findViewById(R.id.tv_data_type).getVisibility());
        // Once disconnected, the label is hidden as INVISIBLE, which keeps its space, not GONE.
        listener.onDataConnectionStateChanged(TelephonyManager.DATA_DISCONNECTED, TelephonyManager.NETWORK_TYPE_UNKNOWN);
        assertEquals(View.INVISIBLE, lock.wrapperView.findViewById(R.id.tv_data_type).getVisibility());
    }

    @Test
    public void aClosedLockScreenStopsListeningToThePhone() {
        // Built without Preview and then destroyed; its phone listener must be left registered for
        // no events.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertEquals(PhoneStateListener.LISTEN_NONE, telephony().getEventFlags());
    }

    @Test
    public void swipeToTheSecondPageUnlocks() {
        MainActivity lock = openLockScreen();
        swipeUp();
        assertEquals(1, MainActivity.myPager.getCurrentItem());
        // With no PIN required, reaching page 1 is enough to finish the lock screen.
        assertTrue(lock.isFinishing());
        // the pages stand in one column: each takes back the pager's horizontal scroll
        for (int i = 0; i < MainActivity.myPager.getChildCount(); i++) {
            View page = MainActivity.myPager.getChildAt(i);
            // With width W, page 0 sits at left 0 with translation W, and page 1 at left W with
            // translation 0; after the swipe, scrollX is W, so both sums match within one pixel.
            assertEquals(MainActivity.myPager.getScrollX(), page.getLeft() + page.getTranslationX(), 1);
        }
    }

    @Test
    public void theSavedPinOnThePadUnlocks() {
        requirePin("2580");
        MainActivity lock = openLockScreen();
        // With a PIN required, the first page shows the locked icon instead of the unlocked one.
        assertEquals(app.getString(R.string.fa_icon_lock), text(lock.wrapperView, R.id.tvLock));
        swipeUp();
        assertEquals(1, MainActivity.myPager.getCurrentItem());
        // Page 1 is reached, but a PIN is required, so the swipe alone must not finish the lock
        // screen.
        assertFalse(lock.isFinishing());
        // The four digits, entered in order and matching the stored PIN, unlock the screen with no
        // separate confirm.
        click(lock.wrapperView, R.id.two, R.id.five, R.id.eight, R.id.zero);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wrongPinBouncesAndDeleteStepsBackToTheFirstPage() {
        requirePin("2580");
        MainActivity lock = openLockScreen();
        View pad = lock.wrapperView;
        // Only the last digit is wrong: the screen stays, the PIN row gets an animation, and all
        // four slots are emptied and set to the off drawable.
        click(pad, R.id.two, R.id.five, R.id.eight, R.id.one);
        assertFalse(lock.isFinishing());
        assertTrue(bounced(pad, R.id.rl_pin));
        for (int id : new int[]{R.id.password01, R.id.password02, R.id.password03, R.id.password04}) {
            assertEquals("", text(pad, id));
            assertEquals(R.drawable.pin_step_off, background(pad, id));
        }

        // With one digit entered, the key reads "Delete" and removes that digit. With none
        // entered, it reads "Cancel" and moves the pager back to page 0.
        MainActivity.myPager.setCurrentItem(1);
        click(pad, R.id.seven);
        assertEquals("Delete", text(pad, R.id.cancel));
        click(pad, R.id.cancel);
        assertEquals("", text(pad, R.id.password01));
        assertEquals("Cancel", text(pad, R.id.cancel));
        assertEquals(1, MainActivity.myPager.getCurrentItem());
        click(pad, R.id.cancel);
        assertEquals(0, MainActivity.myPager.getCurrentItem());
    }

    private static void assertClock(View overlay, String time, String marker) {
        assertEquals(time, text(overlay, R.id.tvTime));
        // The AM/PM marker is its own view, and its text carries a leading space.
        assertEquals(marker, text(overlay, R.id.tv_time_format));
    }

    /** Moves the clock to the given time of the same day, and Android's minute tick follows. */
    private void tick(int hour, int minute) {
        setClock(3, hour, minute);
        // The system normally sends this tick each minute; here it is sent by hand after the clock
        // moves, and idle() lets the receiver run.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
    }

    @Test
    public void eachTimeTickUpdatesTheClock() {
        // 11:59 to 12:00 crosses noon: the marker must flip from AM to PM, and the hour reads 12,
        // not 00.
        setClock(3, 11, 59);
        MainActivity lock = openLockScreen();
        assertClock(lock.wrapperView, "11:59", " AM");
        tick(12, 0);
        assertClock(lock.wrapperView, "12:00", " PM");
        assertEquals(new SimpleDateFormat("EEEE, MMM dd", Locale.US).format(new Date()), text(lock.wrapperView, R.id.tvDate));
    }

    @Test
    public void midnightOnTheTwelveHourClockAndTheTwentyFourHourClock() {
        setClock(3, 0, 5);
        MainActivity lock = openLockScreen();
        // Five past midnight shows as 12:05 AM on the twelve-hour clock.
        assertClock(lock.wrapperView, "12:05", " AM");
        // Format 2 is the twenty-four-hour clock. The format is saved after the screen opened, so
        // the next tick must read it again. The tick then shows 15:07 as is and hides the marker
        // as GONE.
        PreferenceData.setTimeFormat(app, 2);
        tick(15, 7);
        assertEquals("15:07", text(lock.wrapperView, R.id.tvTime));
        assertEquals(View.GONE, lock.wrapperView.findViewById(R.id.tv_time_format).getVisibility());
    }
}

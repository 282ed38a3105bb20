/*
 * Shows a lock screen as an overlay window added through WindowManager, so every view lives in
 * wrapperView rather than in the activity's own content. onCreate inflates the layout into that
 * overlay, fills the status views, picks the background from PreferenceData and sets up a vertical
 * pager whose second page is either blank or a PIN pad. A sticky battery broadcast receiver, a
 * PhoneStateListener and a Wi-Fi check keep the status icons current. With no PIN, paging to the
 * second page finishes the activity; onDestroy removes the overlay and unregisters the receivers
 * and listener.
 */
package com.cyderia.brasil.screenlock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.brasil.screenlock.constant.Constant;
import com.cyderia.brasil.screenlock.constant.PreferenceData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class MainActivity extends Activity {

    public ImageView battery, plugged, carrierStrength, wifiConnection;
    public TextView batteryPercent, networkName, dataType;

    /**
     * Static so other classes can reach the pager without a reference to this activity; assigned
     * in onCreate.
     */
    public static VerticalViewPager myPager;
    /**
     * Counts swipe unlocks; onDestroy only checks whether it is still 0, and nothing in this class
     * resets it.
     */
    public static int index = 0;

    /**
     * Set in onCreate and not cleared in this class; closeActivity uses it to finish the lock
     * screen from static code.
     */
    public static MainActivity mInstance;
    public WindowManager winMan;
    public RelativeLayout wrapperView;

    ImageView backGround;

    private BroadcastReceiver mBatInfoReceiver;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lock screen is drawn as a system overlay window above the keyguard
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        // The overlay is added to the application's window manager, outside the activity's own
        // window, so onDestroy must remove it or the view would stay on screen and leak.
        winMan = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        wrapperView = new RelativeLayout(getBaseContext());
        this.getWindow().setAttributes(params);
        View.inflate(this, R.layout.activity_screenlock, wrapperView);
        // A system overlay type like this one needs the system alert window permission, or addView
        // throws.
        winMan.addView(wrapperView, params);

        mInstance = this;

        // Views are looked up on wrapperView because the layout was never set as the activity's
        // content view, so Activity.findViewById would not find them.
        backGround = wrapperView.findViewById(R.id.imgBackground);
        networkName = wrapperView.findViewById(R.id.tv_network_name);
        plugged = wrapperView.findViewById(R.id.img_plugged);
        battery = wrapperView.findViewById(R.id.img_battery);
        batteryPercent = wrapperView.findViewById(R.id.tv_battery_strength);
        carrierStrength = wrapperView.findViewById(R.id.img_carrier_signals);
        wifiConnection = wrapperView.findViewById(R.id.img_network_signals);
        dataType = wrapperView.findViewById(R.id.tv_data_type);

        // Must run after the lookups above: it writes networkName and the Wi-Fi icon at once, and
        // the battery receiver it registers updates batteryPercent, battery and plugged.
        setNetworkOperatorName();
        setLockBg();

        // createFromAsset throws if the font file is missing from assets.
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/HelveticaNeue-Light.otf");
        networkName.setTypeface(typeface);
        batteryPercent.setTypeface(typeface);
        dataType.setTypeface(typeface);

        // The adapter fixes its pages when constructed, so a PIN setting changed while this screen
        // is open only takes effect in a new instance.
        MyPagerAdapter adapter = new MyPagerAdapter(this);

        myPager = wrapperView.findViewById(R.id.myViewPager);
        myPager.setPageTransformer(false, new DefaultTransformer());
        myPager.setAdapter(adapter);
        myPager.setCurrentItem(0);
        myPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            // This callback fires many times during a drag, so once the current item is 1, finish
            // and index++ may run more than once; onDestroy only cares whether index is nonzero.
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Without a PIN, reaching the second page unlocks the screen
                if (PreferenceData.getPinActive(getApplicationContext()) == false) {
                    if (myPager.getCurrentItem() == 1) {
                        index++;
                        finish();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        myPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        // Registered for signal strength and data connection changes; onDestroy stops it with
        // LISTEN_NONE.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
    }

    /**
     * Builds and registers the battery receiver, shows the operator name from TelephonyManager and
     * sets the Wi-Fi icon.
     */
    private void setNetworkOperatorName() {
        mBatInfoReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // EXTRA_LEVEL is shown as a percent as it is, without dividing by EXTRA_SCALE. The
                // icon steps are ten points wide and offset by one, e.g. 45 gives the 50 icon (41
                // < 45 <= 51) and 11 gives the alert icon; a level above 100 leaves the icon
                // unchanged.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                batteryPercent.setText(String.valueOf(level) + "%");
                if (level <= 11) {
                    battery.setImageResource(R.drawable.icon_lock_battery_alert);
                } else if (level <= 21 && level > 11) {
                    battery.setImageResource(R.drawable.icon_lock_battery_20);
                } else if (level <= 31 && level > 21) {
                    battery.setImageResource(R.drawable.icon_lock_battery_30);
                } else if (level <= 41 && level > 31) {
                    battery.setImageResource(R.drawable.icon_lock_battery_40);
                } else if (level <= 51 && level > 41) {
                    battery.setImageResource(R.drawable.icon_lock_battery_50);
                } else if (level <= 61 && level > 51) {
                    battery.setImageResource(R.drawable.icon_lock_battery_60);
                } else if (level <= 71 && level > 61) {
                    battery.setImageResource(R.drawable.icon_lock_battery_70);
                } else if (level <= 81 && level > 71) {
                    battery.setImageResource(R.drawable.icon_lock_battery_80);
                } else if (level <= 91 && level > 81) {
                    battery.setImageResource(R.drawable.icon_lock_battery_90);
                } else if (level < 101 && level > 91) {
                    battery.setImageResource(R.drawable.icon_lock_battery_100);
                }

                // -1 when the extra is missing; that value, and any plug type other than AC, USB
                // or 0, matches no branch and leaves the plug icon as it was.
                int pluggedInt = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

                if (pluggedInt == BatteryManager.BATTERY_PLUGGED_AC) {

                    plugged.setVisibility(View.VISIBLE);

                } else if (pluggedInt == BatteryManager.BATTERY_PLUGGED_USB) {

                    plugged.setVisibility(View.VISIBLE);

                } else if (pluggedInt == 0) {

                    plugged.setVisibility(View.GONE);

                }

            }

        };
        // ACTION_BATTERY_CHANGED is sticky, so the current battery state is delivered right after
        // registering; onResume registers the receiver again and onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mBatInfoReceiver, intentFilter);
        TelephonyManager telephonyManager = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE));
        String operatorName = telephonyManager.getNetworkOperatorName();
        networkName.setText(operatorName);
        // show the wifi icon if wifi is enabled
        wifiEnable();
    }

    /**
     * Holds two prebuilt page views for the adapter's whole life; instantiateItem attaches the
     * stored view and destroyItem detaches it, so the same view objects are reused when the pager
     * brings a page back.
     */
    class MyPagerAdapter extends PagerAdapter {

        ArrayList<RelativeLayout> views = new ArrayList<RelativeLayout>();

        public MyPagerAdapter(Context context) {
            super();
            views.add(new SliderClass((MainActivity.this)));

            // Page two is EmptyView when no PIN is active, otherwise NumberClass, so getCount is
            // always 2.
            if (PreferenceData.getPinActive(context) == false) {
                views.add(new EmptyView((MainActivity.this)));
            } else {
                views.add(new NumberClass((MainActivity.this)));
            }

        }

        @Override
        public void destroyItem(View container, int position, Object object) {

            ((ViewPager) container).removeView((RelativeLayout) object);


        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View v = views.get(position);
            ((ViewPager) container).addView(v);
            return v;
        }

        @Override
        public boolean isViewFromObject(View container, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return container == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null means the pager has no adapter state to save or restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    /**
     * Background type from PreferenceData: 0 and unknown values show wp_1, 1 indexes the bundled
     * Constant.bgimages array with the stored text, and 2 treats the stored text as a file path
     * loaded through Universal Image Loader.
     */
    private void setLockBg() {
        switch (PreferenceData.getBgType(MainActivity.this)) {
            case 0:
                backGround.setImageResource(R.drawable.wp_1);
                break;
            case 1:
                Log.e("POD", PreferenceData.getBgImage(MainActivity.this));
                // A stored value such as "3" shows bgimages[3]; non-numeric text throws
                // NumberFormatException and an index outside the array throws
                // ArrayIndexOutOfBoundsException.
                backGround.setImageResource(Constant.bgimages[Integer.parseInt(PreferenceData.getBgImage(MainActivity.this))]);

                break;
            case 2:
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.init(ImageLoaderConfiguration.createDefault(MainActivity.this));

                // wp_1 is shown while loading, for an empty URI and on failure; RGB_565 uses two
                // bytes per pixel with no alpha, and EXIF orientation is honoured.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.wp_1)
                        .showImageForEmptyUri(R.drawable.wp_1)
                        .showImageOnFail(R.drawable.wp_1)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                Log.e("pATH", "file://" + PreferenceData.getBgImage(MainActivity.this));
                imageLoader.displayImage("file://" + PreferenceData.getBgImage(MainActivity.this), backGround, options);
                break;
            default:
                backGround.setImageResource(R.drawable.wp_1);
                break;
        }
    }

    /**
     * ACTION_TIME_TICK is only delivered to receivers registered in code, so SliderClass.receiver
     * is registered here; the Wi-Fi icon is refreshed because its state may have changed while
     * paused.
     */
    @Override
    protected void onResume() {
        MyApplication.activityResumed();
        registerReceiver(mBatInfoReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
        registerReceiver(SliderClass.receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // if wifi enable or not
        wifiEnable();
        super.onResume();
    }

    @Override
    protected void onPause() {
        MyApplication.activityPaused();
        super.onPause();
    }

    /**
     * Returns true for every key code, so each key event that reaches this activity, back
     * included, is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            default:
                return true;
        }
    }

    /**
     * A nonzero index, as set by the swipe unlock, selects activityFinished, otherwise
     * activityPaused is called; the removal and unregistering below undo what onCreate and
     * onResume added.
     */
    @Override
    protected void onDestroy() {
        if (index == 0) {
            MyApplication.activityPaused();
        } else {
            MyApplication.activityFinished();
        }

        winMan.removeView(wrapperView);
        wrapperView.removeAllViews();

        unregisterReceiver(mBatInfoReceiver);
        unregisterReceiver(SliderClass.receiver);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * Static so code without a reference to this activity can close the lock screen.
     */
    public static void closeActivity() {
        if (mInstance != null) // Si la variable no es nula entonces podemos
            // terminar la instancia correctamente.
            mInstance.finish();
        else
            // De no ser así podemos forzar a que se cierre la MVM a través del
            // siguiente comando.
            System.exit(-1);
    }


    /**
     * Checks whether the Wi-Fi radio is enabled, not whether it is connected; it runs from
     * setNetworkOperatorName and onResume only, with no listener for changes in between.
     */
    public void wifiEnable() {
        WifiManager wifi = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi.isWifiEnabled()) {
            wifiConnection.setVisibility(View.VISIBLE);
        } else {
            wifiConnection.setVisibility(View.GONE);
        }
    }

    /**
     * Field initializer, so the listener exists before onCreate passes it to
     * TelephonyManager.listen.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            int signalStrengthValue = 0;
            if (signalStrength.isGsm()) {
                // GSM strength comes in ASU from 0 to 31, with 99 meaning unknown; dBm = 2 * ASU -
                // 113, so ASU 20 gives -73 and ASU 0 gives -113, while 99 is kept as is.
                if (signalStrength.getGsmSignalStrength() != 99)
                    signalStrengthValue = signalStrength.getGsmSignalStrength() * 2 - 113;
                else
                    signalStrengthValue = signalStrength.getGsmSignalStrength();
                Log.e("Signal Strength 1: ", "" + signalStrengthValue);
            } else {
                signalStrengthValue = signalStrength.getCdmaDbm();

                Log.e("Signal Strength 2: ", "" + signalStrengthValue);
            }

            // The bounds are strict, so exactly -70, -85, -95 or -110, and the unknown value 99,
            // match no branch and leave the icon unchanged; -73 shows carrier_signal_3 and -113
            // shows carrier_signal_0.
            if (signalStrengthValue > -70 && signalStrengthValue != 99) {
                carrierStrength.setImageResource(R.drawable.carrier_signal_4);
            } else if (signalStrengthValue > -85 && signalStrengthValue < -70) {
                carrierStrength.setImageResource(R.drawable.carrier_signal_3);
            } else if (signalStrengthValue > -95 && signalStrengthValue < -85) {
                carrierStrength.setImageResource(R.drawable.carrier_signal_2);
            } else if (signalStrengthValue > -110 && signalStrengthValue < -95) {
                carrierStrength.setImageResource(R.drawable.carrier_signal_1);
            } else if (signalStrengthValue < -110) {
                carrierStrength.setImageResource(R.drawable.carrier_signal_0);
            }

        }

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            super.onDataConnectionStateChanged(state, networkType);
            // INVISIBLE keeps the label's space in the layout, unlike GONE.
            if (state == TelephonyManager.DATA_CONNECTED) {
                dataType.setVisibility(View.VISIBLE);
            } else {
                dataType.setVisibility(View.INVISIBLE);
            }

            Log.e("Signal Value: ", "" + state);
            Log.e("Signal Type: ", networkType + "");
            // Network types not listed here leave the label text from the previous update.
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    dataType.setText("3G");
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    dataType.setText("EDGE");

                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    dataType.setText("3G");
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    dataType.setText("2G");

                    break;
                case TelephonyManager.NETWORK_TYPE_GSM:
                    dataType.setText("2G");
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    dataType.setText("3G");
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    dataType.setText("3G");
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    dataType.setText("3G");
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    dataType.setText("3G");
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    dataType.setText("2G");
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    dataType.setText("LTE");
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    dataType.setText("3G");
                    break;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    dataType.setText("UNKNOWN TYPE ");
                    break;
            }

        }
    };

}

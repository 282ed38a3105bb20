/*
 * Runs the lock screen's settings screen. It offers toggles for the locker, vibration and PIN,
 * plus rows that open PIN setup, wallpaper, preview, time format, the system lock settings and web
 * pages. Each toggle reads its value from PreferenceData, flips it there and updates the matching
 * icon, so the stored preference is the only state the icons follow. Turning the locker on goes
 * through a phone-state permission request, and the locker service starts only in
 * onPermissionsGranted. On API 23 and later the screen first asks for overlay access; once that is
 * granted, onActivityResult records it and sends the user to Setting_Keyboard. Banner, splash and
 * interstitial ads are set up in onCreate, and an interstitial is shown after several actions when
 * one has finished loading.
 */
package com.cyderia.brasil.screenlock.setting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.brasil.screenlock.ChangeBackground;
import com.cyderia.brasil.screenlock.MainActivity;
import com.cyderia.brasil.screenlock.R;
import com.cyderia.brasil.screenlock.RunTimePermiss;
import com.cyderia.brasil.screenlock.constant.Constant;
import com.cyderia.brasil.screenlock.constant.PreferenceData;
import com.cyderia.brasil.screenlock.service.LockScreenService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Inherits requestAppPermissions and the onPermissionsGranted callback from RunTimePermiss, and
 * routes every toggle and row of the layout through its single onClick.
 */
public class Setting extends RunTimePermiss implements View.OnClickListener {

    /**
     * Toggle icons that show lock_on or lock_off to mirror a PreferenceData flag; they are set in
     * onCreate and again right after each write in onClick.
     */
    private ImageView toggleenable, togglevibrate, togglepin;


    private RelativeLayout rlPrivacyPolicy, password_lock, setbackground, setpreview, moreAppsRelative, rate, rlDisableSysLock;

    /**
     * Layout of the time-format dialog most recently built by showTimeFormatDialog; each call
     * replaces it.
     */
    public View dialoglayout;
    private AdView adview;
    private RelativeLayout rlTimeFormat;
    /**
     * The time-format dialog most recently built by showTimeFormatDialog; its click listeners
     * dismiss whichever dialog this field holds at that moment.
     */
    public AlertDialog _dialog;
    /**
     * Overlay-access dialog, built only in onCreate on API 23+ when access is missing, and shown
     * again from onActivityResult while access is still denied.
     */
    private AlertDialog alertDialog;
    TextView moreApps, titleSetting, activeLock, security, enablePin, textTheme, changePin;
    TextView formatText, general, preview, disableSystemlock, rateText, privacyText, textWallpaper, enableVibrate;


    /**
     * Request code passed with the phone-state permission request; onPermissionsGranted does not
     * look at it.
     */
    static final int PHONE_STATE_REQUEST = 2;
    private LinearLayout adLayout;
    /**
     * Interstitial shown after toggling the locker off, toggling vibration, opening preview, PIN
     * change or wallpaper, but only once isLoaded reports true.
     */
    InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad SDK is initialised and the splash requested before the window flags and layout
        // are set.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.USER_DEFINED)
                        .setCustomScreen(R.layout.splash));

        // The full-screen flags are applied before setContentView inflates the layout.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_setting_screen);
        adLayout = findViewById(R.id.adLayout);
        //BIND BANNER AD
        if (Constant.isNetworkConnected(getApplicationContext())) {
            adLayout.setVisibility(View.VISIBLE);
            adview = new AdView(this);
            adview.setAdSize(AdSize.BANNER);
            adview.setAdUnitId(getString(R.string.adMobId));
            adLayout.addView(adview);
            AdRequest adRequest = new AdRequest.Builder().build();
            adview.loadAd(adRequest);
        } else {
            adLayout.setVisibility(View.GONE);
        }


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.adMobInterstitialId));
        // An interstitial is requested up front and again in onAdClosed, so after each one is
        // dismissed the next starts loading for the following isLoaded check.
        Constant.requestNewInterstitial(this, "com.cyderia.brasil.screenlock", mInterstitialAd);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Constant.requestNewInterstitial(Setting.this, "com.cyderia.brasil.screenlock", mInterstitialAd);
                super.onAdClosed();
            }
        });


        // Overlay access is checked only from API 23 on, where canDrawOverlays exists; the dialog
        // cannot be dismissed by tapping outside, so the user must choose a button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                alertDialog = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Protected Apps")
                        .setCancelable(false)
                        .setMessage(String.format("%s requires to be enabled in 'Protected Apps' to function properly.%n",
                                getString(R.string.app_name)))
                        .setPositiveButton("Protected Apps", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the system overlay-access screen for this package; its
                                // return is handled in onActivityResult with request code 12.
                                checkDrawOverlayPermission(Setting.this);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining overlay access closes the settings screen.
                                finish();
                            }
                        })
                        .show();
            } else {
                // The overdraw flag is written here only on API 23+; below that, onCreate never
                // sets it, so the check at the end of onCreate reads whatever was stored earlier.
                PreferenceData.setOverdrawPermission(this, true);
            }
        }


        rate = findViewById(R.id.rl_ratelockscreen);
        toggleenable = findViewById(R.id.iv_enablelock);
        togglevibrate = findViewById(R.id.iv_vibrate);
        togglepin = findViewById(R.id.iv_enable_pin);
        password_lock = findViewById(R.id.rl_changepin);
        setbackground = findViewById(R.id.rl_wallpaper);
        rlPrivacyPolicy = findViewById(R.id.rl_privacy);
        rlTimeFormat = findViewById(R.id.rl_time_format);
        setpreview = findViewById(R.id.rl_preview);
        rlDisableSysLock = findViewById(R.id.rl_disableSystemLock);

        moreAppsRelative = findViewById(R.id.rl_moreApps);


        titleSetting = findViewById(R.id.tv_title_settings);
        activeLock = findViewById(R.id.tv_enable_lock);
        moreApps = findViewById(R.id.tv_moreapps);
        general = findViewById(R.id.tv_setting);
        preview = findViewById(R.id.tv_preview);
        enableVibrate = findViewById(R.id.tv_enable_vibrate);
        disableSystemlock = findViewById(R.id.tv_disblesystemlock);
        rateText = findViewById(R.id.tv_rate);
        security = findViewById(R.id.tv_security);
        enablePin = findViewById(R.id.tv_enable_pin);
        changePin = findViewById(R.id.tv_changepin);
        privacyText = findViewById(R.id.tv_privacy);
        textTheme = findViewById(R.id.tv_theme);
        formatText = findViewById(R.id.tv_change_format);
        textWallpaper = findViewById(R.id.tv_wallpaper);
        // Loads a second typeface from the assets folder.
        Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/helvetica-neue-bold.ttf");
        // One light typeface is loaded once and applied to every label below.
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/HelveticaNeue-Light.otf");
        titleSetting.setTypeface(typeface);
        activeLock.setTypeface(typeface);
        moreApps.setTypeface(typeface);
        general.setTypeface(typeface);
        preview.setTypeface(typeface);
        enableVibrate.setTypeface(typeface);
        formatText.setTypeface(typeface);
        disableSystemlock.setTypeface(typeface);
        rateText.setTypeface(typeface);

        security.setTypeface(typeface);
        enablePin.setTypeface(typeface);
        changePin.setTypeface(typeface);
        privacyText.setTypeface(typeface);
        textTheme.setTypeface(typeface);
        textWallpaper.setTypeface(typeface);


        password_lock.setOnClickListener(this);
        setbackground.setOnClickListener(this);
        toggleenable.setOnClickListener(this);
        togglevibrate.setOnClickListener(this);

        togglepin.setOnClickListener(this);
        rlTimeFormat.setOnClickListener(this);
        rlPrivacyPolicy.setOnClickListener(this);
        setpreview.setOnClickListener(this);
        rate.setOnClickListener(this);
        rlDisableSysLock.setOnClickListener(this);
        moreAppsRelative.setOnClickListener(this);


        // If the locker was left on, the service is started again each time this screen is
        // created, and the icon is set to match.
        if (PreferenceData.getLockerStatus(Setting.this)) {
            toggleenable.setImageResource(R.drawable.lock_on);

            Intent serviceIntent = new Intent(Setting.this, LockScreenService.class);
            startService(serviceIntent);
        } else {
            toggleenable.setImageResource(R.drawable.lock_off);
        }

        if (PreferenceData.getVibrate(Setting.this)) {
            togglevibrate.setImageResource(R.drawable.lock_on);
        } else {
            togglevibrate.setImageResource(R.drawable.lock_off);
        }

        // The PIN toggle reflects getPinActive, a different flag from the getPin check that gates
        // the locker and preview.
        if (PreferenceData.getPinActive(Setting.this)) {
            togglepin.setImageResource(R.drawable.lock_on);
        } else {
            togglepin.setImageResource(R.drawable.lock_off);
        }
        // The protected-apps prompt is offered only while the overdraw flag is still false;
        // ifHuaweiAlert itself also returns early once its own skip flag is set.
        if (!PreferenceData.getOverdrawPermission(this)) {
            ifHuaweiAlert();
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onClick(View v) {

        // Every case reads the current flag from PreferenceData before writing the opposite value,
        // so repeated taps alternate between on and off.
        switch (v.getId()) {
            case R.id.iv_enablelock:
                // The locker can be switched either way only while getPin is true; without it the
                // tap just opens Setting_Keyboard and nothing is written.
                if (PreferenceData.getPin(this)) {
                    if (PreferenceData.getLockerStatus(Setting.this)) {
                        PreferenceData.setLockerStatus(Setting.this, false);
                        Intent serviceIntent = new Intent(Setting.this, LockScreenService.class);
                        stopService(serviceIntent);

                        toggleenable.setImageResource(R.drawable.lock_off);
                        // Turning the locker off writes the flag, stops the service and sets the
                        // icon before the ad is shown, so the state is already saved when the ad
                        // covers the screen.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    } else {
                        // The locker is turned on in onPermissionsGranted
                        showPermission();
                    }
                } else {
                    Intent i = new Intent(Setting.this, Setting_Keyboard.class);
                    startActivity(i);
                }

                break;

            case R.id.rl_moreApps:
                // Opens a store listing in a browser or store app through crossPromotion.
                String morUrl = "https://play.google.com/store/apps/developer?id=SampleApps";
                crossPromotion(morUrl);

                break;

            case R.id.rl_preview:
                // Preview needs overlay access first (from API 23 on, where the overdraw flag is
                // saved), then a PIN. The checks run in that order, so a missing overlay
                // permission is reported even when there is no PIN.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PreferenceData.getOverdrawPermission(this)) {
                    ifHuaweiAlert();
                } else if (PreferenceData.getPin(this)) {
                    Intent preview = new Intent();
                    preview.setClass(Setting.this, MainActivity.class);
                    startActivity(preview);
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                } else {
                    Intent in = new Intent(Setting.this, Setting_Keyboard.class);
                    startActivity(in);
                }
                break;
            case R.id.iv_vibrate:
                // Vibration takes effect only through the stored flag; no service is restarted
                // here.
                if (PreferenceData.getVibrate(Setting.this)) {
                    PreferenceData.setVibrate(Setting.this, false);
                    togglevibrate.setImageResource(R.drawable.lock_off);
                } else {
                    PreferenceData.setVibrate(Setting.this, true);
                    togglevibrate.setImageResource(R.drawable.lock_on);
                }
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            case R.id.rl_time_format:
                showTimeFormatDialog();
                break;
            case R.id.rl_disableSystemLock:

                // Hands off to the system screen for choosing a new device lock, through
                // DevicePolicyManager.ACTION_SET_NEW_PASSWORD.
                startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));

                break;
            case R.id.rl_ratelockscreen:
                String url = "https://play.google.com/store/apps/details?id=com.cyderia.brasil.screenlock";
                crossPromotion(url);

                break;


            case R.id.iv_enable_pin:
                // Flips getPinActive only; it neither starts nor stops the locker service and
                // shows no ad.
                if (PreferenceData.getPinActive(this)) {
                    PreferenceData.setPinActive(Setting.this, false);
                    togglepin.setImageResource(R.drawable.lock_off);
                } else {
                    PreferenceData.setPinActive(Setting.this, true);
                    togglepin.setImageResource(R.drawable.lock_on);
                }
                break;
            case R.id.rl_changepin:
                // Always opens PIN setup, with no check of the current PIN state.
                Intent i = new Intent(this, Setting_Keyboard.class);
                startActivity(i);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            case R.id.rl_privacy:
                String url1 = "https://sites.google.com/view/sampleapps/home";
                Intent browser = new Intent(Intent.ACTION_VIEW);
                browser.setData(Uri.parse(url1));
                startActivity(browser);
                break;


            case R.id.rl_wallpaper:
                Intent intent = new Intent(this, ChangeBackground.class);
                startActivity(intent);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
        }
    }

    /**
     * Opens the given URL with an ACTION_VIEW intent in whatever app handles it.
     */
    private void crossPromotion(String url) {

        Intent browser = new Intent(Intent.ACTION_VIEW);
        browser.setData(Uri.parse(url));
        startActivity(browser);
    }

    /**
     * Asks for READ_PHONE_STATE, with R.string.msg as the explanation text; success lands in
     * onPermissionsGranted.
     */
    private void showPermission() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE};
        requestAppPermissions(perms, R.string.msg, PHONE_STATE_REQUEST);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        PreferenceData.setLockerStatus(Setting.this, true);
        Intent serviceIntent = new Intent(Setting.this, LockScreenService.class);
        startService(serviceIntent);
        toggleenable.setImageResource(R.drawable.lock_on);
    }


    /**
     * Does nothing below API 23 or when access is already granted, so in those cases
     * onActivityResult is never reached with code 12. The package name comes from the context
     * argument, while the access check uses this activity.
     */
    public void checkDrawOverlayPermission(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                String packageName = context.getPackageName();
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
                // Request code 12 is the value onActivityResult matches on.
                startActivityForResult(myIntent, 12);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 12) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Access is checked again directly instead of reading resultCode.
                if (!Settings.canDrawOverlays(this)) {
                    // When access is still denied, the same non-cancelable dialog returns, so the
                    // user either tries again or cancels and closes the screen.
                    alertDialog.show();
                } else {
                    PreferenceData.setOverdrawPermission(Setting.this, true);
                    // Once access is granted, go straight to PIN setup. This makes the first run
                    // go overlay permission, then PIN, then locker. A screen recreated meanwhile
                    // found access granted and built no dialog.
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    Intent in = new Intent(Setting.this, Setting_Keyboard.class);
                    startActivity(in);
                }
            }
        }

    }

    /**
     * Offers a vendor protected-apps screen once per device, unless the user skips it or the
     * screen does not exist.
     */
    private void ifHuaweiAlert() {
        // Uses its own preference file, kept apart from PreferenceData, to hold the skip flag.
        final SharedPreferences settings = getSharedPreferences("ProtectedApps", MODE_PRIVATE);
        final String saveIfSkip = "skipProtectedAppsMessage";
        boolean skipProtectedAppsMessage = settings.getBoolean(saveIfSkip, false);
        if (!skipProtectedAppsMessage) {
            final SharedPreferences.Editor editor = settings.edit();
            Intent intent = new Intent();
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            // The prompt appears only when the named system-manager activity resolves on this
            // device.
            if (isCallable(intent)) {
                final CheckBox dontShowAgain = new CheckBox(this);
                dontShowAgain.setText("Do not show again");
                // Each tick or untick writes the flag at once, so unticking before Cancel stores
                // false again and the prompt can return.
                dontShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        editor.putBoolean(saveIfSkip, isChecked);
                        editor.apply();
                    }
                });

                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Huawei Protected Apps")
                        .setMessage(String.format("%s requires to be enabled in 'Protected Apps' to function properly.%n",
                                getString(R.string.app_name)))
                        .setView(dontShowAgain)
                        .setPositiveButton("Protected Apps", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                huaweiProtectedApps();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else {
                // With no such activity, the skip flag is stored, so later calls return early
                // without querying the package manager again.
                editor.putBoolean(saveIfSkip, true);
                editor.apply();
            }
        }
    }

    private void huaweiProtectedApps() {
        try {
            // Launches the protected-apps activity through the am shell command rather than
            // through startActivity.
            String cmd = "am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // From API 17 on, the command gets --user followed by the serial from
                // getUserSerial, aiming the launch at the current user.
                cmd += " --user " + getUserSerial();
            }
            // The returned process is not waited on, and an IOException is swallowed, so a failed
            // launch shows nothing to the user.
            Runtime.getRuntime().exec(cmd);
        } catch (IOException ignored) {
        }
    }

    // Looks up the serial number of the current user through reflection
    private String getUserSerial() {
        // Returns an empty string when the user service is missing, when the serial is null, or
        // when any of the caught reflection exceptions is thrown.
        Object userManager = getSystemService(USER_SERVICE);
        if (userManager == null) return "";
        try {
            // Process.myUserHandle is looked up and invoked as a static method, and its handle is
            // passed to getSerialNumberForUser on the user service; the boxed long result is
            // turned into a string.
            Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle", (Class<?>[]) null);
            Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class, (Object[]) null);
            Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser", myUserHandle.getClass());
            Long userSerial = (Long) getSerialNumberForUser.invoke(userManager, myUserHandle);
            if (userSerial != null) {
                return String.valueOf(userSerial);
            } else {
                return "";
            }
        } catch (NoSuchMethodException | IllegalArgumentException | InvocationTargetException | IllegalAccessException ignored) {
        }
        return "";
    }

    /**
     * Returns true when at least one activity matches the intent with MATCH_DEFAULT_ONLY, which is
     * how ifHuaweiAlert decides whether to show its prompt.
     */
    private boolean isCallable(Intent intent) {
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The ad SDK is notified after the default back handling has run.
        StartAppAd.onBackPressed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a fresh dialog on every call, overwriting dialoglayout and _dialog, and preselects
     * the radio button from the stored format.
     */
    public void showTimeFormatDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialoglayout = getLayoutInflater().inflate(R.layout.dialog_time_format, null);
        dialogBuilder.setView(dialoglayout);
        _dialog = dialogBuilder.create();
        // A transparent window background lets only the inflated layout's own background show.
        _dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        final RadioButton rdTwelve = dialoglayout.findViewById(R.id.rd_twelve);
        final RadioButton rdTwentyFour = dialoglayout.findViewById(R.id.rd_twenty_four);

        LinearLayout llTwelve = dialoglayout.findViewById(R.id.ll_twelve_hour);
        LinearLayout llTwentyFour = dialoglayout.findViewById(R.id.ll_twenty_four);
        Button btnCancel = dialoglayout.findViewById(R.id.btn_cancel);
        TextView tvTwelve = dialoglayout.findViewById(R.id.tv_twelve);
        TextView tvTwentyFour = dialoglayout.findViewById(R.id.tv_twenty_four);
        // Labels are built as a numeric prefix plus the localised word for hour, for example 12-
        // followed by R.string.hour.
        tvTwelve.setText("12-" + getResources().getString(R.string.hour));
        tvTwentyFour.setText("24-" + getResources().getString(R.string.hour));
        // A stored 1 selects 12-hour and a stored 2 selects 24-hour; any other value leaves both
        // buttons unchecked.
        switch (PreferenceData.getTimeFormat(this)) {
            case 1:
                rdTwelve.setChecked(true);
                rdTwentyFour.setChecked(false);
                break;
            case 2:
                rdTwelve.setChecked(false);
                rdTwentyFour.setChecked(true);
                break;
            default:
                break;
        }
        // Tapping a row sets the radios, stores the format (1 for 12-hour) and closes the dialog
        // at once; there is no separate confirm step.
        llTwelve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rdTwelve.setChecked(true);
                rdTwentyFour.setChecked(false);

                PreferenceData.setTimeFormat(Setting.this, 1);
                _dialog.dismiss();
            }
        });
        // Same as the 12-hour row, but stores 2.
        llTwentyFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rdTwelve.setChecked(false);
                rdTwentyFour.setChecked(true);
                PreferenceData.setTimeFormat(Setting.this, 2);
                _dialog.dismiss();

            }
        });
        // Cancel closes the dialog without writing any format.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _dialog.dismiss();
            }
        });
        _dialog.show();

    }
}

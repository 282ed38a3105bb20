package com.cyderia.brasil.screenlock.constant;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyderia.brasil.screenlock.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shared names and helpers. The PIN is kept in its own preferences file, SHARE_PREFERENCE, under
 * KEYPAD_PASSWORD; the locker's on/off state is kept in the default preferences under LOCK_STATUS.
 */
public class Constant {

  /**
   * Preferences file that holds the PIN; tests write the PIN into it directly.
   */
  public static final String SHARE_PREFERENCE = "lock_screen_pin";

  /**
   * Renaming either key string orphans any values already saved under the old name.
   */
  public static final String KEYPAD_PASSWORD = "keypad password";

  public static final String LOCK_STATUS = "lock status";

  /**
   * The built-in backgrounds. A saved background of type 1 is an index into this array.
   */
  public static final int[] bgimages = {R.drawable.wp_1, R.drawable.wp_2, R.drawable.wp_3,
      R.drawable.wp_4};

  public static boolean isNetworkConnected(Context context) {
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    // getActiveNetworkInfo gives null when no network is active, and that counts as not connected.
    return activeNetwork != null && activeNetwork.isConnected();
  }

  public static void requestNewInterstitial(Context context, String packageName,
      InterstitialAd interstitialAd) {
    // Loads a fresh ad into the given object, which the caller shows later.
    interstitialAd.loadAd(new AdRequest.Builder().build());
  }
}

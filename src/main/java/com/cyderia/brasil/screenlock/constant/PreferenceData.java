/*
 * Wraps the app's default SharedPreferences in static getter and setter pairs, one pair per key,
 * so code anywhere in the app can read or write the lock, PIN, overlay permission, vibration,
 * background and clock settings given only a Context. Each setter opens an editor, puts one value
 * and calls commit, which writes before returning, so a getter called right afterwards sees the
 * new value. Getters return a fixed default for a key that was never written: false for the
 * booleans, 0 for background type, an empty string for background image and 1 for time format.
 */
package com.cyderia.brasil.screenlock.constant;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceData {

  public static final String PREF_SET_PIN_ACTIVE = "set pinactive";

  public static final String PREF_SET_PIN = "set pin";

  /**
   * Unlike the other keys this one is private, so the time format can only be reached through
   * setTimeFormat and getTimeFormat.
   */
  private static final String PREF_TIME_FORMAT = "time";

  public static final String PREF_SET_OVERDRAW = "set overdraw";

  public static final String PREF_SET_VIBRATE = "set vibrate";

  public static final String PREF_BG_TYPE = "bg type";

  public static final String PREF_BG_PHOTO = "bg photo";

  public static SharedPreferences getSharedPreferences(Context ctx) {
    return PreferenceManager.getDefaultSharedPreferences(ctx);
  }

  public static void setLockerStatus(Context ctx, Boolean status) {
    SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
    // The key comes from Constant rather than this class; LockScreenReceiver and PhoneCallback
    // both check getLockerStatus first and do nothing while it is false.
    editor.putBoolean(Constant.LOCK_STATUS, status);
    editor.commit();
  }

  public static Boolean getLockerStatus(Context ctx) {
    return getSharedPreferences(ctx).getBoolean(Constant.LOCK_STATUS, false);
  }

  public static void setPin(Context ctx, Boolean status) {
    SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
    editor.putBoolean(PREF_SET_PIN, status);
    editor.commit();
  }

  public static Boolean getPin(Context ctx) {
    return getSharedPreferences(ctx).getBoolean(PREF_SET_PIN, false);
  }

  public static void setOverdrawPermission(Context ctx, Boolean status) {
    SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
    editor.putBoolean(PREF_SET_OVERDRAW, status);
    editor.commit();
  }

  public static Boolean getOverdrawPermission(Context ctx) {
    return getSharedPreferences(ctx).getBoolean(PREF_SET_OVERDRAW, false);
  }

  public static void setVibrate(Context ctx, Boolean status) {
    SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
    editor.putBoolean(PREF_SET_VIBRATE, status);
    editor.commit();
  }

  public static Boolean getVibrate(Context ctx) {
    return getSharedPreferences(ctx).getBoolean(PREF_SET_VIBRATE, false);
  }

  public static void setPinActive(Context ctx, Boolean status) {
    SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
    editor.putBoolean(PREF_SET_PIN_ACTIVE, status);
    editor.commit();
  }

  public static Boolean getPinActive(Context ctx) {
    return getSharedPreferences(ctx).getBoolean(PREF_SET_PIN_ACTIVE, false);
  }

  public static void setBgType(Context ctx, int type) {
    SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
    editor.putInt(PREF_BG_TYPE, type);
    editor.commit();
  }

  public static int getBgType(Context ctx) {
    // Defaults to 0 when unset; AdapterChangeBackground highlights a grid cell only when this
    // returns 1 or a cell has been tapped.
    return getSharedPreferences(ctx).getInt(PREF_BG_TYPE, 0);
  }

  /**
   * Stores the selected image index as a string, which readers parse with Integer.valueOf.
   */
  public static void setBgImage(Context ctx, String index) {
    SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
    editor.putString(PREF_BG_PHOTO, index);
    editor.commit();
  }

  public static String getBgImage(Context ctx) {
    // Returns the empty string when no image index has been stored yet.
    return getSharedPreferences(ctx).getString(PREF_BG_PHOTO, "");
  }

  public static void setTimeFormat(Context ctx, int type) {
    SharedPreferences.Editor editor = PreferenceData.getSharedPreferences(ctx).edit();
    editor.putInt(PREF_TIME_FORMAT, type);
    editor.commit();
  }

  public static int getTimeFormat(Context ctx) {
    // Defaults to 1 when unset; TimeChangeReceiverNew shows a 12-hour clock with AM/PM for 1 and a
    // 24-hour clock for any other value.
    return PreferenceData.getSharedPreferences(ctx).getInt(PREF_TIME_FORMAT, 1);
  }
}

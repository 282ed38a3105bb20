package com.cyderia.brasil.screenlock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallStateReceiver extends BroadcastReceiver {
  private static PhoneCallback phoneCallback;
  private TelephonyManager mTelephonyManager;

  /**
   * The first broadcast registers a PhoneCallback for the process; it hears every later call
   * state, so later broadcasts register none.
   */
  @Override public void onReceive(Context context, Intent intent) {

    mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    if (phoneCallback == null) {
      phoneCallback = new PhoneCallback(context);
      mTelephonyManager.listen(phoneCallback,

          PhoneStateListener.LISTEN_CALL_STATE);
    }
  }

  public void onDestroy() {

    // This throws if onReceive has not run first, because the manager is only assigned there.
    mTelephonyManager.listen(null, PhoneStateListener.LISTEN_NONE);
  }
}

package com.cyderia.brasil.screenlock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallStateReceiver extends BroadcastReceiver {
  private TelephonyManager mTelephonyManager;

  /**
   * Each broadcast registers a new PhoneCallback, so repeated broadcasts stack up several
   * listeners.
   */
  @Override public void onReceive(Context context, Intent intent) {

    mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    mTelephonyManager.listen(new PhoneCallback(context),

        PhoneStateListener.LISTEN_CALL_STATE);
  }

  public void onDestroy() {

    // This throws if onReceive has not run first, because the manager is only assigned there.
    mTelephonyManager.listen(null, PhoneStateListener.LISTEN_NONE);
  }
}

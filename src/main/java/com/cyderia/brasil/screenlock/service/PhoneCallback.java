/*
 * Listens for telephony events and steps the lock screen aside during phone calls; every callback
 * except onCallStateChanged only writes log lines. When a call rings or goes off-hook while the
 * locker is on, it closes a visible MainActivity, or else stops LockScreenService and sets
 * MyApplication's ringing flag. When the line returns to idle it relaunches a visible
 * MainActivity, or restarts the service if the ringing flag is set, clearing it. The flag makes
 * the service stop once and restart once per call, however many RINGING or OFFHOOK events arrive.
 */
package com.cyderia.brasil.screenlock.service;

import android.content.Context;
import android.content.Intent;
import android.telephony.CellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cyderia.brasil.screenlock.MainActivity;
import com.cyderia.brasil.screenlock.MyApplication;
import com.cyderia.brasil.screenlock.constant.PreferenceData;

import java.util.List;

public class PhoneCallback extends PhoneStateListener {

  public static final String LOG_TAG = "PhoneCallback";

  private final Context context;

  public PhoneCallback(Context context) {
    this.context = context;
  }

  /**
   * Maps ServiceState constants to readable names for the log; any other value becomes
   * "UNKNOWN_STATE".
   */
  private String serviceStateToString(int state) {

    String ret;
    switch (state) {
      case ServiceState.STATE_IN_SERVICE:
        ret = "STATE_IN_SERVICE";
        break;
      case ServiceState.STATE_OUT_OF_SERVICE:
        ret = "STATE_OUT_OF_SERVICE";
        break;
      case ServiceState.STATE_EMERGENCY_ONLY:
        ret = "STATE_EMERGENCY_ONLY";
        break;
      case ServiceState.STATE_POWER_OFF:
        ret = "STATE_POWER_OFF";
        break;
      default:
        ret = "UNKNOWN_STATE";
        break;
    }
    return ret;
  }

  /**
   * Acts on the call state. A failure inside is logged and goes no further.
   */
  private void handleCallState(int state) {

    switch (state) {
      // IDLE arrives when a call ends, and the lock screen is brought back here.
      case TelephonyManager.CALL_STATE_IDLE: {
        try {
          if (PreferenceData.getLockerStatus(context)) {
            if (MyApplication.isActivityVisible()) {
              Intent LockIntent = new Intent(context, MainActivity.class);
              // NEW_TASK is needed because this context is not an activity; CallStateReceiver
              // passes in its receiver context.
              LockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              context.startActivity(LockIntent);
            } else {
              // The service is restarted only if RINGING or OFFHOOK stopped it; the flag is
              // cleared first, so a repeated IDLE event does nothing.
              if (MyApplication.getringingVal()) {
                MyApplication.ringingFalse();
                context.startService(new Intent(context, LockScreenService.class));
              }
            }
          }
        } catch (Exception e) {
          Log.e(LOG_TAG, "handleCallState: " + state, e);
        }
        break;
      }
      // While the activity is visible it is closed; otherwise the service is stopped, and its
      // onDestroy re-enables the keyguard and drops its screen-off receiver.
      case TelephonyManager.CALL_STATE_RINGING: {
        try {
          if (PreferenceData.getLockerStatus(context)) {

            if (MyApplication.isActivityVisible()) {
              MainActivity.index = 0;
              MainActivity.closeActivity();
            } else {
              // The flag check stops the service only once; an OFFHOOK that follows RINGING finds
              // the flag already set and skips the stop.
              if (!MyApplication.getringingVal()) {
                MyApplication.ringingTrue();
                context.stopService(new Intent(context, LockScreenService.class));
              }
            }
          }
        } catch (Exception e) {
          Log.e(LOG_TAG, "handleCallState: " + state, e);
        }
        break;
      }
      // Treated exactly like RINGING, which also covers an outgoing call, where the state goes
      // from IDLE straight to OFFHOOK.
      case TelephonyManager.CALL_STATE_OFFHOOK: {
        try {
          if (PreferenceData.getLockerStatus(context)) {

            if (MyApplication.isActivityVisible()) {
              MainActivity.index = 0;
              MainActivity.closeActivity();
            } else {
              if (!MyApplication.getringingVal()) {
                MyApplication.ringingTrue();
                context.stopService(new Intent(context, LockScreenService.class));
              }
            }
          }
        } catch (Exception e) {
          Log.e(LOG_TAG, "handleCallState: " + state, e);
        }
        break;
      }
    }
  }

  /**
   * With the registration in CallStateReceiver, which asks only for LISTEN_CALL_STATE, this
   * callback and the other logging callbacks are not invoked.
   */
  @Override public void onCellInfoChanged(List<CellInfo> cellInfo) {
    super.onCellInfoChanged(cellInfo);

    Log.i(LOG_TAG, "onCellInfoChanged: " + cellInfo);
  }

  @Override public void onDataActivity(int direction) {
    super.onDataActivity(direction);
    switch (direction) {
      case TelephonyManager.DATA_ACTIVITY_NONE:
        Log.i(LOG_TAG, "onDataActivity: " + "DATA_ACTIVITY_NONE");
        break;
      case TelephonyManager.DATA_ACTIVITY_IN:
        Log.i(LOG_TAG, "onDataActivity: " + "DATA_ACTIVITY_IN");
        break;
      case TelephonyManager.DATA_ACTIVITY_OUT:
        Log.i(LOG_TAG, "onDataActivity: " + "DATA_ACTIVITY_OUT");
        break;
      case TelephonyManager.DATA_ACTIVITY_INOUT:
        Log.i(LOG_TAG, "onDataActivity: " + "DATA_ACTIVITY_INOUT");
        break;
      case TelephonyManager.DATA_ACTIVITY_DORMANT:
        Log.i(LOG_TAG, "onDataActivity: " + "DATA_ACTIVITY_DORMANT");
        break;
      default:
        Log.w(LOG_TAG, "onDataActivity: " + "UNKNOWN " + direction);
    }
  }

  @Override public void onServiceStateChanged(ServiceState serviceState) {
    super.onServiceStateChanged(serviceState);

    // Any exception while building the message is caught, and in that case nothing is logged.
    try {
      String callInfo = "onServiceStateChanged: " + serviceState + "\n";
      callInfo += "onServiceStateChanged: getOperatorAlphaLong " +
          serviceState.getOperatorAlphaLong() + "\n";
      callInfo += "onServiceStateChanged: getOperatorAlphaShort " +
          serviceState.getOperatorAlphaShort() + "\n";
      callInfo += "onServiceStateChanged: getOperatorNumeric " +
          serviceState.getOperatorNumeric() + "\n";

      callInfo += "onServiceStateChanged: getIsManualSelection " +
          serviceState.getIsManualSelection() + "\n";

      callInfo += "onServiceStateChanged: getRoaming " +
          serviceState.getRoaming() + "\n";
      callInfo += "onServiceStateChanged: " + serviceStateToString(serviceState.getState());

      Log.i(LOG_TAG, callInfo);
    } catch (Exception e) {
    }
  }

  /**
   * The only callback that changes app state; the incoming number is not used.
   */
  @Override public void onCallStateChanged(int state, String incomingNumber) {
    super.onCallStateChanged(state, incomingNumber);
    handleCallState(state);
  }
}

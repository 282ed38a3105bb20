/*
 * Refreshes clock views on each ACTION_TIME_TICK broadcast, which the system sends once a minute
 * and delivers only to receivers registered at runtime. The four-argument constructor supplies the
 * views and the context used to read the 12- or 24-hour setting. The weekday name is forced to US
 * English, while the month abbreviation follows the default locale.
 */
package com.cyderia.brasil.screenlock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import com.cyderia.brasil.screenlock.constant.PreferenceData;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeChangeReceiverNew extends BroadcastReceiver {
  private TextView tvTime;
  private TextView tvFormat;
  private TextView tvDate;
  private Context context;

  public TimeChangeReceiverNew() {

  }

  public TimeChangeReceiverNew(Context context, TextView tvTime, TextView tvFormat,
      TextView tvDate) {
    this.context = context;
    this.tvTime = tvTime;
    this.tvFormat = tvFormat;
    this.tvDate = tvDate;
  }

  @Override public void onReceive(Context context, Intent intent) {

    // Every other action is ignored and leaves the views unchanged.
    if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
      // Work with the time
      Time t = new Time();
      t.setToNow();
      Calendar currentTime = Calendar.getInstance();

      String strTime;
      int hour = 0;
      String strDate;
      String format = "AM";

      NumberFormat f = NumberFormat.getInstance();
      f.setMinimumIntegerDigits(2);

      Date date = Calendar.getInstance().getTime();
      SimpleDateFormat simpleDateformat =
          new SimpleDateFormat("EEEE", Locale.US); // the day of the week spelled out completely
      String dayOfTheWeek = simpleDateformat.format(date);

      // %td yields a zero-padded day of the month, e.g. "05", and %tb an abbreviated month name,
      // e.g. "Mar".
      String dayOfTheMonth = String.format("%td", currentTime);
      CharSequence monthForDisplay = String.format("%tb", currentTime);

      int minute = 0;

      // In 12-hour mode, hour 0 shows as 12 AM, 1 to 11 stay AM, and 12 to 23 become PM.
      if (PreferenceData.getTimeFormat(this.context) == 1) {
        if (t.hour < 12) {
          hour = t.hour;
          format = "AM";
          minute = t.minute;

          if (hour == 0) {
            hour = 12;
          }
        } else {
          // Hour 12 gives 12 % 12 = 0, which becomes 12 PM; hour 13 becomes 1 PM.
          hour = t.hour % 12;
          if (hour == 0) {
            hour = 12;
          }
          minute = t.minute;
          format = "PM";
        }
        tvFormat.setVisibility(View.VISIBLE);
      } else {
        hour = t.hour;
        minute = t.minute;
        // In 24-hour mode the AM/PM view is hidden, although its text is still set below.
        tvFormat.setVisibility(View.GONE);
      }

      // The formatter pads to two digits, so 9:05 in 24-hour mode shows "09:05" and 1:00 PM in
      // 12-hour mode shows "01:00".
      strTime = f.format(hour) + ":" + f.format(minute);
      tvTime.setText(strTime);
      tvFormat.setText(" " + format);
      // Gives a date such as "Wednesday, Mar 05".
      strDate = dayOfTheWeek + ", " + monthForDisplay + " " + dayOfTheMonth;
      tvDate.setText(strDate);
    }
  }
}

/*
 * Formats the current local time as zero-padded 24-hour "HH:mm" and the date as "Day, D Month"
 * with English names, then writes both into the TextViews given at construction. Nothing is
 * written unless both views are non-null, and an exception while formatting leaves the views
 * unchanged.
 */
package com.cyderia.brasil.screenlock.service;

import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class TimeAndDateSetter {
  private String[] days = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
      "Saturday"};
  private String[] months =
      {"January", "February", "March", "April", "May", "June", "July", "August", "September",
          "October", "November", "December"};

  private TextView tvTime;
  private TextView tvDate;

  public TimeAndDateSetter(TextView tvTime, TextView tvDate) {
    this.tvTime = tvTime;
    this.tvDate = tvDate;
  }

  public void setTimeAndDate() {
    String finalTime = "";
    String finalDate = "";
    try {
      if (tvTime != null && tvDate != null) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        int dayIndex = calendar.get(Calendar.DAY_OF_WEEK);
        int monthIndex = calendar.get(Calendar.MONTH);
        int dateIndex = calendar.get(Calendar.DAY_OF_MONTH);

        // DAY_OF_WEEK runs from 1 for Sunday to 7, so 1 is subtracted; MONTH is zero-based and
        // indexes months directly. For Wednesday 5 March, dayIndex 4 gives days[3] and monthIndex
        // 2 gives "March", so the date reads "Wednesday, 5 March".
        String day = days[dayIndex - 1];
        String month = months[monthIndex];

        // Hour and minute are padded to two digits, so 7:05 becomes "07:05"; the day of the month
        // is not padded.
        finalTime = finalTime.concat(hour < 10 ? "0" : "");
        finalTime = finalTime.concat(String.valueOf(hour));
        finalTime = finalTime.concat(":");
        finalTime = finalTime.concat(minute < 10 ? "0" : "");
        finalTime = finalTime.concat(String.valueOf(minute));

        finalDate = finalDate.concat(day);
        finalDate = finalDate.concat(", ");
        finalDate = finalDate.concat(String.valueOf(dateIndex));
        finalDate = finalDate.concat(" ");
        finalDate = finalDate.concat(month);

        tvTime.setText(finalTime);
        tvDate.setText(finalDate);
      }
    } catch (Exception e) {

    }
  }
}

/*
 * Checks that TimeAndDateSetter fills its two views with the current time as HH:mm and the date as
 * weekday, day and full month name.
 */
package com.cyderia.brasil.screenlock.service;

import android.widget.TextView;

import com.cyderia.brasil.screenlock.AppTestBase;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertTrue;

public class TimeAndDateSetterTest extends AppTestBase {

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    @Test
    public void fillsTheTwentyFourHourTimeAndTheDateWithTheMonthInFull() {
        TextView time = new TextView(app);
        TextView date = new TextView(app);
        // The expected text is taken before and after the call, so a minute turning over in
        // between still passes; a sample is "15:07 Monday, 3 June".
        String before = now("HH:mm EEEE, d MMMM");
        new TimeAndDateSetter(time, date).setTimeAndDate();
        String shown = time.getText() + " " + date.getText();
        assertTrue(shown, shown.equals(before) || shown.equals(now("HH:mm EEEE, d MMMM")));
    }
}

/*
 * Builds the slider lock-screen panel: it inflates a layout, applies asset fonts, shows a lock or
 * unlock glyph depending on whether the PIN preference is on, and adds a banner ad only when a
 * network connection is present. A shimmering row of arrow glyphs runs as a swipe hint, and
 * initializeClock fills the time and date labels once. It also stores a TimeChangeReceiverNew
 * bound to those labels in a static field.
 */
package com.cyderia.brasil.screenlock;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.brasil.screenlock.constant.Constant;
import com.cyderia.brasil.screenlock.constant.PreferenceData;
import com.cyderia.brasil.screenlock.service.TimeChangeReceiverNew;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SliderClass extends RelativeLayout {
	private TextView tvTime , tvLock ,tvDate ,tvTimeFormat;
	private Context context;
	/**
	 * Replaced each time a slider is constructed, so it refers to the most recent instance's
	 * labels.
	 */
	public static TimeChangeReceiverNew receiver;
	ShimmerTextView myShimmerTextView;
	private AdView adview;
	private LinearLayout adLayout;
	public static TimeChangeReceiverNew timeChangeReceiver;


	public SliderClass(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public SliderClass(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		addView(View.inflate(getContext(), R.layout.slider_view, null));
		tvTime = findViewById(R.id.tvTime);
		tvDate = findViewById(R.id.tvDate);
		tvLock = findViewById(R.id.tvLock);
		tvTimeFormat = findViewById(R.id.tv_time_format);

		Typeface digitalfont=Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueUltraLight.otf");
		Typeface datefont=Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Light.otf");
		Typeface  FontAwesome=Typeface.createFromAsset(context.getAssets(), "fonts/FontAwesome.otf");
		tvTime.setTypeface(digitalfont);
		tvTimeFormat.setTypeface(digitalfont);
		tvDate.setTypeface(datefont);
		tvLock.setTypeface(FontAwesome);

		// The icon reflects whether PIN protection is currently enabled.
		if(!PreferenceData.getPinActive(context))
			tvLock.setText(getResources().getString(R.string.fa_icon_unlock));
		else
			tvLock.setText(getResources().getString(R.string.fa_icon_lock));

		adLayout = findViewById(R.id.adLayout);

		// Without a connection, the ad container is hidden and no AdView is created.
		if(Constant.isNetworkConnected(context)){
			adLayout.setVisibility(View.VISIBLE);
			adview = new AdView(context);
			adview.setAdSize(AdSize.BANNER);
			adview.setAdUnitId(context.getString(R.string.adMobId));
			adLayout.addView(adview);
			adview.loadAd(new AdRequest.Builder().build());
		}else{
			adLayout.setVisibility(View.GONE);
		}

		myShimmerTextView = findViewById(R.id.shimmer_tv);
		myShimmerTextView.setTypeface(FontAwesome);
		// Four arrow glyphs separated by single spaces.
		myShimmerTextView.setText(getResources().getString(R.string.fa_icon_arrow)+" "+getResources().getString(R.string.fa_icon_arrow)+" "+getResources().getString(R.string.fa_icon_arrow)+" "+getResources().getString(R.string.fa_icon_arrow));
		Shimmer shimmer = new Shimmer();
		shimmer.start(myShimmerTextView);

		initializeClock();

	}

	/**
	 * Sets the clock and date labels once, from the current time.
	 */
	private void initializeClock() {

		receiver = new TimeChangeReceiverNew(context,tvTime,tvTimeFormat,tvDate);
		Time today = new Time();
		today.setToNow();

		Calendar c = Calendar.getInstance();
		String Am_Pm = "AM";
		NumberFormat f = NumberFormat.getInstance();
		// Pads to two digits, so 9:05 is shown as "09:05".
		f.setMinimumIntegerDigits(2);

		SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE", Locale.US); // the day of the week spelled out completely
		String dayName = simpleDateformat.format(Calendar.getInstance().getTime());
		String dayOfTheMonth = String.format("%td", c);
		String monthForDisplay = String.format("%tb", c);

		int hour,minute;
		// A time-format preference of 1 selects the 12-hour clock with an AM/PM label.
		if(PreferenceData.getTimeFormat(context)==1) {
			if (today.hour < 12) {

				hour = today.hour;
				minute = today.minute;
				Am_Pm = "AM";
				if (hour == 0){
					hour = 12;
				}
			} else {
				// Example: hour 13 gives 1 PM, and hour 12 gives 0, which is shown as 12 PM; hour
				// 0 shows as 12 AM.
				hour = today.hour % 12;
				if (hour == 0)
					hour = 12;
				minute = today.minute;
				Am_Pm = "PM";

			}
			tvTimeFormat.setVisibility(VISIBLE);
		}
		else {

			hour = today.hour;
			minute = today.minute;
			// The 24-hour clock shows the raw hour and hides the AM/PM label.
			tvTimeFormat.setVisibility(GONE);
		}

		tvTime.setText(f.format(hour) + ":" + f.format(minute));
		tvTimeFormat.setText( " "+Am_Pm);
		// The weekday name uses the US locale, while the month abbreviation and the two-digit day
		// follow the default locale.
		tvDate.setText(dayName+", "+ monthForDisplay + " " + dayOfTheMonth);
	}

}

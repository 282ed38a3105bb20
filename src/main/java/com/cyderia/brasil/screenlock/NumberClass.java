/*
 * Implements a four-digit PIN keypad as a custom layout that inflates its own keys and four
 * single-character pin fields. Each digit or delete key listener optionally vibrates, advances the
 * shared counter count, then passes a key code to counter, which fills or clears the field at
 * position count. When the fourth digit is entered, the combined code is compared with the one
 * stored in shared preferences: a match bumps MainActivity.index and finishes the hosting
 * Activity, while a mismatch plays a bounce animation and clears every field. The wrong-attempt
 * tally is static, so all keypad instances share it.
 */
package com.cyderia.brasil.screenlock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.brasil.screenlock.constant.Constant;
import com.cyderia.brasil.screenlock.constant.PreferenceData;

/**
 * The Context passed in must be an Activity, because a correct code casts it to Activity to finish
 * it.
 */
public class NumberClass extends RelativeLayout {
	private EditText password1;
	private EditText password2;
	private  EditText password3;
	private  EditText password4;
	TextView sevenkey,eightkey,ninekey,fourkey,fivekey,sixkey,twokey,onekey,threekey,zerokey,delete,passcode;
	/**
	 * Last key code sent to counter: 0 to 9 for digits, -1 for delete.
	 */
	int value=0;
	private Context context;
	public Animation bounce;
	private SharedPreferences sharedPreferences;
	private Vibrator vibe;
	/**
	 * Static, so it survives across keypad instances; it is reset to zero only on a correct code.
	 */
	static int wrongAttemptCount=0;
	/**
	 * Number of pin fields currently filled, 0 to 4; each key listener increments it before
	 * calling counter, so counter sees the position the key targets.
	 */
	int count=0;
	RelativeLayout rlPins;
	
	public NumberClass(Context context) {
		super(context);
		this.context = context;
		init();
		 // Assigned after init, which is still in time because the preferences are read only when
		 // a fourth digit arrives.
		 sharedPreferences = context.getSharedPreferences(Constant.SHARE_PREFERENCE, Context.MODE_PRIVATE);

	}
	public NumberClass(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
		sharedPreferences = context.getSharedPreferences(Constant.SHARE_PREFERENCE, Context.MODE_PRIVATE);
	}

	private void init() {
		addView(View.inflate(getContext(), R.layout.twelve_key_entry, null));
		password1 = findViewById(R.id.password01);
		password2 = findViewById(R.id.password02);
		password3 = findViewById(R.id.password03);
		password4 = findViewById(R.id.password04);
		rlPins=findViewById(R.id.rl_pin);
		bounce = AnimationUtils.loadAnimation(context,R.anim.bounce);
		twelve_button();
		vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		
	}

	private void twelve_button() {
		onekey = findViewById(R.id.one);
		twokey = findViewById(R.id.two);
		threekey = findViewById(R.id.three);
		fourkey = findViewById(R.id.four);
		fivekey = findViewById(R.id.five);
		sixkey = findViewById(R.id.six);
		sevenkey = findViewById(R.id.seven);
		eightkey = findViewById(R.id.eight);
		ninekey = findViewById(R.id.nine);
		zerokey = findViewById(R.id.zero);
		delete=findViewById(R.id.cancel);
		passcode=findViewById(R.id.tv_passcode);
		// One typeface instance is loaded from assets and shared by every key and label.
		Typeface  Pinfont=Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueUltraLight.otf");
		onekey.setTextSize(35);onekey.setTypeface(Pinfont);
		twokey.setTypeface(Pinfont);twokey.setTextSize(35);
		threekey.setTypeface(Pinfont);threekey.setTextSize(35);
		fourkey.setTypeface(Pinfont);fourkey.setTextSize(35);
		fivekey.setTypeface(Pinfont);fivekey.setTextSize(35);
		sixkey.setTypeface(Pinfont);sixkey.setTextSize(35);
		sevenkey.setTypeface(Pinfont);sevenkey.setTextSize(35);
		eightkey.setTypeface(Pinfont);eightkey.setTextSize(35);
		ninekey.setTypeface(Pinfont);ninekey.setTextSize(35);
		zerokey.setTypeface(Pinfont);zerokey.setTextSize(35);
		delete.setTypeface(Pinfont);delete.setTextSize(20);
		passcode.setTypeface(Pinfont);passcode.setTextSize(20);

		onekey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Vibration happens only when the vibrate preference is on, before the key is
				// processed.
				if(PreferenceData.getVibrate(context))
					vibe.vibrate(100);
				value = 1;
				count++;
				counter(value);
			}
		});

		twokey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PreferenceData.getVibrate(context))
					vibe.vibrate(100);
				value = 2;
				count++;
				counter(value);
			}
		});
		threekey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PreferenceData.getVibrate(context))
					vibe.vibrate(100);
				value = 3;
				count++;
				counter(value);
			}
		});
		fourkey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PreferenceData.getVibrate(context))
					vibe.vibrate(100);
				value = 4;
				count++;
				counter(value);
			}
		});
		fivekey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PreferenceData.getVibrate(context))
					vibe.vibrate(100);
				value = 5;
				count++;
				counter(value);
			}
		});
		sixkey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PreferenceData.getVibrate(context))
					vibe.vibrate(100);
				value = 6;
				count++;
				counter(value);
			}
		});
		sevenkey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PreferenceData.getVibrate(context))
					vibe.vibrate(100);
				value = 7;
				count++;
				counter(value);
			}
		});
		eightkey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PreferenceData.getVibrate(context))
					vibe.vibrate(100);
				value = 8;
				count++;
				counter(value);

			}
		});
		ninekey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PreferenceData.getVibrate(context))
					vibe.vibrate(100);
				value = 9;
				count++;
				counter(value);
			}
		});
		zerokey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PreferenceData.getVibrate(context))
					vibe.vibrate(100);
				value = 0;
				count++;
				counter(value);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PreferenceData.getVibrate(context))
					vibe.vibrate(100);
				// Delete also increments count, and counter immediately undoes that with its own
				// decrement, so the switch there sees the number of filled fields.
				value = -1;
				count++;
				counter(value);
				Log.e("Signal Value: ", "" + value);
			}
		});

	}

	/**
	 * Key codes: -2 empties the fields and resets count, -1 removes the last digit, and 0 to 9
	 * fill the field at position count.
	 */
	public void counter(int val){
	if(val==-2){
			password1.setText("");
			password2.setText("");
			password3.setText("");
			password4.setText("");
		count=0;
		}
	if (val==-1){

			// Example: with two digits entered, delete raises count to 3, this drops it back to 2,
			// and case 2 clears the second field.
			count--;
				Log.e("COUNT", "" + count);
				switch(count){
					// With no digits entered, delete moves the pager back to its first page.
					case 0: MainActivity.myPager.setCurrentItem(0);
						break;
					case 1: password1.setText("");
						password1.setBackgroundResource(R.drawable.pin_step_off);
						// The extra decrement removes the erased digit from count; once the first
						// field is empty, the key reads Cancel again.
						count--;
						delete.setText("Cancel");
						break;
					case 2: password2.setText("");
						password2.setBackgroundResource(R.drawable.pin_step_off);
						count--;
						break;
					case 3: password3.setText("");
						password3.setBackgroundResource(R.drawable.pin_step_off);
						count--;
						break;
					case 4: password4.setText("");
						password4.setBackgroundResource(R.drawable.pin_step_off);
						count--;
						break;
				}
		}

		// only digit keys fill a pin field
		if (val < 0) {
			// Negative codes return here, so delete and reset never fill a field.
			return;
		}

			switch (count) {
				// The first digit relabels the cancel key as Delete.
				case 1: delete.setText("Delete");
					password1.setText("" + val);
					password1.setBackgroundResource(R.drawable.pin_step_on);
					break;
				case 2:	password2.setText("" + val);
					password2.setBackgroundResource(R.drawable.pin_step_on);
					break;

				case 3:	password3.setText("" + val);
					password3.setBackgroundResource(R.drawable.pin_step_on);
					break;
				case 4:	password4.setText("" + val);
					password4.setBackgroundResource(R.drawable.pin_step_on);
					// Joins the four single-digit fields into one code, for example 1, 2, 3, 4
					// becomes "1234".
					String passCode = password1.getText().toString() + password2.getText().toString() + password3.getText().toString() + password4.getText().toString();

					// Compares against the stored keypad code, falling back to a built-in default
					// when none is saved.
					if (passCode.equals(sharedPreferences.getString(Constant.KEYPAD_PASSWORD, "1234"))) {
						MainActivity.index++;
						((Activity) context).finish();
						wrongAttemptCount = 0;
					}else{
						// A wrong code adds to the shared tally, shakes the pin row, and empties
						// all four fields.
						wrongAttemptCount++;
						rlPins.startAnimation(bounce);
						if(wrongAttemptCount>=4){}
						password1.setText("");
						password1.setBackgroundResource(R.drawable.pin_step_off);
						password2.setText("");
						password2.setBackgroundResource(R.drawable.pin_step_off);
						password3.setText("");
						password3.setBackgroundResource(R.drawable.pin_step_off);
						password4.setText("");
						password4.setBackgroundResource(R.drawable.pin_step_off);
						// Resetting count lets the next digit start again at the first field.
						count = 0;
					}
					break;
			}
	}

}

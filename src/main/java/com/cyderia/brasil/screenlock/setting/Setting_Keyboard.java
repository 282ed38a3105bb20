package com.cyderia.brasil.screenlock.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.brasil.screenlock.R;
import com.cyderia.brasil.screenlock.constant.Constant;
import com.cyderia.brasil.screenlock.constant.PreferenceData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class Setting_Keyboard extends Activity implements
		android.view.View.OnClickListener {
	InterstitialAd mInterstitialAd;
	private EditText password1, password2, password3, password4;

	private TextView password_title;
	ImageView onekey, twokey, threekey, fourkey, fivekey, sixkey, sevenkey,
			eightkey, ninekey, zerokey, cancelkey, okkey;

	private String firstVal;
	private String secondVal;
	private SharedPreferences sharedPreferences;
	private int count = 0;
	private int value;
	private Vibrator vibe;
	private boolean firstTime = true;
	public Animation bounce;
	RelativeLayout rlPins;
	private LinearLayout backGround;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.setting_screen_password);

		sharedPreferences = this.getSharedPreferences(Constant.SHARE_PREFERENCE,
				Context.MODE_PRIVATE);
		password1 = findViewById(R.id.password01);
		password2 = findViewById(R.id.password02);
		password3 = findViewById(R.id.password03);
		password4 = findViewById(R.id.password04);
		password_title = findViewById(R.id.password_title);
		backGround = findViewById(R.id.backgroundLayout);
		Typeface tf = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/HelveticaNeueUltraLight.otf");
		password_title.setTypeface(tf);
		password_title.setTextSize(20);

		rlPins = findViewById(R.id.password_edittext_layout);
		bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
		vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		twelve_button();
		setLockBg();
		
		// Create the interstitial.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.adMobInterstitialId));

		// Create ad request.
		Constant.requestNewInterstitial(this, "package name",mInterstitialAd);


		mInterstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				// A new interstitial is requested as soon as one closes, so a loaded ad is ready
				// for the next back press.
				Constant.requestNewInterstitial(Setting_Keyboard.this,
						"package name",mInterstitialAd);
				super.onAdClosed();
			}

		});
		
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
		cancelkey = findViewById(R.id.cancel);
		okkey = findViewById(R.id.ok);

		onekey.setOnClickListener(this);
		twokey.setOnClickListener(this);
		threekey.setOnClickListener(this);
		fourkey.setOnClickListener(this);
		fivekey.setOnClickListener(this);
		sixkey.setOnClickListener(this);
		sevenkey.setOnClickListener(this);
		eightkey.setOnClickListener(this);
		ninekey.setOnClickListener(this);
		zerokey.setOnClickListener(this);
		cancelkey.setOnClickListener(this);
		okkey.setOnClickListener(this);

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// set vibration
		if (PreferenceData.getVibrate(getApplicationContext())) {
			// The device vibrates for 100 ms on every key, including cancel and OK, when vibration
			// is on.
			vibe.vibrate(100);
		}

		switch (v.getId()) {
		case R.id.one:
			value = 1;
			break;
		case R.id.two:
			value = 2;
			break;
		case R.id.three:
			value = 3;
			break;
		case R.id.four:
			value = 4;
			break;
		case R.id.five:
			value = 5;
			break;
		case R.id.six:
			value = 6;
			break;
		case R.id.seven:
			value = 7;
			break;
		case R.id.eight:
			value = 8;
			break;
		case R.id.nine:
			value = 9;
			break;
		case R.id.zero:
			value = 0;
			break;
		case R.id.cancel:
			value = -1;
			break;
		// Every branch either ends in break, which runs the shared increment below with no digit
		// to write, or returns or finishes before the increment.
		case R.id.ok:
			// a cancel left in value would take count below 0 and lose the next digit
			value = 0;
			// if there's an empty field
			if ((password1.length() <= 0) || (password2.length() <= 0)
					|| (password3.length() <= 0) || (password4.length() <= 0)) {
				// wipe all fields
				count = -1;
				password1.setText("");
				password2.setText("");
				password3.setText("");
				password4.setText("");

				password1.setBackgroundResource(R.drawable.round_circle);
				password2.setBackgroundResource(R.drawable.round_circle);
				password3.setBackgroundResource(R.drawable.round_circle);
				password4.setBackgroundResource(R.drawable.round_circle);
				break;
			}
			// The first OK stores the PIN and asks for it again. The second OK compares the two
			// entries, and only a match saves the PIN.
			if (firstTime) {

				firstTime = false;
				firstVal = password1.getText().toString()
						+ password2.getText().toString()
						+ password3.getText().toString()
						+ password4.getText().toString();
				// All four fields are non-empty at this point, so the joined text is at least four
				// characters long.
				if (firstVal.length() >= 4) {
					count = -1;
					password1.setText("");
					password2.setText("");
					password3.setText("");
					password4.setText("");

					password1.setBackgroundResource(R.drawable.round_circle);
					password2.setBackgroundResource(R.drawable.round_circle);
					password3.setBackgroundResource(R.drawable.round_circle);
					password4.setBackgroundResource(R.drawable.round_circle);
					password_title.setText(getString(R.string.reenter_passcode));
					setEnableDisableKeys(true);
					break;
				} else
					return;
			} else {
				secondVal = password1.getText().toString()
						+ password2.getText().toString()
						+ password3.getText().toString()
						+ password4.getText().toString();
				if (secondVal.length() >= 4) {
					// The PIN is saved only when both entries are equal. A mismatch clears the
					// fields and bounces the pin row. firstVal is kept and firstTime stays false,
					// so the next OK is compared with the same first entry.
					if (firstVal.equals(secondVal)) {
						final Editor edit = sharedPreferences.edit();
						edit.putString(Constant.KEYPAD_PASSWORD, firstVal);
						edit.commit();
						PreferenceData.setPin(this, true);
						finish();
					} else {
						count = -1;
						password1.setText("");
						password2.setText("");
						password3.setText("");
						password4.setText("");

						password1.setBackgroundResource(R.drawable.round_circle);
						password2.setBackgroundResource(R.drawable.round_circle);
						password3.setBackgroundResource(R.drawable.round_circle);
						password4.setBackgroundResource(R.drawable.round_circle);
						setEnableDisableKeys(true);
						rlPins.startAnimation(bounce);
						break;
					}
				} else
					return;
			}
		}

		// Every path that falls through to here adds one to count. The reset branches set count to
		// -1 first, so count ends at 0 with all four fields empty. A digit press moves count to the
		// next field index (1 to 4).
		count += 1;
		counter(value);

	}

	/**
	 * The argument is a digit from 0 to 9, or -1 for cancel. count has already been incremented
	 * before this is called. For example, with two digits entered, count is 3 on entry.
	 */
	public void counter(int val) {
		// To arrange the call from [cancel] button
		if (val == -1) {
			// This undoes the increment done in onClick, so count again names the last filled
			// field. The case below then clears that field and steps count back once more. For
			// example, with count 2 (two filled), the increment makes it 3, this line makes it 2,
			// and the case clears field 2 and leaves count at 1.
			count -= 1;
			switch (count) {
			case 0:
				break;
			case 1:
				password1.setText("");
				password1.setBackgroundResource(R.drawable.round_circle);
				count -= 1;
				break;

			case 2:
				password2.setText("");
				password2.setBackgroundResource(R.drawable.round_circle);
				count -= 1;
				break;

			case 3:
				password3.setText("");
				password3.setBackgroundResource(R.drawable.round_circle);
				count -= 1;
				break;

			case 4:
				password4.setText("");
				password4.setBackgroundResource(R.drawable.round_circle);
				count -= 1;
				break;

			}
			// a digit was removed, so keys can be used again
			setEnableDisableKeys(true);
			return;
		}

		// count is the field index, from 1 to 4. Values outside 1 to 4 write nothing. Only the
		// fourth digit disables the digit keys. This stops a fifth press from pushing count past 4.
		switch (count) {
		case 0:
			break;
		case 1:
			password1.setText("" + val);
			password1.setBackgroundResource(R.drawable.round_circle_filled);

			break;

		case 2:
			password2.setText("" + val);
			password2.setBackgroundResource(R.drawable.round_circle_filled);
			break;

		case 3:
			password3.setText("" + val);
			password3.setBackgroundResource(R.drawable.round_circle_filled);
			setEnableDisableKeys(true);
			break;

		case 4:
			password4.setText("" + val);
			password4.setBackgroundResource(R.drawable.round_circle_filled);
			setEnableDisableKeys(false);
			break;
		}
	}

	/**
	 * Only the digit keys are switched. Cancel and OK stay clickable, so a full PIN can still be
	 * erased or confirmed.
	 */
	public void setEnableDisableKeys(boolean value) {
		onekey.setClickable(value);
		twokey.setClickable(value);
		threekey.setClickable(value);
		fourkey.setClickable(value);
		fivekey.setClickable(value);
		sixkey.setClickable(value);
		sevenkey.setClickable(value);
		eightkey.setClickable(value);
		ninekey.setClickable(value);
		zerokey.setClickable(value);
	}

	/**
	 * On Back Press
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}
	
	private void setLockBg() {
		switch (PreferenceData.getBgType(this)) {
			case 0:
				backGround.setBackgroundResource(R.drawable.wp_1);
				break;

			case 1:
				
				Log.e("POD", PreferenceData.getBgImage(this));
				// The stored background image is parsed as an int and used as an index into
				// Constant.bgimages. A text that is not numeric throws NumberFormatException.
				backGround.setBackgroundResource(Constant.bgimages[Integer.parseInt(PreferenceData.getBgImage(this))]);
				break;

			// Type 2 leaves the layout's own background unchanged.
			case 2:

				break;
			default:
				backGround.setBackgroundResource(R.drawable.wp_1);
				break;
		}

	}

}

/*
 * Lets the user pick a lock screen background from the bundled Constant.bgimages drawables and
 * save the choice. A full-screen preview shows the current pick, and a horizontal RecyclerView is
 * filled by AdapterChangeBackground, which receives this activity so it can reach the public
 * preview members. The confirm button writes background type 1 and currentPosition to
 * PreferenceData, the same values MainActivity.setLockBg reads back. A banner ad is added only
 * when a network is connected; an interstitial is requested at start, requested again after each
 * close, and shown on confirm or back if loaded.
 */
package com.cyderia.brasil.screenlock;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyderia.brasil.screenlock.Adapters.AdapterChangeBackground;
import com.cyderia.brasil.screenlock.constant.Constant;
import com.cyderia.brasil.screenlock.constant.PreferenceData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ChangeBackground extends Activity {

    public RecyclerView recyclerView;
    public AdapterChangeBackground adapterBackgrounds;
    public ImageView imgBackground;
    /**
     * Index into Constant.bgimages that the confirm button saves; it is 0 unless the stored
     * background type is 1 when the screen opens or other code assigns it.
     */
    public int currentPosition;
    private Button btnChangeBackground;

    private LinearLayout adLayout;
    private AdView adview;

    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView, or the framework throws
        // because content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.wallpapers_layout);

        initializeViews();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.adMobInterstitialId));

        Constant.requestNewInterstitial(ChangeBackground.this, "com.cyderia.brasil.screenlock;", mInterstitialAd);

        // A closed interstitial cannot be shown again, so a new one is requested here to have one
        // ready for the next confirm or back press.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Constant.requestNewInterstitial(ChangeBackground.this, "com.cyderia.brasil.screenlock;", mInterstitialAd);
                super.onAdClosed();
            }
        });
    }

    private void initializeViews() {
        adLayout = findViewById(R.id.adLayout);
        // Without a connection the ad container is set to GONE so it takes no space; the banner is
        // created and added only in the connected branch.
        if (Constant.isNetworkConnected(getApplicationContext())) {
            adLayout.setVisibility(View.VISIBLE);


            // Create a banner ad.
            adview = new AdView(ChangeBackground.this);
            adview.setAdSize(AdSize.BANNER);
            adview.setAdUnitId(getString(R.string.adMobId));

            // Add the AdView to the view hierarchy.
            adLayout.addView(adview);

            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad.
            adview.loadAd(adRequest);

        } else {
            adLayout.setVisibility(View.GONE);
        }

        recyclerView = findViewById(R.id.recyclerview);

        imgBackground = findViewById(R.id.img_background);

        // Type 1 means a bundled image; for other types the preview keeps the layout's default
        // image and currentPosition stays 0.
        if (PreferenceData.getBgType(ChangeBackground.this) == 1) {
            // The stored image value is a string index into Constant.bgimages; it is parsed here,
            // so a non-numeric or out-of-range value throws when this screen opens. It stays the
            // current choice until a cell is tapped.
            currentPosition = Integer.valueOf(PreferenceData.getBgImage(ChangeBackground.this));
            imgBackground.setImageResource(Constant.bgimages[currentPosition]);
        }


        btnChangeBackground = findViewById(R.id.btn_change_background);
        btnChangeBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is saved as text, e.g. 4 becomes "4", which MainActivity.setLockBg
                // parses back with Integer.parseInt to index the same array.
                PreferenceData.setBgType(ChangeBackground.this, 1);
                PreferenceData.setBgImage(ChangeBackground.this, currentPosition + "");
                finish();

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChangeBackground.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapterBackgrounds = new AdapterChangeBackground(ChangeBackground.this);
        recyclerView.setAdapter(adapterBackgrounds);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Changes only the preview and leaves currentPosition untouched, so a caller that wants the
     * pick saved by the button must set currentPosition as well.
     */
    public void setBackgroundImage(int position) {
        imgBackground.setImageResource(Constant.bgimages[position]);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}

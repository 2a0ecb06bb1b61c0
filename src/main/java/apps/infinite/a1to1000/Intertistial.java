/*
 * Shows an intro screen that becomes tappable after five seconds, then shows a full-screen
 * interstitial ad and moves on to MainActivity. onCreate starts loading the ad and applies the
 * non-personalized flag that Intro stored under "npa?" in the "NPA" preferences. It also schedules
 * a delayed task that swaps the intro image and sets isActivityActive. After that, a tap goes to
 * showInterstitial, which either shows the ad (its close callback opens MainActivity) or opens
 * MainActivity at once.
 */
package apps.infinite.a1to1000;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Intertistial extends AppCompatActivity {

    InterstitialAd mInterstitialAd;
    private final int SPLASH_DISPLAY_LENGTH = 5000;
    ImageView intro;
    RelativeLayout introscreen;
    SharedPreferences pref;
    boolean mShowNonPersonalizedAdRequests;

    /**
     * Tap gate that stays false until the delayed task runs after SPLASH_DISPLAY_LENGTH (5000 ms),
     * so taps in the first five seconds do nothing.
     */
    boolean isActivityActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intertistial);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        introscreen = findViewById(R.id.introscreen);
        intro = findViewById(R.id.intro);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                intro.setImageResource(R.drawable.introstart);
                isActivityActive = true;
            }
        }, SPLASH_DISPLAY_LENGTH);


        introscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isActivityActive == true) {
                    showInterstitial();
                }
            }
        });

        pref = getApplicationContext().getSharedPreferences("NPA", Context.MODE_PRIVATE);
        mShowNonPersonalizedAdRequests = pref.getBoolean("npa?", false);

        Bundle extras = new Bundle();
        // Only an opt-out adds "npa"="1"; an empty extras bundle leaves the request personalized.
        if (mShowNonPersonalizedAdRequests) {
            extras.putString("npa", "1");
        }

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(Intertistial.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * Falls back to MainActivity when the ad has not finished loading or failed to load, so a tap
     * never leaves the user stuck here.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            startActivity(new Intent(Intertistial.this, MainActivity.class));
            finish();
        }
    }

    /**
     * Back is swallowed, so a tap is the only way off this screen.
     */
    public void onBackPressed() {
        // do nothing
    }
}

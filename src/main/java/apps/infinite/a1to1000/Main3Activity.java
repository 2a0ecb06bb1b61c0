/*
 * Shows a full-screen tap target with a banner ad. A tap anywhere plays a sound and replaces this
 * screen with Main4Activity, while Back returns to MainActivity. The banner request carries
 * "npa"="1" only when Intro stored the non-personalized flag. The banner follows the activity's
 * pause, resume and destroy, and the sound player is released in onDestroy.
 */
package apps.infinite.a1to1000;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Main3Activity extends AppCompatActivity {

    RelativeLayout wholescreen;
    MediaPlayer tapse3;
    SharedPreferences pref;
    boolean mShowNonPersonalizedAdRequests;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        wholescreen = findViewById(R.id.wholescreen3);
        tapse3 = MediaPlayer.create(this, R.raw.tap);
        wholescreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tapse3.start();
                startActivity(new Intent(Main3Activity.this, Main4Activity.class));
                // finish keeps this screen off the back stack beneath Main4Activity.
                finish();
            }
        });

        pref = getApplicationContext().getSharedPreferences("NPA", Context.MODE_PRIVATE);
        mShowNonPersonalizedAdRequests = pref.getBoolean("npa?", false);

        Bundle extras = new Bundle();
        // Without the opt-out flag the extras bundle stays empty and the ad is personalized.
        if (mShowNonPersonalizedAdRequests) {
            extras.putString("npa", "1");
        }

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Releases the MediaPlayer created in onCreate; it cannot be used after this call.
        tapse3.release();
        super.onDestroy();
    }

    /**
     * Back goes to MainActivity explicitly and finishes this screen.
     */
    public void onBackPressed() {
        startActivity(new Intent(Main3Activity.this, MainActivity.class));
        finish();
    }
}

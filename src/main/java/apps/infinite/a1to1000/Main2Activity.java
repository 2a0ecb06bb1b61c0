/*
 * Shows the stored high score and three medal counts, tints the whole screen by the score's band
 * of ten, and loads a banner ad. Each value is read from its own preferences file and written back
 * under a second key ("myKey" to "myKey2", "medal10-1" to "medal10-2", and so on). Those second
 * keys therefore hold the values as of the last time this screen opened. The banner honors the
 * "npa?" flag stored by Intro, and it is paused, resumed and destroyed along with the activity.
 */
package apps.infinite.a1to1000;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Main2Activity extends AppCompatActivity {

    TextView highscoretext;
    TextView medal10number;
    TextView medal50number;
    TextView medal100number;
    RelativeLayout wholescreen2;
    SharedPreferences pref;
    private AdView mAdView;
    boolean mShowNonPersonalizedAdRequests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        highscoretext = findViewById(R.id.text_highscore);
        medal10number = findViewById(R.id.medal10number);
        medal50number = findViewById(R.id.medal50number);
        medal100number = findViewById(R.id.medal100number);
        wholescreen2 = findViewById(R.id.wholescreen2);

        SharedPreferences preferences = getSharedPreferences("myPrefKey", Context.MODE_PRIVATE);
        // Defaults to 0 when no score was ever saved, which falls in the first color band.
        int highscore = preferences.getInt("myKey", 0);
        highscoretext.setText(String.valueOf(highscore));

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("myKey2", highscore);
        editor.apply();

        // Bands are inclusive ranges of ten: 0–10, 11–20 and so on up to 91–100, and every score
        // from 101 up shares one color. For example, a score of 37 fails the first three tests and
        // matches 31–40. A negative score matches no branch, so the layout's own background stays.
        if (highscore >= 0 && highscore <= 10) {
            wholescreen2.setBackgroundColor(Color.parseColor("#000000"));
        } else if (highscore >= 11 && highscore <= 20) {
            wholescreen2.setBackgroundColor(Color.parseColor("#074054"));
        } else if (highscore >= 21 && highscore <= 30) {
            wholescreen2.setBackgroundColor(Color.parseColor("#4f1101"));
        } else if (highscore >= 31 && highscore <= 40) {
            wholescreen2.setBackgroundColor(Color.parseColor("#1a3f00"));
        } else if (highscore >= 41 && highscore <= 50) {
            wholescreen2.setBackgroundColor(Color.parseColor("#42003a"));
        } else if (highscore >= 51 && highscore <= 60) {
            wholescreen2.setBackgroundColor(Color.parseColor("#7a4002"));
        } else if (highscore >= 61 && highscore <= 70) {
            wholescreen2.setBackgroundColor(Color.parseColor("#00605d"));
        } else if (highscore >= 71 && highscore <= 80) {
            wholescreen2.setBackgroundColor(Color.parseColor("#637501"));
        } else if (highscore >= 81 && highscore <= 90) {
            wholescreen2.setBackgroundColor(Color.parseColor("#7c5402"));
        } else if (highscore >= 91 && highscore <= 100) {
            wholescreen2.setBackgroundColor(Color.parseColor("#545656"));
        } else if (highscore >= 101) {
            wholescreen2.setBackgroundColor(Color.parseColor("#6d5e03"));
        }

        SharedPreferences medal10 = getSharedPreferences("myMedal10Key", Context.MODE_PRIVATE);
        // A count that was never saved reads as 0, and the same holds for the other two medals.
        int medal10var = medal10.getInt("medal10-1", 0);
        medal10number.setText(String.valueOf(medal10var));

        SharedPreferences.Editor editor10 = medal10.edit();
        editor10.putInt("medal10-2", medal10var);
        editor10.apply();

        SharedPreferences medal50 = getSharedPreferences("myMedal50Key", Context.MODE_PRIVATE);
        int medal50var = medal50.getInt("medal50-1", 0);
        medal50number.setText(String.valueOf(medal50var));

        SharedPreferences.Editor editor50 = medal50.edit();
        editor50.putInt("medal50-2", medal50var);
        editor50.apply();

        SharedPreferences medal100 = getSharedPreferences("myMedal100Key", Context.MODE_PRIVATE);
        int medal100var = medal100.getInt("medal100-1", 0);
        medal100number.setText(String.valueOf(medal100var));

        SharedPreferences.Editor editor100 = medal100.edit();
        editor100.putInt("medal100-2", medal100var);
        editor100.apply();

        pref = getApplicationContext().getSharedPreferences("NPA", Context.MODE_PRIVATE);
        mShowNonPersonalizedAdRequests = pref.getBoolean("npa?", false);

        Bundle extras = new Bundle();
        // Only an opt-out adds "npa"="1"; otherwise the extras bundle stays empty and the request
        // is personalized.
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
        // Pausing the banner with the activity stops its work while the screen is hidden; onResume
        // restarts it only after super.onResume.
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
        // Destroys the banner before the activity is torn down, so the view releases its
        // resources.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Back opens MainActivity and finishes this screen instead of falling back through the back
     * stack.
     */
    public void onBackPressed() {
        startActivity(new Intent(Main2Activity.this, MainActivity.class));
        finish();
    }
}

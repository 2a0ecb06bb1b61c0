/*
 * Runs one round of the game. Each tap on the game button draws a random number from 1 to 1000. A
 * draw of 501 or more extends a combo counter, and a draw of 500 or less ends the round. The combo
 * sets the score text, the milestone sounds and a background color that changes every ten points.
 * On a loss, the button image changes, the combo is put on an intent for Main5Activity, and both
 * the button and the whole screen are given new listeners so the next tap opens that screen. An ad
 * banner is loaded using a non-personalized flag read from shared preferences.
 */
package apps.infinite.a1to1000;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class Main4Activity extends AppCompatActivity {

    RelativeLayout wholescreen;
    ImageView gamebutton;
    TextView randomnumber;
    TextView comboscore;
    /**
     * Combo count for this round; it only increases and is never reset while this activity lives.
     */
    int comboscoreint;
    int randomnumberint;
    Intent intent;

    MediaPlayer milestone1se;
    MediaPlayer milestone2se;
    MediaPlayer buttonpushse;
    MediaPlayer gameoverse;
    MediaPlayer tapse4;

    private AdView mAdView;

    SharedPreferences pref;
    boolean mShowNonPersonalizedAdRequests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);

        wholescreen = findViewById(R.id.wholescreen4);
        comboscore = findViewById(R.id.comboscore);
        randomnumber = findViewById(R.id.randomnumber);

        comboscoreint = 0;

        // Built once here so the loss branch can attach the final combo before either replacement
        // listener starts it.
        intent = new Intent(Main4Activity.this, Main5Activity.class);

        // Each player is created once and reused on every start, then released in onDestroy.
        tapse4 = MediaPlayer.create(Main4Activity.this, R.raw.tap);
        buttonpushse = MediaPlayer.create(Main4Activity.this, R.raw.buttonpush);
        milestone1se = MediaPlayer.create(Main4Activity.this, R.raw.milestone1);
        milestone2se = MediaPlayer.create(Main4Activity.this, R.raw.milestone2);
        gameoverse = MediaPlayer.create(Main4Activity.this, R.raw.gameover);

        gamebutton = findViewById(R.id.gamebutton);
        gamebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonpushse.start();
                Random r = new Random();
                // nextInt(1000) yields 0 to 999, so adding one gives 1 to 1000: 500 winning values
                // (501 to 1000) and 500 losing values (1 to 500).
                randomnumberint = r.nextInt(1000) + 1;
                randomnumber.setText(String.valueOf(randomnumberint));
                if (randomnumberint >= 501 && randomnumberint <= 1000) {
                    comboscoreint++;
                    comboscore.setText("COMBO: " + String.valueOf(comboscoreint));
                    // At exactly 100 this check and the every-tenth check below both fire, so two
                    // sounds start together.
                    if (comboscoreint == 100) {
                        milestone2se.start();
                    }
                    // Fires at 10, 20, 30 and so on; the count was just incremented, so it is at
                    // least 1 here.
                    if (comboscoreint % 10 == 0 && comboscoreint != 0) {
                        milestone1se.start();
                    }
                    // The background changes every ten points: 1 to 10 uses #000000, 11 to 20 uses
                    // #074054, and anything above 100 stays on #6d5e03. Main5Activity repeats the
                    // same table for the final score.
                    if (comboscoreint >= 0 && comboscoreint <= 10) {
                        wholescreen.setBackgroundColor(Color.parseColor("#000000"));
                    } else if (comboscoreint >= 11 && comboscoreint <= 20) {
                        wholescreen.setBackgroundColor(Color.parseColor("#074054"));
                    } else if (comboscoreint >= 21 && comboscoreint <= 30) {
                        wholescreen.setBackgroundColor(Color.parseColor("#4f1101"));
                    } else if (comboscoreint >= 31 && comboscoreint <= 40) {
                        wholescreen.setBackgroundColor(Color.parseColor("#1a3f00"));
                    } else if (comboscoreint >= 41 && comboscoreint <= 50) {
                        wholescreen.setBackgroundColor(Color.parseColor("#42003a"));
                    } else if (comboscoreint >= 51 && comboscoreint <= 60) {
                        wholescreen.setBackgroundColor(Color.parseColor("#7a4002"));
                    } else if (comboscoreint >= 61 && comboscoreint <= 70) {
                        wholescreen.setBackgroundColor(Color.parseColor("#00605d"));
                    } else if (comboscoreint >= 71 && comboscoreint <= 80) {
                        wholescreen.setBackgroundColor(Color.parseColor("#637501"));
                    } else if (comboscoreint >= 81 && comboscoreint <= 90) {
                        wholescreen.setBackgroundColor(Color.parseColor("#7c5402"));
                    } else if (comboscoreint >= 91 && comboscoreint <= 100) {
                        wholescreen.setBackgroundColor(Color.parseColor("#545656"));
                    } else if (comboscoreint >= 101) {
                        wholescreen.setBackgroundColor(Color.parseColor("#6d5e03"));
                    }
                } else if (randomnumberint >= 1 && randomnumberint <= 500) {
                    // Loss: the remaining draws are 1 to 500.
                    gameoverse.start();
                    gamebutton.setImageResource(R.drawable.gameover);
                    // Records the combo as it stands now; it cannot change afterwards because the
                    // listener that increments it is replaced just below.
                    intent.putExtra("COMBO", comboscoreint);
                    // Replacing the listener ends the round, so the next tap leaves for the
                    // results screen instead of drawing again. The whole-screen listener lets a
                    // tap anywhere do the same.
                    gamebutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tapse4.start();
                            startActivity(intent);
                            // Finishing removes this round from the back stack, so it cannot be
                            // returned to from the results screen.
                            finish();
                        }
                    });
                    wholescreen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tapse4.start();
                            startActivity(intent);
                            finish();
                        }
                    });
                }

            }
        });

        // Reads the ad consent flag. When it is true the request carries npa=1 in the AdMob
        // adapter extras; otherwise the extras bundle is sent empty.
        pref = getApplicationContext().getSharedPreferences("NPA", Context.MODE_PRIVATE);
        mShowNonPersonalizedAdRequests = pref.getBoolean("npa?", false);
        Bundle extras = new Bundle();
        if (mShowNonPersonalizedAdRequests) {
            extras.putString("npa", "1");
        }

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        mAdView.loadAd(adRequest);

    }

    /**
     * The ad is paused before the activity and resumed after it, and destroyed with the sounds
     * before super.onDestroy.
     */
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

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Releases each player created in onCreate to free its native resources.
        tapse4.release();
        buttonpushse.release();
        milestone1se.release();
        milestone2se.release();
        gameoverse.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes to Main3Activity and finishes this round, discarding the combo.
        Intent i = new Intent(getApplicationContext(), Main3Activity.class);
        startActivity(i);
        finish();
    }

}

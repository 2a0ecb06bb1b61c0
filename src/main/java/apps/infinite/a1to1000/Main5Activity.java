/*
 * Shows the results of a round. It reads the final combo from the COMBO intent extra, colors the
 * background with the same ten-point bands as the game screen, and picks a medal and a rating text
 * from the score. Three medal counters and a best streak are kept in shared preferences, and each
 * is read, updated and written back with apply every time this screen is created. Buttons start a
 * new round, share a text, open the store listing, or quit to the home screen after a
 * confirmation. An ad banner is loaded with the stored non-personalized flag.
 */
package apps.infinite.a1to1000;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Main5Activity extends AppCompatActivity {

    RelativeLayout wholescreen5;

    private AdView mAdView;

    SharedPreferences pref;
    boolean mShowNonPersonalizedAdRequests;

    TextView combofinalscoretext;
    TextView longeststreaktext;
    ImageView lssymbol;
    ImageView medal;
    ImageView retrybutton;
    ImageView sharebutton;
    ImageView ratebutton;
    ImageView quitbutton;
    int combofinalscore;
    int longeststreak;
    int medal10new;
    int medal50new;
    int medal100new;
    TextView easteregg;

    MediaPlayer tapse5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main5);

        wholescreen5 = findViewById(R.id.wholescreen5);
        tapse5 = MediaPlayer.create(Main5Activity.this, R.raw.tap);

        combofinalscoretext = findViewById(R.id.combofinalscoretext);
        longeststreaktext = findViewById(R.id.longeststreaktext);
        lssymbol = findViewById(R.id.lssymbol);
        medal = findViewById(R.id.medal);

        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing, which falls in the first color band and earns
        // no medal or rating text.
        combofinalscore = intent.getIntExtra("COMBO", 0);
        combofinalscoretext.setText(String.valueOf(combofinalscore));

        // For example, a score of 25 falls in the 21 to 30 band and gets #4f1101, the same color
        // the game screen showed at that combo.
        if (combofinalscore >= 0 && combofinalscore <= 10) {
            wholescreen5.setBackgroundColor(Color.parseColor("#000000"));
        } else if (combofinalscore >= 11 && combofinalscore <= 20) {
            wholescreen5.setBackgroundColor(Color.parseColor("#074054"));
        } else if (combofinalscore >= 21 && combofinalscore <= 30) {
            wholescreen5.setBackgroundColor(Color.parseColor("#4f1101"));
        } else if (combofinalscore >= 31 && combofinalscore <= 40) {
            wholescreen5.setBackgroundColor(Color.parseColor("#1a3f00"));
        } else if (combofinalscore >= 41 && combofinalscore <= 50) {
            wholescreen5.setBackgroundColor(Color.parseColor("#42003a"));
        } else if (combofinalscore >= 51 && combofinalscore <= 60) {
            wholescreen5.setBackgroundColor(Color.parseColor("#7a4002"));
        } else if (combofinalscore >= 61 && combofinalscore <= 70) {
            wholescreen5.setBackgroundColor(Color.parseColor("#00605d"));
        } else if (combofinalscore >= 71 && combofinalscore <= 80) {
            wholescreen5.setBackgroundColor(Color.parseColor("#637501"));
        } else if (combofinalscore >= 81 && combofinalscore <= 90) {
            wholescreen5.setBackgroundColor(Color.parseColor("#7c5402"));
        } else if (combofinalscore >= 91 && combofinalscore <= 100) {
            wholescreen5.setBackgroundColor(Color.parseColor("#545656"));
        } else if (combofinalscore >= 101) {
            wholescreen5.setBackgroundColor(Color.parseColor("#6d5e03"));
        }

        // Each medal counter lives in its own preferences file under its own key; a missing key
        // reads as 0.
        SharedPreferences medal10 = getSharedPreferences("myMedal10Key", Context.MODE_PRIVATE);
        medal10new = medal10.getInt("medal10-1", 0);
        SharedPreferences medal50 = getSharedPreferences("myMedal50Key", Context.MODE_PRIVATE);
        medal50new = medal50.getInt("medal50-1", 0);
        SharedPreferences medal100 = getSharedPreferences("myMedal100Key", Context.MODE_PRIVATE);
        medal100new = medal100.getInt("medal100-1", 0);
        // The bands do not overlap, so a round earns at most one medal: 10 to 49, 50 to 99, or 100
        // and over. Below 10 the medal view keeps its layout visibility and no counter changes.
        if (combofinalscore >= 10 && combofinalscore <= 49) {
            medal.setImageResource(R.drawable.medal10);
            medal.setVisibility(View.VISIBLE);
            medal10new++;
        } else if (combofinalscore >= 50 && combofinalscore <= 99) {
            medal.setImageResource(R.drawable.medal50);
            medal.setVisibility(View.VISIBLE);
            medal50new++;
        } else if (combofinalscore >= 100) {
            medal.setImageResource(R.drawable.medal100);
            medal.setVisibility(View.VISIBLE);
            medal100new++;
        }
        // All three counters are written back even when only one changed, so the unchanged ones
        // are rewritten with the value just read.
        SharedPreferences.Editor medal10ed = medal10.edit();
        medal10ed.putInt("medal10-1", medal10new);
        medal10ed.apply();
        SharedPreferences.Editor medal50ed = medal50.edit();
        medal50ed.putInt("medal50-1", medal50new);
        medal50ed.apply();
        SharedPreferences.Editor medal100ed = medal100.edit();
        medal100ed.putInt("medal100-1", medal100new);
        medal100ed.apply();

        SharedPreferences longeststreakref = getSharedPreferences("myPrefKey", Context.MODE_PRIVATE);
        // Best streak so far; reads as 0 on first run.
        longeststreak = longeststreakref.getInt("myKey", 0);
        // The comparison is strict, so tying the record shows no new-record symbol. For example,
        // with a best of 30, a score of 31 stores 31 and shows the symbol, while a score of 30
        // does not.
        if (combofinalscore > longeststreak) {
            longeststreak = combofinalscore;
            lssymbol.setVisibility(View.VISIBLE);
        }
        longeststreaktext.setText("Longest Streak: " + String.valueOf(longeststreak));

        // Written every time; when the record was not beaten, this stores the old value unchanged.
        SharedPreferences.Editor editor = longeststreakref.edit();
        editor.putInt("myKey", longeststreak);
        editor.apply();

        easteregg = findViewById(R.id.easteregg);
        // The rating bands match the medal bands up to 99, then split further at 500 and 1000.
        // Scores under 10 leave the text as set in the layout.
        if (combofinalscore >= 10 && combofinalscore <= 49) {
            easteregg.setText("GOOD!");
        } else if (combofinalscore >= 50 && combofinalscore <= 99) {
            easteregg.setText("GREAT!");
        } else if (combofinalscore >= 100 && combofinalscore <= 499) {
            easteregg.setText("EXCELLENT!");
        } else if (combofinalscore >= 500 && combofinalscore <= 999) {
            easteregg.setText("UNBELIEVABLE!");
        } else if (combofinalscore >= 1000) {
            easteregg.setText("WHAT THE...!");
        }

        retrybutton = findViewById(R.id.retry);
        retrybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapse5.start();
                // Retry goes to Main3Activity, and finishing drops these results from the back
                // stack.
                Intent intent = new Intent(Main5Activity.this, Main3Activity.class);
                startActivity(intent);
                finish();
            }
        });

        sharebutton = findViewById(R.id.share);
        sharebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapse5.start();
                // Opens a chooser over ACTION_SEND with plain text; this screen stays open
                // underneath.
                final Intent sharing = new Intent(Intent.ACTION_SEND);
                sharing.setType("text/plain");
                sharing.putExtra(Intent.EXTRA_SUBJECT,
                        "1 to 1000 Game App");
                sharing.putExtra(Intent.EXTRA_TEXT,
                        "Try this game and let's compare our combo streak! - https://play.google.com/store/apps/details?id=" + "apps.infinite.a1to1000");
                startActivity(Intent.createChooser(sharing, "Share via"));
            }
        });

        ratebutton = findViewById(R.id.rate);
        ratebutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                tapse5.start();
                // The store URI is built from the running package name. queryIntentActivities
                // checks that some app can handle it, because starting an intent with no handler
                // throws ActivityNotFoundException.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                if (getPackageManager().queryIntentActivities(goToMarket, 0).size() > 0) {
                    startActivity(goToMarket);
                } else {
                    // No store app available: restart this screen instead
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            }
        });

        quitbutton = findViewById(R.id.quit);
        quitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapse5.start();
                AlertDialog.Builder builder = new AlertDialog.Builder(Main5Activity.this);
                builder.setMessage("Are you sure you want to quit the game?");
                builder.setTitle("EXIT CONFIRMATION");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The home-category intent brings up the launcher; finish then closes only
                        // this activity.
                        Intent a = new Intent(Intent.ACTION_MAIN);
                        a.addCategory(Intent.CATEGORY_HOME);
                        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(a);
                        finish();
                    }
                });
                // NO has an empty handler, so the dialog's default dismissal is all that happens;
                // setCancelable below also lets back dismiss it.
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.setCancelable(true);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // Same consent handling as the game screen: npa=1 is added only when the stored flag is
        // true.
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
        // This screen has a single player, released before the superclass teardown.
        tapse5.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes to MainActivity rather than to Main3Activity, where retry leads, and finishes
        // the results screen.
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
        finish();
    }

}

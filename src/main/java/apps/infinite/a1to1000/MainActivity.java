/*
 * Acts as the game's menu screen. The play and high-score images each play a tap sound, start
 * another screen and finish this one. The settings image opens a privacy page in a browser when
 * the user's location is known to be outside the EEA, and otherwise shows a consent dialog. The
 * consent choice is saved under "npa?" in the "NPA" preferences. onCreate reads it back before
 * building the banner request. A separately inflated ad view is loaded off-screen and then shown
 * inside the exit confirmation that the back key opens.
 */
package apps.infinite.a1to1000;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {

    SharedPreferences pref;
    /**
     * Created once in onCreate and shared by both consent buttons, so showMyConsentDialog relies
     * on onCreate having run first.
     */
    SharedPreferences.Editor editor;
    ImageView highscore,play;
    LayoutInflater ads;
    /**
     * Holds the inflated native ad layout across back presses. Each exit dialog uses this same
     * view as its content, so it has to be removed from its parent when that dialog closes, or the
     * next setView would get a view that already has a parent.
     */
    View view;
    AdView adView;
    private AdView mAdView;
    MediaPlayer tapse1;
    /**
     * Copy of the saved "npa?" flag. It is read only when onCreate builds the banner request, so a
     * choice made in the consent dialog changes ads requested in a later onCreate, not the banner
     * already loaded.
     */
    boolean mShowNonPersonalizedAdRequests;
    private AlertDialog mEuDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        play = findViewById(R.id.play);
        highscore = findViewById(R.id.highscore);
        TableRow trow = findViewById(R.id.menurow);
        ImageView settings = findViewById(R.id.settings);
        tapse1 = MediaPlayer.create(this, R.raw.tap);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tapse1.start();
                startActivity(new Intent(MainActivity.this,Main3Activity.class));
                // Finishing after startActivity means this menu is not kept on the back stack
                // beneath the next screen.
                finish();
            }
        });

        highscore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tapse1.start();
                startActivity(new Intent(MainActivity.this,Main2Activity.class));
                finish();
            }
        });
        // The saved choice must be read before the ad request below is built. The default of false
        // means requests stay personalized until NO has been tapped once.
        pref=getApplicationContext().getSharedPreferences("NPA", Context.MODE_PRIVATE);
        mShowNonPersonalizedAdRequests = pref.getBoolean("npa?",false);
        editor=pref.edit();
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConsentInformation consentInformation = ConsentInformation.getInstance(MainActivity.this);
                // The link is opened only when the location is known to be outside the EEA. An EEA
                // or unknown location gets the consent dialog, and passing false leaves it without
                // a CLOSE button.
                if(!consentInformation.isRequestLocationInEeaOrUnknown()){

                    Uri uri=Uri.parse("http://apps.example/privacy-policy-general.html");
                    Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);

                }
                     else{
                     showMyConsentDialog(false);
                 }   }
        });

        // Request non-personalized ads when the user declined personalization
        Bundle extras = new Bundle();
        if (mShowNonPersonalizedAdRequests) {
            // An "npa" extra of "1" tells the AdMob adapter to request non-personalized ads. When
            // the flag is false, the bundle is sent empty.
            extras.putString("npa", "1");
        }


        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                 .build();
         mAdView.loadAd(adRequest);

        ads= LayoutInflater.from(this);
        // Inflated with no parent so it can later be attached to the exit dialog. Its ad is loaded
        // right away with a plain request that does not carry the npa extras.
        view =ads.inflate(R.layout.native_ad, null);
        adView = view.findViewById(R.id.nativeadView);
        adView.loadAd(new AdRequest.Builder().build());


    }
    /**
     * Shows the eu_consent layout in a dialog. The YES and NO buttons each cancel it, record
     * PERSONALIZED or NON_PERSONALIZED with the consent SDK, save the matching flag and show a
     * toast. The CLOSE button that closeable adds dismisses the dialog without recording anything.
     */
    public void showMyConsentDialog(boolean closeable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);


        LayoutInflater inflater = this.getLayoutInflater();
        final View view = inflater.inflate(R.layout.eu_consent, null);
        // The dialog cannot be cancelled. When closeable is false there is no CLOSE button, so
        // it closes only through YES or NO.
        builder.setView(view).setCancelable(false);
        if (closeable) {
            builder.setPositiveButton("CLOSE", null);
        }

        // Kept in a field so the button listeners can cancel it and onDestroy can close it if it
        // is still showing.
        mEuDialog = builder.create();
        mEuDialog.show();


        Button yesBtn = view.findViewById(R.id.btn_eu_consent_yes);
        Button noBtn = view.findViewById(R.id.btn_eu_consent_no);

        //Button for option yes to see ads according to a user's interests
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mEuDialog.cancel();
                ConsentInformation.getInstance(MainActivity.this)
                        .setConsentStatus(ConsentStatus.PERSONALIZED);
                mShowNonPersonalizedAdRequests =false;
                editor.putBoolean("npa?", mShowNonPersonalizedAdRequests);
                editor.apply();
                Toast.makeText(MainActivity.this, "Thank you!",
                        Toast.LENGTH_SHORT).show();

            }

        });

        //Button for option no to see non personalized ads
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mEuDialog.cancel();
                ConsentInformation.getInstance(MainActivity.this)
                        .setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                mShowNonPersonalizedAdRequests =true;
                editor.putBoolean("npa?", mShowNonPersonalizedAdRequests);
                editor.apply();
                Toast.makeText(MainActivity.this, "Thank you!",
                        Toast.LENGTH_SHORT).show();


            }

        });

        //"Learn more" text
        TextView moreInfoTxt = view.findViewById(R.id.tv_eu_learn_more);

        //Dialog with more information when clicking on more info text view
        moreInfoTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                euMoreInfoDialog();
            }
        });
    }

     //Dialog with more information about the privacy policy of the app
    private void euMoreInfoDialog() {

        // Builds a scrolling list of links. The first is the app name linking to the privacy page,
        // then the partners text, then one link per ad provider that points to that provider's
        // privacy policy URL.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        ScrollView scrollView = new ScrollView(MainActivity.this);
        LinearLayout linearLayout = new LinearLayout(MainActivity.this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // These are raw pixel values and are not converted from dp, so the spacing looks different
        // on screens of different density.
        int px20 = 20;
        int px40 = 40;
        params.setMargins(px40, px20, px40, px20);
       String privacyUrl = "http://apps.example/privacy-policy-general.html";
        TextView privacyStart = new TextView(MainActivity.this);
        privacyStart.setText(Html.fromHtml("<a href=" + privacyUrl + ">"
                + getResources().getString(R.string.app_name) + "</a>"));
        privacyStart.setMovementMethod(LinkMovementMethod.getInstance());
        linearLayout.addView(privacyStart, params);

        TextView partnersStart = new TextView(MainActivity.this);

        partnersStart.setText(R.string.google_partners);
        partnersStart.setPadding(px40, px40, px40, px20);
        linearLayout.addView(partnersStart);

        ConsentInformation consentInformation = ConsentInformation.getInstance(MainActivity.this);
        AdProvider[] providers = consentInformation.getAdProviders();

        // When the provider array is empty, only the app link and the partners text are shown.
        for (AdProvider provider : providers ) {
            String providerAnchorTag = "<a href=" + provider.getPrivacyPolicyUrlString() + ">" +
                    provider.getName() + "</a>";

            TextView providerText = new TextView(MainActivity.this);
            providerText.setText(Html.fromHtml(providerAnchorTag));
            providerText.setMovementMethod(LinkMovementMethod.getInstance());
            linearLayout.addView(providerText, params);
        }

        scrollView.addView(linearLayout);
        builder.setTitle("PRIVACY POLICY")
                .setView(scrollView)
                .setPositiveButton("CLOSE", null);
        builder.create().show();


    }    @Override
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
        // Cancelling a dialog that is still showing before the activity goes away keeps its window
        // from outliving the activity.
        if (mEuDialog != null && mEuDialog.isShowing()) {
            mEuDialog.cancel();
        }
        tapse1.release();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Builds a new exit confirmation on every back press, with the shared native ad view as
        // its content. YES sends the user to the home screen and finishes this activity. NO or
        // cancelling keeps the user here and detaches the ad view for the next press.
        AlertDialog.Builder b = new  AlertDialog.Builder(this);
        b.setMessage("Are you sure you want to quit the game?\n");
        b.setTitle("Exit Confirmation");
        b.setView(view);
        b.setCancelable(true);
        b.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {


                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                // Starting the home launcher moves the app to the background, and the finish()
                // that follows ends this menu activity.
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
                finish();
            }
        });

        // Detach the ad view so it can be shown in the next dialog
        b.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                ((ViewGroup)view.getParent()).removeView(view);
            }
        });
        // Cancelling with the back key or a touch outside the dialog does not call the NO
        // listener, so the detach has to be repeated here. After YES the activity finishes and no
        // detach is needed.
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                ((ViewGroup)view.getParent()).removeView(view);
            }
        });
        AlertDialog alertDialog = b.create();
        alertDialog.show();
    }


}

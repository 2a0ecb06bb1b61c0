/*
 * Decides, before the app proper starts, whether ads may be personalized, and stores the answer as
 * the boolean "npa?" in the "NPA" preferences that the ad screens read. onCreate first writes
 * false, then checkConsentStatus asks the consent SDK for the user's status. Only a user in the
 * EEA or at an unknown location whose status is UNKNOWN sees the consent dialog. Every other
 * outcome, including a failed lookup, waits SPLASH_DISPLAY_LENGTH and opens Intertistial. The
 * dialog's two buttons record the choice in both the consent SDK and the preference, then make the
 * same hand-off.
 */
package apps.infinite.a1to1000;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class Intro extends AppCompatActivity {

    /**
     * Delay in milliseconds used by all six delayed hand-offs to Intertistial.
     */
    private final int SPLASH_DISPLAY_LENGTH = 500;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Mirrors the value last written to "npa?"; it starts false, so the stored flag means
     * personalized until a branch sets it true.
     */
    public boolean mShowNonPersonalizedAdRequests = false;
    private AlertDialog mEuDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        pref = getApplicationContext().getSharedPreferences("NPA", Context.MODE_PRIVATE);
        editor = pref.edit();

        // Resets the stored flag on every launch, so an earlier opt-out survives only if the
        // lookup reports NON_PERSONALIZED again; a failed lookup or a non-EEA result leaves it
        // false.
        editor.putBoolean("npa?", mShowNonPersonalizedAdRequests);
        editor.apply();

        checkConsentStatus();

    }

    /**
     * The request is asynchronous: one listener method runs later on success or failure. Every
     * path that does not open the dialog ends by finishing this activity.
     */
    private void checkConsentStatus() {
        // Input publisher IDs
        String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        // The publisher ID array tells the consent SDK which account's ad providers and status to
        // fetch.
        ConsentInformation.getInstance(this).requestConsentInfoUpdate(
                publisherIds, new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        // User's consent status successfully updated.
                        if (ConsentInformation.getInstance(Intro.this).isRequestLocationInEeaOrUnknown()) {
                            // EU, show consent dialog
                            if (consentStatus == ConsentStatus.UNKNOWN) {
                                showMyConsentDialog(false);
                            } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                                //non-personalized
                                mShowNonPersonalizedAdRequests = true;
                                // Overwrites the false written in onCreate, so Intertistial and
                                // the banner screens add "npa"="1" to their ad requests.
                                editor.putBoolean("npa?", mShowNonPersonalizedAdRequests);
                                editor.apply();

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent mainIntent = new Intent(Intro.this, Intertistial.class);
                                        Intro.this.startActivity(mainIntent);
                                        // Passing 0, 0 suppresses the switch animation, and finish
                                        // removes Intro from the back stack so later screens
                                        // cannot return to it.
                                        overridePendingTransition(0, 0);
                                        finish();
                                    }
                                }, SPLASH_DISPLAY_LENGTH);

                            } else {
                                //personalized
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent mainIntent = new Intent(Intro.this, Intertistial.class);
                                        Intro.this.startActivity(mainIntent);
                                        overridePendingTransition(0, 0);
                                        finish();
                                    }
                                }, SPLASH_DISPLAY_LENGTH);
                            }
                        } else {
                            // Not EU, start app.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent mainIntent = new Intent(Intro.this, Intertistial.class);
                                    Intro.this.startActivity(mainIntent);
                                    overridePendingTransition(0, 0);
                                    finish();
                                }
                            }, SPLASH_DISPLAY_LENGTH);
                        }
                    }

                    // A failed lookup still lets the app start; the flag keeps the false written
                    // in onCreate, so ads are requested personalized.
                    @Override
                    public void onFailedToUpdateConsentInfo(String errorDescription) {
                        // Failed to update user's consent status.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent mainIntent = new Intent(Intro.this, Intertistial.class);
                                Intro.this.startActivity(mainIntent);
                                overridePendingTransition(0, 0);
                                finish();
                            }
                        }, SPLASH_DISPLAY_LENGTH);
                    }
                });
    }

    /**
     * Builds the consent dialog from the eu_consent layout. setCancelable(false) means Back or a
     * touch outside cannot dismiss it, so the user must press a button. With closeable true, a
     * CLOSE button with a null listener is added, and it simply dismisses the dialog; the only
     * caller here passes false.
     */
    public void showMyConsentDialog(boolean closeable) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.eu_consent, null);
        builder.setView(dialogView)
                .setCancelable(false);

        if (closeable) {
            builder.setPositiveButton("CLOSE", null);
        }

        // Kept in a field so the button handlers can cancel it and onDestroy can close it if it is
        // still showing.
        mEuDialog = builder.create();
        mEuDialog.show();

        Button consent = dialogView.findViewById(R.id.btn_eu_consent_yes);
        Button consentNo = dialogView.findViewById(R.id.btn_eu_consent_no);

        consent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog first. The choice then goes into the consent SDK, which
                // reports it on later lookups, and into "npa?" for this app's own ad requests.
                mEuDialog.cancel();
                ConsentInformation.getInstance(Intro.this)
                        .setConsentStatus(ConsentStatus.PERSONALIZED);
                // Personalized consent stores false, so ad requests carry no "npa" extra.
                mShowNonPersonalizedAdRequests = false;
                editor.putBoolean("npa?", mShowNonPersonalizedAdRequests);
                editor.apply();

                Toast.makeText(Intro.this, "Thank you!", Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent mainIntent = new Intent(Intro.this, Intertistial.class);
                        Intro.this.startActivity(mainIntent);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }, SPLASH_DISPLAY_LENGTH);
            }
        });

        consentNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEuDialog.cancel();
                ConsentInformation.getInstance(Intro.this)
                        .setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                // Opting out stores true, so later ad requests carry "npa"="1".
                mShowNonPersonalizedAdRequests = true;

                editor.putBoolean("npa?", mShowNonPersonalizedAdRequests);
                editor.apply();

                Toast.makeText(Intro.this, "Thank you!", Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent mainIntent = new Intent(Intro.this, Intertistial.class);
                        Intro.this.startActivity(mainIntent);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }, SPLASH_DISPLAY_LENGTH);
            }
        });

        // The learn-more link opens a second dialog over this one, and the consent dialog stays
        // open underneath.
        dialogView.findViewById(R.id.tv_eu_learn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                euMoreInfoDialog();
            }
        });
    }

    /**
     * Builds a scrollable dialog with the app's privacy policy link, the partners text and one
     * link per ad provider known to the consent SDK. LinkMovementMethod makes the anchors
     * tappable. Its CLOSE button returns the user to the consent dialog beneath.
     */
    private void euMoreInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        ScrollView sv = new ScrollView(this);
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams
                .MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The same params object, with its 40/20 pixel margins, is reused for the app link and
        // every provider link so they line up.
        params.setMargins(40,20,40,20);

        TextView tv_app_pp = new TextView(this);
        String privacy_link = "<a href=http://privacy.example/privacy-policy-general.html>" +
                getResources().getString(R.string.app_name) + "</a>";
        tv_app_pp.setText(Html.fromHtml(privacy_link));
        tv_app_pp.setMovementMethod(LinkMovementMethod.getInstance());
        ll.addView(tv_app_pp, params);

        TextView tv_partners = new TextView(this);
        tv_partners.setText(R.string.google_partners);
        tv_partners.setPadding(40,40,40,20);
        ll.addView(tv_partners);

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // getAdProviders lists the providers from the last consent info update; each one gets its
        // own TextView holding a link to its privacy policy.
        for (AdProvider ap : consentInformation.getAdProviders()) {
            String ap_privacy_link = "<a href=" + ap.getPrivacyPolicyUrlString() + ">" +
                    ap.getName() +"</a>";
            TextView tv = new TextView(this);
            tv.setText(Html.fromHtml(ap_privacy_link));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            ll.addView(tv, params);
        }

        sv.addView(ll);

        builder.setTitle("PRIVACY POLICY").setView(sv)
                .setPositiveButton("CLOSE", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // Cancels a consent dialog that is still open, so it is not left attached to the window of
        // a destroyed activity.
        if (mEuDialog != null && mEuDialog.isShowing()) {
            mEuDialog.cancel();
        }
        super.onDestroy();
    }

    /**
     * Back is ignored, so this screen cannot be left while the consent lookup or dialog is
     * pending.
     */
    public void onBackPressed() {
        // do nothing
    }

}

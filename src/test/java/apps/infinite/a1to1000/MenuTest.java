/*
 * Checks the splash, the menu and its exit dialog. The splash opens nothing for five seconds, then
 * a tap shows the loaded interstitial, whose close opens the menu; if no ad loaded, the tap opens
 * the menu at once. The menu tests cover play, high scores, settings (a privacy page outside the
 * EEA, the consent dialog inside it) and back, which asks before going home.
 */
package apps.infinite.a1to1000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class MenuTest extends AppTest {

    @Test
    public void splashWaitsFiveSecondsThenTheAdsCloseOpensTheMenu() {
        Intertistial splash = start(Intertistial.class);
        splash.onBackPressed();
        splash.introscreen.performClick();
        // At 4.9 s a tap still opens nothing; 100 ms later the start image shows and the ad has
        // loaded.
        wait(4900);
        splash.introscreen.performClick();
        assertNull(next(splash));
        wait(100);
        assertEquals(R.drawable.introstart, shadowOf(splash.intro.getDrawable()).getCreatedFromResId());
        assertTrue(splash.mInterstitialAd.isLoaded());
        // The stub's show() reports the close at once, so the same tap shows the ad and opens the
        // menu.
        splash.introscreen.performClick();
        assertFalse(splash.mInterstitialAd.isLoaded());
        assertEquals("MainActivity", next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutAnAdOpensTheMenuAtOnce() {
        // Offline, the interstitial load fails.
        offline();
        Intertistial splash = start(Intertistial.class);
        wait(5000);
        assertFalse(splash.mInterstitialAd.isLoaded());
        splash.introscreen.performClick();
        assertEquals("MainActivity", next(splash));
    }

    @Test
    public void menuOpensPlayAndHighScores() {
        MainActivity menu = start(MainActivity.class);
        menu.play.performClick();
        assertEquals("Main3Activity", next(menu));
        // Play finishes the menu, so high scores is checked on a new menu.
        assertTrue(menu.isFinishing());
        menu = start(MainActivity.class);
        menu.highscore.performClick();
        assertEquals("Main2Activity", next(menu));
    }

    @Test
    public void settingsOutsideTheEeaOpensThePrivacyPage() {
        MainActivity menu = start(MainActivity.class);
        // The default locale is outside the EEA, so no dialog shows and a view intent for the
        // privacy page starts instead.
        menu.findViewById(R.id.settings).performClick();
        Intent page = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://apps.example/privacy-policy-general.html", page.getDataString());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void settingsInTheEeaAsksForConsentAndStoresIt() {
        MainActivity menu = start(MainActivity.class);
        menu.findViewById(R.id.settings).performClick();
        dialog().findViewById(R.id.btn_eu_consent_no).performClick();
        assertTrue(ConsentTest.npa());
        // The dialog opens again after an answer, and its learn-more link shows the same links as
        // at start.
        menu.findViewById(R.id.settings).performClick();
        dialog().findViewById(R.id.tv_eu_learn_more).performClick();
        ConsentTest.showsPrivacyLinks();
        menu = start(MainActivity.class);
        menu.findViewById(R.id.settings).performClick();
        dialog().findViewById(R.id.btn_eu_consent_yes).performClick();
        assertFalse(ConsentTest.npa());
    }

    @Test
    public void backAsksBeforeLeavingAndAsksAgainAfterNoOrCancel() {
        MainActivity menu = start(MainActivity.class);
        menu.onBackPressed();
        AlertDialog exit = dialog();
        // The exit dialog embeds the very view the menu keeps in adView.
        assertSame(exit.findViewById(R.id.nativeadView), menu.adView);
        // No and cancel each dismiss without leaving, and the next back must ask again; only yes
        // goes home and finishes.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(dialog());
        menu.onBackPressed();
        dialog().cancel();
        assertNull(dialog());
        menu.onBackPressed();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(dialog());
        Intent home = shadowOf(menu).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(menu.isFinishing());
    }
}

/*
 * Covers the game's screens: high scores, the ready screen, play, the result screen, and the
 * banners they carry. Helpers start the result screen with a COMBO extra and read a view's text,
 * background colour or drawable. Play is tapped until a draw of 500 or less ends the run, then the
 * combo goes to the result screen. Result runs share medal and best-streak preferences within one
 * test, so the order of starts inside a test matters. The banner test reads what the ad view
 * recorded.
 */
package apps.infinite.a1to1000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class GameTest extends AppTest {

    /**
     * COMBO carries the run's streak, as play passes it when a run ends.
     */
    static Main5Activity result(int combo) {
        return start(Main5Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                Main5Activity.class).putExtra("COMBO", combo));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int background(Activity screen, int id) {
        // Assumes a ColorDrawable background; any other drawable throws ClassCastException.
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    static int image(ImageView view) {
        // A hidden or gone view gives 0, so an expected 0 means no image is shown; otherwise it
        // gives the id of the resource the drawable was created from.
        return view.getVisibility() == View.VISIBLE
                ? shadowOf(view.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void highScoresShowTheBestStreakAndMedals() {
        // Seeds a best of 11 and three 50-medals; the other medal counts are unset and must show
        // 0. The expected colour is the one the edge table gives the result screen for 11.
        prefs("myPrefKey").edit().putInt("myKey", 11).commit();
        prefs("myMedal50Key").edit().putInt("medal50-1", 3).commit();
        Main2Activity scores = start(Main2Activity.class);
        assertEquals("11", text(scores, R.id.text_highscore));
        assertEquals("0", text(scores, R.id.medal10number));
        assertEquals("3", text(scores, R.id.medal50number));
        assertEquals("0", text(scores, R.id.medal100number));
        assertEquals(Color.parseColor("#074054"), background(scores, R.id.wholescreen2));
        scores.onBackPressed();
        assertEquals("MainActivity", next(scores));
    }

    @Test
    public void readyScreenStartsPlayOnATap() {
        Main3Activity ready = start(Main3Activity.class);
        // A tap anywhere starts play; a new screen is started so that back is tested on its own.
        ready.wholescreen.performClick();
        assertEquals("Main4Activity", next(ready));
        ready = start(Main3Activity.class);
        ready.onBackPressed();
        assertEquals("MainActivity", next(ready));
    }

    @Test
    public void playGrowsTheComboOnTheUpperHalfAndEndsOnTheLower() {
        ActivityController<Main4Activity> controller = Robolectric.buildActivity(Main4Activity.class).setup();
        Main4Activity play = controller.get();
        // Only draws above 500 count; for example, draws 731, 902 and 14 give COMBO: 1, then
        // COMBO: 2, and then the game over image.
        int combo = 0;
        do {
            play.gamebutton.performClick();
            int drawn = Integer.parseInt(text(play, R.id.randomnumber));
            assertTrue(drawn >= 1 && drawn <= 1000);
            if (drawn > 500) {
                assertEquals("COMBO: " + ++combo, text(play, R.id.comboscore));
            }
        } while (Integer.parseInt(text(play, R.id.randomnumber)) > 500);
        assertEquals(R.drawable.gameover, image(play.gamebutton));
        // The losing draw opens nothing by itself; a further tap is needed.
        assertNull(next(play));
        play.wholescreen.performClick();
        Intent result = shadowOf(play).getNextStartedActivity();
        assertEquals(Main5Activity.class.getName(), result.getComponent().getClassName());
        assertEquals(combo, result.getIntExtra("COMBO", -1));
        // After game over, a tap on the game button also opens the result screen.
        play.gamebutton.performClick();
        assertEquals("Main5Activity", next(play));
        // Tearing the screen down must release all five sounds; END is the state of a released
        // MediaPlayer.
        controller.pause().stop().destroy();
        for (MediaPlayer sound : new MediaPlayer[] {play.tapse4, play.buttonpushse,
                play.milestone1se, play.milestone2se, play.gameoverse}) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        }
        play = start(Main4Activity.class);
        play.onBackPressed();
        assertEquals("Main3Activity", next(play));
    }

    @Test
    public void resultShowsTheRunAndKeepsTheBestAndMedalsAcrossRuns() {
        // A combo of 30 earns a 10-medal, a new best with its symbol, and GOOD!.
        Main5Activity result = result(30);
        assertEquals("30", text(result, R.id.combofinalscoretext));
        assertEquals(R.drawable.medal10, image(result.medal));
        assertEquals(R.drawable.lssymbol, image(result.lssymbol));
        assertEquals("Longest Streak: 30", text(result, R.id.longeststreaktext));
        assertEquals("GOOD!", text(result, R.id.easteregg));
        result.retrybutton.performClick();
        assertEquals("Main3Activity", next(result));

        // Preferences persist within the test, so 10 does not beat the stored 30 and the symbol
        // hides, while the 10-medal count reaches 2, since 30 gave the first.
        result = result(10);
        assertEquals("Longest Streak: 30", text(result, R.id.longeststreaktext));
        assertEquals(0, image(result.lssymbol));
        assertEquals(2, prefs("myMedal10Key").getInt("medal10-1", 0));
        // Equalling the best does not count as a new best.
        result = result(30);
        assertEquals(0, image(result.lssymbol));
        result.onBackPressed();
        assertEquals("MainActivity", next(result));
        assertEquals("30", text(start(Main2Activity.class), R.id.text_highscore));
    }

    @Test
    public void resultColoursMedalsAndRatingsChangeAtTheirEdges() {
        // Each row is combo, expected background and expected medal; the medal changes at 10, 50
        // and 100, and from 101 to 1000 the colour stays 0xff6d5e03.
        int[][] cases = { // combo, colour, medal
                {9, 0xff000000, 0}, {10, 0xff000000, R.drawable.medal10},
                {11, 0xff074054, R.drawable.medal10}, {49, 0xff42003a, R.drawable.medal10},
                {50, 0xff42003a, R.drawable.medal50}, {99, 0xff545656, R.drawable.medal50},
                {100, 0xff545656, R.drawable.medal100}, {101, 0xff6d5e03, R.drawable.medal100},
                {499, 0xff6d5e03, R.drawable.medal100}, {500, 0xff6d5e03, R.drawable.medal100},
                {999, 0xff6d5e03, R.drawable.medal100}, {1000, 0xff6d5e03, R.drawable.medal100}};
        // ratings[i] belongs to cases[i]: none below 10, GOOD! from 10, GREAT! from 50, EXCELLENT!
        // from 100, UNBELIEVABLE! from 500, and WHAT THE...! at 1000.
        String[] ratings = {"", "GOOD!", "GOOD!", "GOOD!", "GREAT!", "GREAT!", "EXCELLENT!",
                "EXCELLENT!", "EXCELLENT!", "UNBELIEVABLE!", "UNBELIEVABLE!", "WHAT THE...!"};
        for (int i = 0; i < cases.length; i++) {
            Main5Activity result = result(cases[i][0]);
            // Used as the assertion message, so a failure names its combo.
            String combo = "combo " + cases[i][0];
            assertEquals(combo, cases[i][1], background(result, R.id.wholescreen5));
            assertEquals(combo, cases[i][2], image(result.medal));
            assertEquals(combo, ratings[i], text(result, R.id.easteregg));
        }
    }

    @Test
    public void resultSharesRatesAndQuits() {
        Main5Activity result = result(12);
        result.sharebutton.performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT; its text must end with the store
        // query for this package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=apps.infinite.a1to1000"));

        result.ratebutton.performClick();
        assertTrue(result.isFinishing());
        // Rating finishes the screen and starts another one that still carries the combo of 12.
        assertEquals(12, shadowOf(result).getNextStartedActivity().getIntExtra("COMBO", 0));

        result = result(12);
        result.quitbutton.performClick();
        // Yes in the quit dialog dismisses it, goes to the home screen and finishes.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(dialog());
        assertTrue(shadowOf(result).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(result.isFinishing());
    }

    @Test
    public void bannersAskForNonPersonalizedAdsAndFollowTheirScreen() {
        // Each flag value is tried on all five screens; the banner must also pause, resume and be
        // destroyed along with its screen.
        for (boolean npa : new boolean[] {false, true}) {
            prefs("NPA").edit().putBoolean("npa?", npa).commit();
            for (Class<? extends Activity> screen : new Class[] {MainActivity.class,
                    Main2Activity.class, Main3Activity.class, Main4Activity.class, Main5Activity.class}) {
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
                AdView banner = controller.get().findViewById(R.id.adView);
                // getString is called on the bundle itself, so a screen must add the AdMobAdapter
                // bundle even when npa is false, leaving the key unset.
                assertEquals(screen + " " + npa, npa ? "1" : null,
                        banner.request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
                controller.pause();
                assertTrue(banner.paused);
                controller.resume();
                assertFalse(banner.paused);
                controller.pause().stop().destroy();
                assertTrue(banner.destroyed);
            }
        }
    }
}

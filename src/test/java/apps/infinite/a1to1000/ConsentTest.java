/*
 * Checks the consent step at app start and the NPA flag it leaves behind. Under a German or French
 * locale the first start shows a consent dialog. A non-EEA locale, a stored answer or a failed
 * lookup lets Intro go on without asking. goesOnWithoutAsking bundles the silent-path checks and
 * is reused after an answer, and MenuTest reuses showsPrivacyLinks.
 */
package apps.infinite.a1to1000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class ConsentTest extends AppTest {

    /**
     * An absent flag reads as false, the personalized case.
     */
    static boolean npa() {
        return prefs("NPA").getBoolean("npa?", false);
    }

    /** Starts Intro, which must ask nothing, ignore back and open Intertistial after 500 ms. */
    static void goesOnWithoutAsking(boolean npa) {
        Intro intro = start(Intro.class);
        // Back is pressed before the 500 ms pass, so this checks that back does not end the screen
        // early.
        intro.onBackPressed();
        assertFalse(intro.isFinishing());
        wait(500);
        assertNull(dialog());
        assertEquals(npa, npa());
        assertEquals("Intertistial", next(intro));
    }

    /** The privacy dialog shows the app's link, the partners text and the provider's link. */
    static void showsPrivacyLinks() {
        String shown = texts(dialog().getWindow().getDecorView());
        // Each view adds one line, so the newline pins the app name and the partners text as
        // consecutive views.
        assertTrue(shown, shown.contains("1 to 1000\nGoogle and its partners"));
        assertTrue(shown, shown.contains("\nGoogle\n"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void eeaUserAnswersOnceAndTheAnswerHolds() {
        Intro intro = start(Intro.class);
        dialog().findViewById(R.id.btn_eu_consent_no).performClick();
        assertEquals("Thank you!", ShadowToast.getTextOfLatestToast());
        assertTrue(npa());
        // The two waits pin the delay to exactly 500 ms after the answer.
        wait(499);
        assertNull(next(intro));
        wait(1);
        assertEquals("Intertistial", next(intro));
        // NON_PERSONALIZED is stored: the next start asks nothing and sets npa? again.
        goesOnWithoutAsking(true);
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void yesRecordsPersonalized() {
        start(Intro.class);
        dialog().findViewById(R.id.btn_eu_consent_yes).performClick();
        assertFalse(npa());
        // The flag is set to true by hand, so the later false proves that the stored PERSONALIZED
        // answer rewrites it.
        prefs("NPA").edit().putBoolean("npa?", true).commit();
        goesOnWithoutAsking(false);
    }

    @Test
    public void outsideTheEeaGoesOnWithPersonalizedAds() {
        prefs("NPA").edit().putBoolean("npa?", true).commit();
        goesOnWithoutAsking(false);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void failedLookupGoesOn() {
        // The lookup fails, and the expected false shows that a failure does not set npa? to true.
        offline();
        goesOnWithoutAsking(false);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void learnMoreListsThePrivacyLinks() {
        start(Intro.class);
        dialog().findViewById(R.id.tv_eu_learn_more).performClick();
        showsPrivacyLinks();
    }
}

/*
 * Gives every test class a Robolectric base: before each test it lets sounds load, and it offers
 * helpers that start a screen through its full setup, advance the main looper's clock, read which
 * screen was started next, cut the network, fetch the showing dialog, and read preferences or
 * on-screen text. Tests combine them in the order start, act, wait, then check next, dialog or
 * texts.
 */
package apps.infinite.a1to1000;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What the tests share: screens started as the app starts them, and what a user sees. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void knowMedia() {
        // Runs before each test so that screens that create MediaPlayer sounds during setup find
        // media info for any data source.
        Start.knowMedia();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() drives create, start, post-create, resume and visible, so the returned screen is
        // already showing.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static void wait(int millis) {
        // Moves the main looper's clock forward and runs what falls due in that span; wait(499)
        // and then wait(1) reach a post delayed by exactly 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen that the given one started last, or null. */
    static String next(Activity screen) {
        // getNextStartedActivity consumes the intent, so a later call gives the screen started
        // after it, or null; a short name such as ".Intertistial" becomes "Intertistial".
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null
                : intent.getComponent().getShortClassName().replaceFirst("^\\.", "");
    }

    static void offline() {
        // A null active network makes getActiveNetworkInfo return null, which the consent lookup
        // and the interstitial load treat as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static AlertDialog dialog() {
        // Runs pending main-looper work first, so a dialog shown from a posted callback is found;
        // a latest dialog that was dismissed counts as none.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Every text that the view and its children show, one per line. */
    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        // Walks depth first, so texts come in layout order, with each TextView on its own line.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}

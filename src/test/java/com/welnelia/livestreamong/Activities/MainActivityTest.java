/*
 * Robolectric tests of the sign-in screen. launch() starts MainActivity from the package's
 * launcher intent, and signIn types an email, taps a button by its label through Ui.tap, and
 * returns the intent MainActivity started, or null when nothing was started. The tests then check
 * the extra on that intent and what Shared stored: the provider word under "loginStatus_live", the
 * schedule email and, for Facebook, the user. The Google test also checks that the static client
 * was left connected.
 */
package com.welnelia.livestreamong.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welnelia.livestreamong.R;
import com.welnelia.livestreamong.SharedPreferences.Shared;
import com.welnelia.livestreamong.Volleylib.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Shared shared = new Shared();

    static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.welnelia.livestreamong");
        // Confirms that the manifest makes MainActivity the launcher activity, not merely that the
        // class can be built.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() drives create, start and resume, so the views exist and the Google client has
        // been built.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Signs in through the launcher with the button's word and gives the intent that opens SampleActivity. */
    static Intent signIn(String email, String button) {
        MainActivity main = launch();
        ((EditText) main.findViewById(R.id.email)).setText(email);
        Ui.tap(main, button);
        // Returns null when the email failed validation and nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void appStartsWithTheSignInScreen() {
        // The running application must be the same object AppController.getInstance returns, which
        // shows AppController is the app's Application and its onCreate has run.
        assertSame(RuntimeEnvironment.getApplication(), AppController.getInstance());
        MainActivity main = launch();
        assertNotNull(main.findViewById(R.id.email));
    }

    @Test
    public void badEmailGivesToastAndStays() {
        // Empty text and "abcd@host" must both be refused before anything is stored.
        assertNull(signIn("", "Sign in with Google"));
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
        assertNull(signIn("abcd@host", "Sign in with Facebook"));
        // Robolectric gives each test fresh preferences, so null here means neither attempt
        // reached signIn.
        assertNull(shared.getKey(RuntimeEnvironment.getApplication(), "loginStatus_live"));
    }

    @Test
    public void googleSignInOpensTheScheduleScreen() {
        Intent next = signIn("alice.g@mail.example", "Sign in with Google");
        assertEquals(SampleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("alice.g@mail.example", next.getStringExtra("Schedule_Email"));
        assertEquals("google", shared.getKey(RuntimeEnvironment.getApplication(), "loginStatus_live"));
        assertEquals("alice.g@mail.example", shared.getScheduleEmail(RuntimeEnvironment.getApplication()));
        // The connect() made during the Google sign-in must have completed in this environment.
        assertTrue(MainActivity.mGoogleApiClient.isConnected());
    }

    @Test
    public void facebookSignInSavesTheUser() {
        Intent next = signIn("bob.f@mail.example", "Sign in with Facebook");
        assertEquals("bob.f@mail.example", next.getStringExtra("Schedule_Email"));
        assertEquals("fb", shared.getKey(RuntimeEnvironment.getApplication(), "loginStatus_live"));
        assertEquals("bob.f@mail.example", shared.getUser(RuntimeEnvironment.getApplication(), "user"));
    }
}

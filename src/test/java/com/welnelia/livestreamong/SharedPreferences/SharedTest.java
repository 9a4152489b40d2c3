/*
 * Checks, under Robolectric's application context, that Shared.clearSharedPreferences makes its
 * getters return null for values saved earlier through three different setters.
 */
package com.welnelia.livestreamong.SharedPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedTest {

    @Test
    public void clearSharedPreferencesClearsEveryStoredValue() {
        Context context = RuntimeEnvironment.getApplication();
        Shared shared = new Shared();
        shared.saveKey(context, "fb");
        shared.saveScheduleEmail(context, "a.user@mail.example");
        shared.storelink(context, "live1");
        // Confirms the link really was stored, so the null read after clearing shows that the
        // clear removed it, not that the save failed.
        assertEquals("live1", shared.getstorelink(context, "storelink"));

        shared.clearSharedPreferences(context);
        assertNull(shared.getKey(context, "loginStatus_live"));
        assertNull(shared.getScheduleEmail(context));
        assertNull(shared.getstorelink(context, "storelink"));
    }
}

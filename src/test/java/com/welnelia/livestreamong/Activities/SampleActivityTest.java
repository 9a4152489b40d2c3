/*
 * Robolectric tests of the schedule screen, SampleActivity, several of which wait on the servers
 * through Ui.waitFor until answers reach the main looper. pick opens the date-time dialog through
 * dateTimeButton and sets its pickers, answer clicks a dialog button and idles the looper, and
 * schedule combines them: confirm the pick, tap Schedule, wait until the list holds the expected
 * number of rows including the picked label, then check the label was cleared. Each test uses a
 * fresh email from uniqueEmail, so events left on the server by other tests or runs stay out of
 * its list. Further tests cover row actions, the long-press menu, joining by link, logout and the
 * options menu.
 */
package com.welnelia.livestreamong.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welnelia.livestreamong.R;
import com.welnelia.livestreamong.SharedPreferences.Shared;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SampleActivityTest {

    /**
     * Each row's text starts with "Session Id: ", a URL on that host and port ending in 36
     * characters of lowercase hex and hyphens, a newline, and "Scheduled Date: "; tests append the
     * expected date, and the dots are escaped so they match literally.
     */
    private static final String ROW = "Session Id: https://www\\.stream-host\\.example:4443/[0-9a-f-]{36}\nScheduled Date: ";

    private static SampleActivity open(Intent intent) {
        return Robolectric.buildActivity(SampleActivity.class, intent).setup().get();
    }

    private static SampleActivity open(String email) {
        return open(new Intent().putExtra("Schedule_Email", email));
    }

    private static String uniqueEmail() {
        // nanoTime differs between calls within a run, so each test signs in as a user with no
        // events yet.
        return "user" + System.nanoTime() + "@mail.example";
    }

    private static Dialog pick(SampleActivity screen, int year, int month, int day, int hour, int minute) {
        screen.findViewById(R.id.dateTimeButton).performClick();
        // Runs the posted work that actually shows the dialog fragment, so getLatestDialog finds
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With null text, find returns the first DatePicker in the dialog's view tree.
        Ui.find(dialog.getWindow().getDecorView(), DatePicker.class, null).updateDate(year, month, day);
        TimePicker time = Ui.find(dialog.getWindow().getDecorView(), TimePicker.class, null);
        time.setCurrentHour(hour);
        time.setCurrentMinute(minute);
        return dialog;
    }

    private static String label(SampleActivity screen) {
        return ((Button) screen.findViewById(R.id.dateTimeButton)).getText().toString();
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(Ui.rowText(list, i, R.id.link));
        }
        return rows;
    }

    /** Picks the time, schedules it and waits for the list to show count events, that one among them. */
    private static RecyclerView schedule(SampleActivity screen, int year, int month, int day, int hour, int count) throws Exception {
        // The minute is fixed at 0, so hour 19 shows as "07:00 PM" in the row.
        answer(pick(screen, year, month, day, hour, 0), DialogInterface.BUTTON_POSITIVE);
        // Read before tapping Schedule, because scheduling empties the label.
        final String picked = label(screen);
        Ui.tap(screen, "Schedule");
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycle);
        // Waiting on both the count and the picked text means rows that were already there cannot
        // satisfy the wait before the new event arrives.
        Ui.waitFor(() -> rows(list).size() == count && rows(list).toString().contains(picked));
        assertEquals("", label(screen));
        return list;
    }

    private static void answer(Dialog dialog, int button) {
        ((android.support.v7.app.AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickingDateAndTimeSetsTheLabel() {
        SampleActivity screen = open(uniqueEmail());
        Dialog dialog = pick(screen, 2027, Calendar.JANUARY, 5, 19, 30);
        answer(dialog, DialogInterface.BUTTON_POSITIVE);
        // The label shows the day, short month name and year, then a 12-hour time: month 0, hour
        // 19, minute 30 gives "05/Jan/2027 07:30 PM".
        assertEquals("05/Jan/2027 07:30 PM", label(screen));
    }

    @Test
    public void cancelledPickerGivesToast() {
        SampleActivity screen = open(uniqueEmail());
        answer(pick(screen, 2027, Calendar.JANUARY, 5, 19, 30), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Canceled", ShadowToast.getTextOfLatestToast());
        // Cancelling leaves the label empty, so Schedule would still refuse to run.
        assertEquals("", label(screen));
    }

    @Test
    public void schedulingWithoutDateGivesToast() {
        SampleActivity screen = open(uniqueEmail());
        Ui.tap(screen, "Schedule");
        assertEquals("Please select date and time", ShadowToast.getTextOfLatestToast());
        // Without a picked date nothing is sent, so the list stays empty.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycle)).getAdapter().getItemCount());
    }

    @Test
    public void scheduledEventsListOnlyTheUsersOwnEarliestFirst() throws Exception {
        // This event belongs to another email and must not appear in the second user's list, which
        // is why that list's count is 1.
        schedule(open(uniqueEmail()), 2027, Calendar.MARCH, 1, 10, 1);
        SampleActivity screen = open(uniqueEmail());
        schedule(screen, 2027, Calendar.JANUARY, 5, 19, 1);
        // 4 January is scheduled after 5 January yet must come first, so the list is sorted by
        // scheduled time.
        RecyclerView list = schedule(screen, 2027, Calendar.JANUARY, 4, 8, 2);
        assertTrue(Ui.rowText(list, 0, R.id.link).matches(ROW + "04/Jan/2027 08:00 AM"));
        assertTrue(Ui.rowText(list, 1, R.id.link).matches(ROW + "05/Jan/2027 07:00 PM"));
    }

    @Test
    public void openingTheScreenRemovesPastEvents() throws Exception {
        // The first user schedules a future and a 2020 event, and a second user schedules only a
        // 2020 event; opening the screen again as the first user must remove past events,
        // including the second user's.
        String email = uniqueEmail();
        SampleActivity first = open(email);
        schedule(first, 2027, Calendar.JANUARY, 5, 19, 1);
        schedule(first, 2020, Calendar.JANUARY, 5, 19, 2);
        SampleActivity pastOnly = open(uniqueEmail());
        RecyclerView shown = schedule(pastOnly, 2020, Calendar.JANUARY, 5, 19, 1);
        SampleActivity again = open(email);
        // A fixed pause that gives the removal started by opening the screen time to complete
        // before the second user's list is reloaded.
        Thread.sleep(500);
        // reloaded after the delete, the list is empty and its row goes
        ReflectionHelpers.callInstanceMethod(pastOnly, "getScheduledEvents");
        Ui.waitFor(() -> shown.getAdapter().getItemCount() == 0);
        // Zero children checks that the row views were removed, not only that the adapter count
        // dropped.
        assertEquals(0, shown.getChildCount());
        // A count of 2 means the 2020 event is gone, leaving 5 January and the new 5 February;
        // endsWith compares only the date part.
        RecyclerView list = schedule(again, 2027, Calendar.FEBRUARY, 5, 19, 2);
        assertTrue(Ui.rowText(list, 0, R.id.link).endsWith("05/Jan/2027 07:00 PM"));
        assertTrue(Ui.rowText(list, 1, R.id.link).endsWith("05/Feb/2027 07:00 PM"));
    }

    @Test
    public void rowStartsTheEventAndSharesItsOwnText() throws Exception {
        SampleActivity screen = open(uniqueEmail());
        RecyclerView list = schedule(screen, 2027, Calendar.JANUARY, 5, 19, 1);
        android.view.View row = Ui.row(list, 0);

        // The star shows a confirmation, and answering yes must start ViewActivity.
        row.findViewById(R.id.star).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to start the event?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        answer(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals(ViewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        row.findViewById(R.id.sharesome).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The share goes through a chooser, which carries the ACTION_SEND intent as its
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the row's whole link text, session id and date included.
        assertEquals(((TextView) row.findViewById(R.id.link)).getText().toString(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void longPressOnTheListOffersStartAndShare() {
        SampleActivity screen = open(uniqueEmail());
        // The long press is on the list itself, not on a row; the menu's first item gives one
        // toast and the second another.
        screen.findViewById(R.id.recycle).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog menu = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals("Select The Action", menu.getTitle().toString());
        menu.clickOnItem(0);
        assertEquals("calling code", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.recycle).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("sending sms code", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joiningByLinkOpensWatching() {
        SampleActivity screen = open(uniqueEmail());
        EditText link = (EditText) screen.findViewById(R.id.id);
        // A link from this host is refused with a toast, and no activity starts.
        link.setText("https://www.other.example/live");
        Ui.tap(screen, "Join");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("To view a live please enter"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // This link is accepted: Join clears the field, starts Watching, and Watching loads the
        // URL unchanged.
        link.setText("https://www.videohost.example:4443/live42");
        Ui.tap(screen, "Join");
        Intent watch = shadowOf(screen).getNextStartedActivity();
        assertEquals("", link.getText().toString());
        Watching watching = Robolectric.buildActivity(Watching.class, watch).setup().get();
        assertEquals("https://www.videohost.example:4443/live42",
                shadowOf((android.webkit.WebView) watching.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void logoutAfterFacebookSignIn() {
        // Opening with the real intent from a Facebook sign-in means Shared holds the "fb" key and
        // the user before logout.
        SampleActivity screen = open(MainActivityTest.signIn("fb.user@mail.example", "Sign in with Facebook"));
        Ui.tap(screen, "Logout");
        // Answering no keeps the screen; answering yes finishes it and clears the stored key and
        // user.
        answer(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(screen.isFinishing());

        Ui.tap(screen, "Logout");
        answer(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        assertNull(new Shared().getKey(screen, "loginStatus_live"));
        assertNull(new Shared().getUser(screen, "user"));
    }

    @Test
    public void logoutAfterGoogleSignIn() {
        SampleActivity screen = open(MainActivityTest.signIn("g.user@mail.example", "Sign in with Google"));
        Ui.tap(screen, "Logout");
        answer(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        // The client connected during sign-in must be disconnected by the logout.
        assertFalse(MainActivity.mGoogleApiClient.isConnected());
        assertNull(new Shared().getKey(screen, "loginStatus_live"));
    }

    @Test
    public void optionsMenuAndUpFinishes() {
        SampleActivity screen = open(uniqueEmail());
        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
        // Up (android.R.id.home) must be handled, returning true and finishing the screen.
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(screen.isFinishing());
    }
}

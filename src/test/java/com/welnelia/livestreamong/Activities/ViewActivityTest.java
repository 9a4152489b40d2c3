/*
 * Robolectric tests of the live screen, ViewActivity, which loads a camera page in a WebView and
 * runs a Socket.IO group chat. Before each test a new link is stored through Shared and the static
 * ViewActivity.mMessages is emptied, since that list outlives activities. otherUser connects a
 * separate Socket.IO client that joins the room named after the link, so a test can send into the
 * room and see what arrives; @After disconnects those clients. start gives the networks type names
 * and can grant camera and microphone before setting up the activity.
 */
package com.welnelia.livestreamong.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.welnelia.livestreamong.R;
import com.welnelia.livestreamong.SharedPreferences.Shared;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ViewActivityTest {

    /**
     * The page the WebView must load once camera and microphone are allowed.
     */
    private static final String CAM = "https://www.streamhost.example:4443/cam";

    private String link;
    private final List<Socket> others = new ArrayList<>();

    @Before
    public void newLive() {
        // A new link per test gives a new chat room, so the history a test sees holds only its own
        // messages.
        link = "live" + System.nanoTime();
        new Shared().storelink(RuntimeEnvironment.getApplication(), link);
        // mMessages is static and would otherwise still hold rows from an earlier test.
        ViewActivity.mMessages.clear();
    }

    @After
    public void leave() {
        for (Socket socket : others) {
            socket.disconnect();
        }
    }

    private static ViewActivity open(boolean granted) {
        return start(granted).get();
    }

    private static ActivityController<ViewActivity> start(boolean granted) {
        // Robolectric's networks carry no type name, which a device's always do.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            // The name is set by reflection on the private field, since NetworkInfo has no public
            // setter for it.
            ReflectionHelpers.setField(network, "mTypeName",
                    network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        if (granted) {
            // Both permissions are granted before setup, so the activity finds them already held
            // and needs no request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
        return Robolectric.buildActivity(ViewActivity.class).setup();
    }

    /** Another user in the live's room, on a second Socket.IO client; the messages it gets go to inbox. */
    private Socket otherUser(final String name, final BlockingQueue<JSONObject> inbox) throws Exception {
        IO.Options options = new IO.Options();
        // forceNew gives this client its own connection instead of sharing one with other clients
        // for the same URL.
        options.forceNew = true;
        final Socket socket = IO.socket("http://www.streamhost.example:7000/chat", options);
        final CountDownLatch joined = new CountDownLatch(1);
        // Both room names are the link joined to itself with a hyphen, so link "live42" gives
        // "live42-live42".
        final JSONObject room = new JSONObject().put("name1", link + "-" + link).put("name2", link + "-" + link);
        // Once connected, the client sends its name first, then the room to join.
        socket.on(Socket.EVENT_CONNECT, args -> {
            socket.emit("set-user-data", name);
            socket.emit("set-room", room);
        });
        // The server's "set-room" reply counts as having joined, and the latch lets the test
        // thread block until it comes.
        socket.on("set-room", args -> joined.countDown());
        // The server sends a client its own messages too, which is why the sender's inbox can be
        // polled right after it emits.
        socket.on("chat-msg", args -> inbox.add((JSONObject) args[0]));
        socket.connect();
        others.add(socket);
        assertTrue(joined.await(10, TimeUnit.SECONDS));
        return socket;
    }

    private static void setName(ViewActivity live, String name) {
        EditText nameField = (EditText) live.findViewById(R.id.nameET);
        nameField.setText(name);
        // Gives the activity a focused view, as a device would have after typing into the field.
        shadowOf(live).setCurrentFocus(nameField);
        Ui.tap(live, "Set name");
    }

    private static void send(ViewActivity live, String text) {
        ((EditText) live.findViewById(R.id.input_text)).setText(text);
        Ui.tap(live, "Send");
    }

    private static List<String> rows(ViewActivity live) {
        RecyclerView list = (RecyclerView) live.findViewById(R.id.view_recycler);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(Ui.rowText(list, i, R.id.groupChatTV));
        }
        return rows;
    }

    private static void waitForRows(final ViewActivity live, final String... rows) throws Exception {
        // The whole list is compared as one string, so the order and the number of rows must both
        // match.
        Ui.waitFor(() -> rows(live).toString().equals(java.util.Arrays.toString(rows)));
    }

    @Test
    public void goingLiveLoadsTheCameraPageWhichHandsOverItsLink() {
        ViewActivity live = open(true);
        // A progress dialog is showing while the camera page loads.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        WebView page = (WebView) live.findViewById(R.id.webView);
        assertEquals(CAM, shadowOf(page).getLastLoadedUrl());

        ((WebAppInterface) shadowOf(page).getJavascriptInterface("HTMLOUT")).showAlert("live-from-page");
        assertEquals("live-from-page", new Shared().getstorelink(live, "storelink"));
        assertEquals("live-from-page", live.link_id);
    }

    @Test
    public void goingLiveAsksForCameraAndMicrophoneFirst() {
        ViewActivity live = open(false);
        WebView page = (WebView) live.findViewById(R.id.webView);
        assertNull(shadowOf(page).getLastLoadedUrl());
        ShadowActivity.PermissionsRequest request = shadowOf(live).getLastRequestedPermission();
        // Code 102 asks for microphone and then camera, and nothing loads until the answer comes.
        assertEquals(102, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, request.requestedPermissions);

        // Granting both permissions makes the activity load the camera page.
        live.onRequestPermissionsResult(102, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(CAM, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void shareButtonSharesTheLiveLinkOnceThePageHasFinished() {
        ViewActivity live = open(true);
        WebView page = (WebView) live.findViewById(R.id.webView);
        View share = live.findViewById(R.id.shareButton);
        // The share button stays invisible until the page has finished.
        assertEquals(View.INVISIBLE, share.getVisibility());
        ((WebAppInterface) shadowOf(page).getJavascriptInterface("HTMLOUT")).showAlert("live-to-share");
        long start = System.currentTimeMillis();
        // onPageFinished must return within a second, so the button has to be revealed by a
        // delayed post rather than by waiting on the UI thread; idling two seconds then runs that
        // post.
        shadowOf(page).getWebViewClient().onPageFinished(page, CAM);
        assertTrue("the UI thread waited", System.currentTimeMillis() - start < 1000);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, share.getVisibility());

        share.performClick();
        Intent chooser = shadowOf(live).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("live-to-share", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void chatNameIsChecked() {
        ViewActivity live = open(true);
        String[][] cases = {
                {"", "Please enter name"},
                {"abcdefghijklmnopqrst", "User name should not be more than 20"},
                {"ab1", "Please enter a valid name"},
        };
        for (String[] bad : cases) {
            setName(live, bad[0]);
            assertEquals(bad[0], bad[1], ShadowToast.getTextOfLatestToast());
        }
        // An invalid name gives its toast and never the registration Snackbar.
        assertNull(live.findViewById(android.support.design.R.id.snackbar_text));
    }

    @Test
    public void sendingNeedsANameAndText() throws Exception {
        ViewActivity live = open(true);
        // "ab1" is refused as a name, so sending is refused with the name toast.
        setName(live, "ab1");
        send(live, "hello");
        assertEquals("To send message name is required", ShadowToast.getTextOfLatestToast());
        setName(live, "alice1");
        send(live, "");
        assertEquals("Please enter message", ShadowToast.getTextOfLatestToast());
        // Neither refused send may add a row.
        assertTrue(rows(live).isEmpty());
    }

    @Test
    public void aNewcomerJoinsTheRoomAndSeesItsHistory() throws Exception {
        BlockingQueue<JSONObject> inbox = new LinkedBlockingQueue<>();
        // Waiting for the echo makes sure the server holds the message before the live screen
        // opens; msgTo carries the link.
        otherUser("bob1", inbox).emit("chat-msg", new JSONObject().put("msg", "earlier from bob").put("msgTo", link));
        assertEquals("earlier from bob", inbox.poll(10, TimeUnit.SECONDS).getString("msg"));
        otherUser("alice1", inbox).emit("chat-msg", new JSONObject().put("msg", "earlier from alice").put("msgTo", link));
        // The server fills msgFrom with the name the client gave through set-user-data.
        assertEquals("alice1", inbox.poll(10, TimeUnit.SECONDS).getString("msgFrom"));

        ViewActivity live = open(true);
        setName(live, "alice1");
        Ui.waitFor(() -> live.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("Name is registered!Start Chatting",
                ((TextView) live.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // History shows other users as "name: text", and messages from the same name as this
        // screen's user as "Me: text", even though another client sent them.
        waitForRows(live, "bob1: earlier from bob", "Me: earlier from alice");
    }

    @Test
    public void usersInTheRoomSeeEachOthersMessages() throws Exception {
        BlockingQueue<JSONObject> bobGets = new LinkedBlockingQueue<>();
        Socket bob = otherUser("bob1", bobGets);
        bob.emit("chat-msg", new JSONObject().put("msg", "first").put("msgTo", link));
        bobGets.poll(10, TimeUnit.SECONDS);

        ViewActivity live = open(true);
        setName(live, "alice1");
        waitForRows(live, "bob1: first");

        send(live, "hello bob");
        JSONObject got = bobGets.poll(10, TimeUnit.SECONDS);
        assertEquals("hello bob", got.getString("msg"));
        assertEquals("alice1", got.getString("msgFrom"));
        waitForRows(live, "bob1: first", "Me: hello bob");

        bob.emit("chat-msg", new JSONObject().put("msg", "hi alice").put("msgTo", link));
        long deadline = System.currentTimeMillis() + 10000;
        // Loops until the main looper has pending work, meaning the socket's message was posted to
        // the UI thread; the list must still have two entries at that point.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        assertEquals("the list changed off the UI thread", 2, ViewActivity.mMessages.size());
        waitForRows(live, "bob1: first", "Me: hello bob", "bob1: hi alice");
    }

    @Test
    public void aUserWhoComesBackOrRegistersAgainGetsEachMessageOnce() throws Exception {
        Socket bob = otherUser("bob1", new LinkedBlockingQueue<JSONObject>());
        ActivityController<ViewActivity> left = start(true);
        setName(left.get(), "alice1");
        // The first screen registered alice1 and was destroyed, so its listeners must not add a
        // second copy of each message to the new screen.
        left.pause().stop().destroy();

        ViewActivity live = open(true);
        setName(live, "alice1");
        // time passes, as on a device, so each name's Snackbar comes and goes
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        // Registering the same name a second time must not add another listener; each message must
        // still appear once.
        setName(live, "alice1");
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        bob.emit("chat-msg", new JSONObject().put("msg", "one").put("msgTo", link));
        waitForRows(live, "bob1: one");
        bob.emit("chat-msg", new JSONObject().put("msg", "two").put("msgTo", link));
        waitForRows(live, "bob1: one", "bob1: two");
    }

    @Test
    public void optionsMenuShowsSettings() {
        ViewActivity live = open(true);
        RoboMenu menu = new RoboMenu(live);
        live.onCreateOptionsMenu(menu);
        // Choosing Settings must be handled and return true.
        assertTrue(live.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }
}

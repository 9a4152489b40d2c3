/*
 * Shows a live stream page in a WebView next to a socket.io group chat tied to a link id stored in
 * shared preferences. onCreate loads the page once camera and audio permissions are held, asking
 * for them first on Android 6 and later, and binds the chat list to the static mMessages list.
 * Registering a name through setChatName opens the /chat socket, which joins a room via setRoom.
 * The room id the server sends back drives oldChats and getOldChats, which replace the list with
 * history, while chat-msg events append incoming messages. Every adapter refresh is posted to the
 * RecyclerView, and the WebView client pins the stream host's TLS certificate.
 */
package com.welnelia.livestreamong.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welnelia.livestreamong.Adapters.GroupChat;
import com.welnelia.livestreamong.ChatClasses.ChatMessage;
import com.welnelia.livestreamong.ChatClasses.MsgType;
import com.welnelia.livestreamong.ModelClass.RegExps;
import com.welnelia.livestreamong.R;
import com.welnelia.livestreamong.SharedPreferences.Shared;
import com.welnelia.livestreamong.Volleylib.AppController;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Manager;
import com.github.nkzawa.socketio.client.Socket;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewActivity extends AppCompatActivity {

    private static final int RECORD_AUDIO = 100;

    //-------------------------------------------------------------------Camera Permission
    private static final int RECORD_REQUEST_CODE = 101;
    private static final int PERM_REQUEST_CODE_DRAW_OVERLAYS = 20;

    ProgressDialog progress;

    //-----------------------------------------------------------------Android id(unique key)
    private String android_id;
    private static final int REQUEST_INTERNET = 10;
    private Socket socket;
    public RecyclerView mMessagesView;
    EditText nameET;
    /**
     * Static, so the list outlives this activity instance and is shared by every instance; the
     * GroupChat adapter is built on this same list object, which is why the code clears and
     * refills it rather than replacing it.
     */
    public static List<ChatMessage> mMessages = new ArrayList<>();
    EditText mInputMessageView;
    public GroupChat mAdapter;
    RelativeLayout relative;
    /**
     * Static copy of chatName that oldChats sends to the server and getOldChats compares against
     * msgFrom to mark history entries as sent or received.
     */
    private static String username;
    public String chatName;
    private static final String TAG = "ViewActivity";
    /**
     * Single source for the stream origin: isStreamOrigin derives the allowed host and port (4443)
     * from it, and webview loads it.
     */
    private static final String STREAM_URL = "https://www.streamhost.example:4443/cam";
    String link_id;

    String room_id;
    int msgcount = 0;

    ImageButton btn_share;
    /**
     * Keeps 5 core threads; because the queue is bounded at 100, threads beyond the core (up to
     * 100) are only created once 100 tasks are already waiting, and idle extras end after 100
     * seconds.
     */
    private static ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(5, 100, 100, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(100));

    private static boolean isStreamOrigin(Uri uri) {
        Uri stream = Uri.parse(STREAM_URL);
        return uri != null
                && "https".equalsIgnoreCase(uri.getScheme())
                && stream.getHost().equalsIgnoreCase(uri.getHost())
                && stream.getPort() == uri.getPort();
    }

    /**
     * Parses the raw resource as an X.509 certificate with the "BC" provider; on a parse or
     * provider failure the error is printed and null is returned, and callers must treat null as
     * no pinned certificate.
     */
    public static Certificate getCertificateForRawResource(int rawResourceId, Context ctx) {
        Resources resources = ctx.getResources();
        InputStream caInput = resources.openRawResource(rawResourceId);

        Certificate ca = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
            ca = cf.generateCertificate(caInput);
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the resource stream is released whether parsing succeeded or
            // threw.
            try {
                caInput.close();
            } catch (IOException e) {
                Log.e(TAG, "exception", e);
            }
        }

        return ca;
    }

    /**
     * Converts a SslCertificate to an X.509 Certificate
     *
     * @param certificate SslCertificate to convert
     * @return x509 certificate, or null if it could not be converted
     */
    public static Certificate convertSSLCertificateToCertificate(SslCertificate certificate) {
        Certificate x509Certificate = null;
        // SslCertificate exposes its DER bytes only through the saved-state Bundle under the
        // "x509-certificate" key; a missing entry leaves the result null.
        Bundle bundle = SslCertificate.saveState(certificate);
        byte[] bytes = bundle.getByteArray("x509-certificate");
        if (bytes != null) {
            try {
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509", "BC");
                x509Certificate = certFactory.
                        generateCertificate(new ByteArrayInputStream(bytes));

            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (NoSuchProviderException e) {
                e.printStackTrace();
            }
        }
        return x509Certificate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_view);
        progress = new ProgressDialog(this);

        relative = (RelativeLayout) findViewById(R.id.relative);
        link_id = new Shared().getstorelink(this, "storelink");
        // On Android 6 and later the page waits for camera and audio permission; if it is not yet
        // held, webview runs later from onRequestPermissionsResult once the user grants it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkIfAlreadyHavePermission()) {
                webview();
            } else {
                requestForPermission();
        }}
        else {
            // Before Android 6 the permissions come with install, so the page loads at once;
            // webview sets and shows the same dialog again.
            progress.setTitle("Live video");
            progress.setMessage("Loading... please wait");
            progress.setCancelable(true);
            progress.show();
            webview();
        }

        nameET=(EditText)findViewById(R.id.nameET);
        mMessagesView = (RecyclerView) findViewById(R.id.view_recycler);

        mMessagesView.setHasFixedSize(true);
        mMessagesView.setLayoutManager(new LinearLayoutManager(this));
        mInputMessageView = (EditText) findViewById(R.id.input_text);
        // The adapter reads mMessages directly, so later changes to that list show after
        // notifyDataSetChanged.
        mAdapter = new GroupChat(mMessages, this);
        mMessagesView.setAdapter(mAdapter);

        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    /**
     * Checks run in order: empty, then 20 or more characters (so at most 19 are accepted; a
     * 20-character name is refused), then the RegExps pattern. Only a name passing all three opens
     * the socket.
     */
    public void setChatName(View v) {
        String name = nameET.getText().toString();
        if(name.length()==0)
        {
            Toast.makeText(this,"Please enter name", Toast.LENGTH_SHORT).show();

        }
        else if (name.length()>=20)
        {
            Toast.makeText(this,"User name should not be more than 20", Toast.LENGTH_SHORT).show();
        }
        else if(!RegExps.isValidChatName(name))
        {
            Toast.makeText(this, "Please enter a valid name", Toast.LENGTH_SHORT).show();
        }
        else {
            chatName = name;
            // Both fields are set before setSocketSetup, because the connect listener emits
            // chatName and the history request sends username.
            username = chatName;
            setSocketSetup();
              nameET.setText("");

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);


            Snackbar snackbar = Snackbar
                    .make(relative, "Name is registered!Start Chatting", Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
    }
    /**
     * Re-reads link_id so the room matches the latest stored link, and disconnects any earlier
     * socket so registering a new name replaces the connection rather than adding a second one.
     */
    public void setSocketSetup() {
        link_id = new Shared().getstorelink(this, "storelink");
        if (socket != null) {
            socket.disconnect();
        }
        try {
            this.socket = new Manager(URI.create("http://www.streamhost.example:7000/")).socket("/chat");

        } catch (Exception ex) {
            // URI.create throws IllegalArgumentException on a malformed address; wrapping it in
            // RuntimeException makes that a crash here instead of leaving socket null for later
            // calls.
            throw new RuntimeException(ex);
        }
        socket.connect();
        // On every connect event, including reconnects, the server is told the current chat name.
        socket.on("connect", new Emitter.Listener() {

            @Override
            public void call(Object... args) {

                socket.emit("set-user-data", chatName);
            }
        });

        setRoom(link_id);
        socket.on("chat-msg", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                // The server sends one JSONObject whose date field is a string of epoch
                // milliseconds; it is shown in local time as HH:mm, for example "09:05".
                final JSONObject data = (JSONObject) args[0];

                try {
                    final ChatMessage chatMessage = new ChatMessage();
                    final String msg = data.getString("msg");
                    final String msgfrom = data.getString("msgFrom");
                    String date = data.getString("date");
                    long millisecond = Long.parseLong(date);
                    String dateString = DateFormat.format("HH:mm", new Date(millisecond)).toString();


                    // own messages are already added locally when sent
                    if (!msgfrom.equals(chatName)) {
                        chatMessage.setMessage(msg);
                        chatMessage.setdate(dateString);
                        chatMessage.setname(msgfrom);
                        chatMessage.setType(MsgType.TEXT_RECEIVED);
                    }
                    // A message from chatName is left without the TEXT_RECEIVED type, so this
                    // Runnable skips the add and only refreshes and scrolls.
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            // the list changes on the UI thread only, where the adapter reads it
                            if (chatMessage.getType() == MsgType.TEXT_RECEIVED)
                                mMessages.add(mMessages.size(), chatMessage);
                            mAdapter.notifyDataSetChanged();
                            if (mAdapter.getItemCount() > 0)
                                mMessagesView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                        }
                    };
                    mMessagesView.post(r);

                } catch (JSONException e) {
                    // A payload missing msg, msgFrom or date is reported to analytics and dropped
                    // without touching the list.
                    AppController.getInstance().trackException(e);
                    e.printStackTrace();
                }

            }
        });

    }
    /**
     * A null name shows a toast; a name of only spaces does nothing at all; otherwise empty input
     * shows a toast and non-empty input is sent and the field cleared.
     */
    public void sendChatMessage(View v) {
        if(chatName==null)
        {
            Toast.makeText(this, "To send message name is required", Toast.LENGTH_SHORT).show();
        }
        else if(chatName.trim().length()!=0)
        {


        if (mInputMessageView.getText().toString().length() != 0) {
            sendMessage(mInputMessageView.getText().toString());
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mInputMessageView.getWindowToken(), 0);

            mInputMessageView.setText("");

        } else {
            Toast.makeText(this, "Please enter message", Toast.LENGTH_SHORT).show();

        }
    }
    }

    /**
     * The message is emitted first, then shown locally as sent only when haveNetworkConnection is
     * true; with no connection it is emitted but not added to the list.
     */
    private void sendMessage(String msg) {
        JSONObject msgBody = new JSONObject();
        try {
            msgBody.put("msg", msg);
            // msgTo carries the shared link id, which also names the room joined in setRoom.
            msgBody.put("msgTo", link_id);
        } catch (Exception e) {
            AppController.getInstance().trackException(e);
            e.printStackTrace();
        }
        socket.emit("chat-msg", msgBody);
        boolean network = haveNetworkConnection();
        if (network) {
            addmsg(msg);
        } else {
            Toast.makeText(this, "Check your Network", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when any network of type WIFI or MOBILE reports connected; other types such as
     * ethernet are ignored.
     */
    public boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI") && ni.isConnected()) {
                haveConnectedWifi = true;
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE") && ni.isConnected()) {
                haveConnectedMobile = true;
            }
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    /**
     * Called on the UI thread from sendMessage, so the list is changed directly; only the adapter
     * refresh and scroll are posted.
     */
    public void addmsg(String data) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessage(data);
        chatMessage.setType(MsgType.TEXT_SENT);
        // Adding at index size() appends, so the newest message is last and the scroll to
        // getItemCount() - 1 lands on it.
        mMessages.add(mMessages.size(), chatMessage);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getItemCount() > 0)
                    mMessagesView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
            }
        };
        mMessagesView.post(r);
    }

    public void setRoom(String groupName) {
        // the room is named "<group>-<group>" in both directions
        String currentroom = groupName + "-" + groupName;
        String reverseRoom = groupName + "-" + groupName;
        JSONObject sendText1 = new JSONObject();
        try {
            // For a link id "abc" both name1 and name2 are "abc-abc".
            sendText1.putOpt("name1", currentroom);
            sendText1.putOpt("name2", reverseRoom);
        } catch (JSONException e) {
            AppController.getInstance().trackException(e);
            e.printStackTrace();
        }
        socket.emit("set-room", sendText1);
        // The server answers on the same event name with the room id as a plain String; that
        // answer triggers the history request for the room.
        socket.on("set-room", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                room_id = (String) args[0];
                oldChats(room_id);
            }
        });
    }

    /**
     * Sends room, username and msgcount, which nothing in this class changes from 0, and then
     * registers the old-chats listener.
     */
    public void oldChats(String roomid) {
        JSONObject sendroom = new JSONObject();
        try {
            sendroom.putOpt("room", roomid);
            sendroom.putOpt("username", username);
            sendroom.putOpt("msgCount", msgcount);
            socket.emit("old-chats", sendroom);
            getOldChats();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getOldChats() {
        socket.on("old-chats", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                final List<ChatMessage> history = new ArrayList<>();
                // The history arrives as a JSONObject holding a result array; any entry missing
                // msg, createdOn or msgFrom aborts the whole batch through the JSONException
                // handler.
                JSONObject data = (JSONObject) args[0];
                try {
                    JSONArray jsonA = data.getJSONArray("result");
                    for (int i = 0; i < jsonA.length(); i++) {
                        JSONObject j = jsonA.getJSONObject(i);
                        String msg = j.getString("msg");
                        String date = j.getString("createdOn");
                        long millisecond = Long.parseLong(date);
                        String dateString = DateFormat.format("HH:mm", new Date(millisecond)).toString();
                        String msgfrom = j.getString("msgFrom");
                        ChatMessage chatMessage = new ChatMessage();
                        // Entries whose msgFrom equals the registered username become sent
                        // messages without a name; all others become received messages labelled
                        // with the sender.
                        if (msgfrom.equals(username)) {
                            chatMessage.setMessage(msg);
                            chatMessage.setdate(dateString);
                            chatMessage.setType(MsgType.TEXT_SENT);
                        } else {
                            chatMessage.setMessage(msg);
                            chatMessage.setdate(dateString);
                            chatMessage.setname(msgfrom);
                            chatMessage.setType(MsgType.TEXT_RECEIVED);
                        }
                        // Inserting at index 0 reverses the server order: a result of [a, b, c]
                        // becomes [c, b, a].
                        history.add(0, chatMessage);
                    }
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            // Clearing and refilling on the UI thread means history replaces
                            // whatever the list held, including messages sent or received before
                            // it arrived.
                            mMessages.clear();
                            mMessages.addAll(history);
                            mAdapter.notifyDataSetChanged();
                            if (mAdapter.getItemCount() > 0)
                                mMessagesView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                        }
                    };
                    mMessagesView.post(r);
                } catch (JSONException e) {
                    AppController.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        });
    }

    private void requestForPermission()
    {
        // Request code 102 is the one onRequestPermissionsResult checks before loading the page.
        ActivityCompat.requestPermissions(ViewActivity.this, new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},102);

    }

    private boolean checkIfAlreadyHavePermission() {

        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both are
        // granted; one denial gives -1 and two give -2.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) + ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    private void webview()
    {
        progress.setTitle("Live video");
        progress.setMessage("Loading...please wait");
        progress.setCancelable(true);
        progress.show();
        // Shows the progress dialog until onPageFinished dismisses it two seconds after the page
        // loads.
        WebView htmlWebView = (WebView) findViewById(R.id.webView);
        try {
            AppController.getInstance().trackEvent("webview", "loading", "ViewActivity");
            htmlWebView.setScrollbarFadingEnabled(false);
            htmlWebView.setWebViewClient(new CustomWebViewClient());
            WebSettings webSetting = htmlWebView.getSettings();
            webSetting.setJavaScriptEnabled(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Pages loaded from file URLs may not read other files or other origins, while
                // plain file access stays on below.
                webSetting.setAllowFileAccessFromFileURLs(false);
                webSetting.setAllowUniversalAccessFromFileURLs(false);
            }
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
            webSetting.setDomStorageEnabled(true);
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
            webSetting.setAllowFileAccess(true);
            htmlWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            htmlWebView.requestFocus();
            // Exposes a WebAppInterface to page scripts as window.HTMLOUT; onPageFinished calls
            // its showAlert method.
            htmlWebView.addJavascriptInterface(new WebAppInterface(this), "HTMLOUT");
            htmlWebView.loadUrl(STREAM_URL);
            htmlWebView.setWebViewClient(new CustomWebViewClient());



        }

        catch (Exception e){
            AppController.getInstance().trackException(e);
            e.printStackTrace();
        }

        // Grants the page's media requests, such as camera and microphone, only when they come
        // from the stream origin; requests from any other origin are denied.
        htmlWebView.setWebChromeClient(new WebChromeClient() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                if (isStreamOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });



        btn_share=(ImageButton)findViewById(R.id.shareButton);
        // Hidden until onPageFinished shows it, so the link id is only shared after the page has
        // loaded.
        btn_share.setVisibility(View.INVISIBLE);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareIt();

            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 10 loads the page when its first result is granted and returns before the check
            // for 102.
            case REQUEST_INTERNET:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    webview();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                }
                return;
        }
        // Code 102 comes from requestForPermission; the page loads when the first result, for
        // RECORD_AUDIO, is granted.
        if (requestCode == 102) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                webview();
            }
        }
    }


    /**
     * Shares the stored link id as plain text through the system chooser.
     */
    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "AndroidSolved");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, link_id);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

   @Override						//setContent of menu
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

   @Override						//click of listener
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen to analytics each time the activity comes to the foreground.
        AppController.getInstance().trackScreenView(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before any name was registered, when no socket was ever
        // opened.
        if (socket != null) {
            socket.disconnect();
        }
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (isStreamOrigin(uri)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "exception", e);
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            // two seconds later, without holding the UI thread
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread two seconds after the page finishes loading: it hides
                    // the dialog, shows the share button and passes the innerHTML of the element
                    // with id link to HTMLOUT.showAlert.
                    progress.dismiss();
                    btn_share.setVisibility(View.VISIBLE);
                    //Get the htmlconent
                    view.loadUrl("javascript:window.HTMLOUT.showAlert(document.getElementById('link').innerHTML);");
                }
            }, 2000);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return true;
        }

        @Override
        public void onReceivedSslError(
                final WebView view, final SslErrorHandler handler, final SslError error) {

            SslCertificate sslCertificateServer = error.getCertificate();
            // The pinned certificate is read from the raw fullchain resource on every SSL error.
            Certificate pinnedCert = getCertificateForRawResource(R.raw.fullchain, ViewActivity.this);
            Certificate serverCert = convertSSLCertificateToCertificate(sslCertificateServer);

            //compare the certificate
            if (pinnedCert != null && pinnedCert.equals(serverCert)) {
                handler.proceed(); // server presented the pinned certificate

            } else {
                // Handle SSL errors as usual
                super.onReceivedSslError(view, handler, error);

            }
        }
    }
}

/*
 * Lets a signed-in user open a shared live link, schedule events on a backend, see their scheduled
 * events and log out. onCreate reads the user's email from the launching intent, loads that user's
 * events from /schedule and queues a request to /delete. Scheduling runs in a fixed order.
 * showDateTime opens a picker whose listener splits the chosen time into fields, scheduleEvent
 * checks that a time was picked, retrieve_url asks /link for a link id, and postdata sends the
 * fields and that id to /add and reloads the list on success. Those fields and link_id are the
 * state the steps share.
 */
package com.welnelia.livestreamong.Activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.galnerel.livestream.dateandtime.SlideDateTimeListener;
import com.galnerel.livestream.dateandtime.SlideDateTimePicker;
import com.welnelia.livestreamong.Adapters.Adapter;

import com.welnelia.livestreamong.ModelClass.Event;
import com.welnelia.livestreamong.ModelClass.RegExps;
import com.welnelia.livestreamong.R;
import com.welnelia.livestreamong.SharedPreferences.Shared;
import com.welnelia.livestreamong.Volleylib.AppController;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class SampleActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "SampleActivity";
    /** The link field that joinAnEvent reads. */
    public EditText sessid;

    private static final int TYPE_NULL = 12;
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Filled by the picker listener and by the /link response, then read by postdata's getParams.
     * month keeps the short month name from the button text, while monthInt keeps the two-digit
     * month number, which is the one sent.
     */
    String day,month,year,hour,minute,meridiem,nametime,monthInt,schedule_email,link_id;
    /**
     * Static, so every instance of this activity sees the latest values. ctime is set in onCreate,
     * and maindate is rebuilt for each event read from /schedule.
     */
    public static String ctime,maindate;
    private Button dateTimeButton;
    Shared sp = new Shared();
    Shared ss = new Shared();
    RecyclerView recyclerView;
    Adapter adapter;
    /**
     * date and tym hold the most recently parsed event time. Each event in getScheduledEvents gets
     * its timestamp from tym after parsing.
     */
    Date date;
    long tym;
    String fbid;
    /**
     * Backs the adapter. getScheduledEvents clears and refills it, so the adapter is notified
     * after each change.
     */
    ArrayList<Event> scheduledEvents = new ArrayList<>();
    /**
     * Formats the picked date for the button. onDateTimeSet then splits that text on spaces into
     * date, time and meridiem, so exactly three parts are expected.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("dd/MMM/yyyy hh:mm aa");
    /**
     * Parses the text built from the server's numeric fields, where the month is a number rather
     * than a name.
     */
    private SimpleDateFormat mFormatter1 = new SimpleDateFormat("dd/MM/yyyy hh:mm aaa");

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sample);
        // Set up the list of scheduled events
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        // A vertical list: each scheduled event is one row drawn by Adapter from scheduledEvents.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Adapter(this, scheduledEvents);
        recyclerView.setAdapter(adapter);
        // A long press on the list opens the menu built in onCreateContextMenu.
        registerForContextMenu(recyclerView);


        // Formatted in the device's default date-time style and locale.
        ctime = DateFormat.getDateTimeInstance().format(new Date());

        ss.currenttym(this, ctime);
        ss.getValue2(SampleActivity.this, "name2");

        // The launching intent must carry extras. Schedule_Email becomes the user name in every
        // backend request, and in the names built for new events.
        Intent schedule_email_data = getIntent();
        Bundle bundle = schedule_email_data.getExtras();
        schedule_email = bundle.getString("Schedule_Email");

        dateTimeButton = (Button)findViewById(R.id.dateTimeButton);

        // Both requests are queued here but finish independently; neither callback waits for the
        // other.
        getScheduledEvents();
        deletePreviousScheduledEvents();

        // joinAnEvent reads this field, so it can only run after onCreate has set it.
        sessid = (EditText) findViewById(R.id.id);
    }



    /**
     * Button handler for opening a shared live stream. It validates the typed link with
     * RegExps.isValidLink and either shows a short hint or starts Watching with the link under the
     * "post" extra.
     */
    public void joinAnEvent(View v) {

        sessid.setCursorVisible(false);

        String link = sessid.getText().toString();

        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard before the toast appears, so the keyboard does not cover the
        // message.
        mgr.hideSoftInputFromWindow(sessid.getWindowToken(), 0);

        if (!RegExps.isValidLink(link)) {
            final Toast toast = Toast.makeText(getApplicationContext(), "To view a live please enter or paste valid url shared by your friends/loved ones", Toast.LENGTH_SHORT);
            toast.show();

            // Cancels the toast after 2000 ms, which is shorter than LENGTH_SHORT would keep it on
            // screen.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 2000);
        } else {
            Intent intent = new Intent(SampleActivity.this, Watching.class);
            // The field is cleared before Watching starts, so returning to this screen shows an
            // empty box. The link is already copied into the local variable.
            sessid.setText(null);
            intent.putExtra("post", link);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        AppController.getInstance().trackScreenView("SampleActivity");
    }

    /**
     * Receives the result of the picker opened by showDateTime and stores its parts in the shared
     * fields. Nothing is sent until scheduleEvent runs.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date)
        {
            // The button text doubles as the "a time was picked" flag that scheduleEvent checks.
            String currentDate = mFormatter.format(date);
            Log.d(TAG, "onDateTimeSet: "+currentDate);
            dateTimeButton.setText(currentDate);
            try{

                SimpleDateFormat monthdate = new SimpleDateFormat("MM");
                // e.g. "05/Jan/2018 07:30 PM" -> date, time, meridiem
                String[] list = currentDate.split(" ");
                String datePart = list[0];
                String timePart = list[1];
                String[] dateParts = datePart.split("/");
                String[] timeParts = timePart.split(":");
                // All parts stay as text with any leading zeros, e.g. hour "07" and minute "05",
                // and are sent that way by getParams.
                hour = timeParts[0];
                minute = timeParts[1];
                meridiem = list[2].toLowerCase();
                day = dateParts[0];
                month = dateParts[1];
                year = dateParts[2];
                // Taken straight from the Date rather than from the split text, so the month is
                // numeric whatever name mFormatter produced.
                monthInt = monthdate.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onDateTimeCancel()
        {
            final Toast toast = Toast.makeText(getApplicationContext(), "Canceled", Toast.LENGTH_SHORT);
            toast.show();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 1000);
        }
    };

    /**
     * Button handler. The picker opens at the current time and reports back through listener.
     */
    public void showDateTime(View v) {
        // Initialize
        SlideDateTimePicker dialog = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(listener)
                .setInitialDate(new Date())
                .build();

        // Show
        dialog.show();
    }

    /**
     * Button handler. The only check is that the button text is not blank; that text is set by
     * onDateTimeSet and cleared after a successful /link response.
     */
    public void scheduleEvent(View v) {
        if (dateTimeButton.getText().toString().trim().equals("")) {
            final Toast toast = Toast.makeText(getApplicationContext(), "Please select date and time", Toast.LENGTH_SHORT);
            toast.show();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 2000);
        } else {
            retrieve_url();
        }

    }
    /**
     * First network step of scheduling: it shows a cancelable progress dialog and fetches a link
     * id. Only a successful response goes on to postdata.
     */
    public void retrieve_url() {
        final ProgressDialog progress = new ProgressDialog(SampleActivity.this);
        progress.setTitle("Event Schedule");
        progress.setMessage("Please wait.. Event is scheduling");
        progress.setCancelable(true);
        progress.show();

        // The name is the email followed by the current date-time text. It reaches the server with
        // /add only: /link is a GET, and Volley sends no body with a GET.
        final String uniqueName = schedule_email + DateFormat.getDateTimeInstance().format(new Date());

        JSONObject postparams = new JSONObject();
        try {
            AppController.getInstance().trackEvent("Link","Getting",TAG);
            postparams.put("name",uniqueName);

        } catch (JSONException e) {
            AppController.getInstance().trackException(e);
            e.printStackTrace();
        }

        // A GET request: the JSON body from postparams is not sent. On failure the dialog closes
        // and a toast tells the user.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "https://backend.example:4443/link",postparams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progress.dismiss();
                try{
                    // link_id is stored in a field because postdata's getParams reads it later,
                    // not as an argument.
                    link_id = response.getString("linkid");
                    Log.d(TAG, "onResponse: "+link_id);
                    postdata(uniqueName);
                    // Clearing the button makes scheduleEvent refuse a second submit until a new
                    // time is picked.
                    dateTimeButton.setText("");
                }
                catch (JSONException e){
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Event could not be scheduled", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse: "+error.getMessage());
                progress.dismiss();
                Toast.makeText(getApplicationContext(), "Event could not be scheduled", Toast.LENGTH_SHORT).show();
            }
        });
        // Socket timeout in milliseconds. With Volley's default one retry and backoff multiplier
        // of 1, the first try waits 10 s and the retry 20 s.
        int sockettime = 10000;

        RetryPolicy policy = new DefaultRetryPolicy(sockettime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        objectRequest.setRetryPolicy(policy);

        AppController.getInstance().addToRequestQueue(objectRequest);

    }

    /**
     * Second step of scheduling: it posts the event as form fields to /add. On success it reloads
     * the list from /schedule so the new event shows up. No progress dialog covers this request.
     */
    public void postdata(final String name) {
        StringRequest objectRequest = new StringRequest(Request.Method.POST, "https://backend.example:4443/add", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: "+response);
                getScheduledEvents();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse: " + error.getMessage());
                Toast.makeText(getApplicationContext(), "Event could not be scheduled", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams()  {

                Map<String, String> postDataParams = new HashMap<>();
                postDataParams.put("name", name);
                postDataParams.put("link", link_id);
                postDataParams.put("uname", schedule_email);
                postDataParams.put("hour", hour);
                postDataParams.put("min", minute);
                postDataParams.put("meridiem", meridiem);
                postDataParams.put("year", year);
                postDataParams.put("month", monthInt);
                postDataParams.put("date", day);
                Log.d(TAG, "getParams: " + postDataParams);
                return postDataParams;
            }
        };
        AppController.getInstance().addToRequestQueue(objectRequest);

    }
    
    /**
     * Asks for confirmation, then signs out the way the stored login status says. The dialog
     * cannot be dismissed with back or an outside tap, so the user has to choose.
     */
    public void logout(View v) {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to logout?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String loginStatus = sp.getKey(SampleActivity.this, "loginStatus_live");
                        // "fb" marks a Facebook login. That path also removes the stored "user"
                        // entry, and any other status goes through MainActivity.signOut.
                        if (loginStatus != null && loginStatus.equals("fb")) {
                            LoginManager.getInstance().logOut();
                            sp.remove(SampleActivity.this, "loginStatus_live");
                            sp.remove(SampleActivity.this, "user");
                            finish();
                        } else {
                            MainActivity.signOut();
                            sp.remove(SampleActivity.this, "loginStatus_live");
                            finish();
                        }
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Select The Action");
        // Both items share the pressed view's id as their item id, so onContextItemSelected tells
        // them apart by title.
        menu.add(0, v.getId(), 0, "start");//groupId, itemId, order, title
        menu.add(0, v.getId(), 0, "Share");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Returning false for an unknown title lets the framework pass the selection on.
        boolean retvalue = true;

        if(item.getTitle()=="start") {
            Toast.makeText(getApplicationContext(), "calling code",   Toast.LENGTH_LONG).show();

        }
        else if("Share".equals(item.getTitle())) {

            Toast.makeText(getApplicationContext(),"sending sms code", Toast.LENGTH_LONG).show();
        }
        else {
            retvalue = false;
        }
          
        return  retvalue;
    }

    /**
     * The GoogleApiClient callbacks in this class take no action; they are here to satisfy the
     * interfaces.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Queues a GET to /delete with a 10 s timeout and Volley's default retries. A success runs no
     * code, and an error is only logged.
     */
    private void deletePreviousScheduledEvents() {

        JSONObject postjob = new JSONObject();
        try {
            AppController.getInstance().trackEvent("Scheduled Details","deleting",TAG);
            // Built the same way as the event name in retrieve_url: the email followed by the
            // current date-time text.
            postjob.put("name",schedule_email+ DateFormat.getDateTimeInstance().format(new Date()));

        } catch (JSONException e) {
            AppController.getInstance().trackException(e);
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,"https://backend.example:4443/delete",postjob, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("response", "onResponse: " + error);
            }
        });
        int sockettime = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(sockettime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjectRequest.setRetryPolicy(policy);

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Loads the user's events by posting {"uname": email} to /schedule. Each entry in "result"
     * becomes an Event that goes into scheduledEvents, which is kept sorted by Event's own
     * ordering.
     */
    private void getScheduledEvents(){

        JSONObject getjob = new JSONObject();

        try {

            getjob.put("uname",schedule_email);


            // Built inside the try because the put above can throw. If it does, the request is
            // never queued.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,"https://backend.example:4443/schedule",getjob, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // Clearing first means the list always reflects only the latest response, even
                    // when it holds no entries.
                    scheduledEvents.clear();
                    adapter.notifyDataSetChanged();
                    try{

                        AppController.getInstance().trackEvent("Scheduled Details","Getting",TAG);
                        JSONArray jarray=response.getJSONArray("result");
                        Log.d(TAG, "jsonarray: " + jarray);
                        for(int i=0; i<jarray.length();i++){

                            Event event = new Event();

                            JSONObject jobject = jarray.getJSONObject(i);
                            String Scheduled_meridiam = jobject.getString("meridiem");
                            int Scheduled_hour = jobject.getInt("hour");
                            int Scheduled_min = jobject.getInt("min");
                            int Scheduled_date = jobject.getInt("date");
                            int Scheduled_month = jobject.getInt("month");
                            int Scheduled_year = jobject.getInt("year");

                            event.setLinks(jobject.getString("link"));
                            event.setName(jobject.getString("name"));
                            event.setMeridiam(jobject.getString("meridiem"));
                            event.setHour(jobject.getInt("hour"));
                            event.setMin(jobject.getInt("min"));
                            event.setMonth(jobject.getInt("month"));
                            event.setYear(jobject.getInt("year"));

                            // Rebuilt from numeric fields without zero padding: hour 7, min 5 and
                            // meridiem "pm" give a time of "7:5 pm". mFormatter1 still parses
                            // that, because numeric fields accept fewer digits when parsing.
                            maindate = (Scheduled_date+"/"+Scheduled_month+"/"+Scheduled_year+" "+Scheduled_hour+":"+Scheduled_min+" "+Scheduled_meridiam);
                            ss.comparedtym(SampleActivity.this,maindate);
                            try{
                                date = mFormatter1.parse(maindate);
                                tym = date.getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }


                            try {
                                event.setDate(mFormatter1.parse(maindate));
                            } catch (ParseException e) {
                                AppController.getInstance().trackException(e);
                                e.printStackTrace();
                            }
                            event.setmaindate(tym);

                            // The entry is inserted at the front and the whole list is then
                            // re-sorted, so the final order depends only on Event's comparison.
                            scheduledEvents.add(0, event);

                            Collections.sort(scheduledEvents);
                            // The adapter is notified after the clear and once per event inside
                            // the loop, so an empty result or a malformed first entry also empties
                            // the shown list.
                            adapter.notifyDataSetChanged();
                        }

                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(getApplicationContext(), "Could not load scheduled events", Toast.LENGTH_SHORT).show();
                }
            });
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            AppController.getInstance().trackException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button closes this activity instead of navigating elsewhere.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu's own items fall through to the default branch of
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }
}

/*
 * Sign-in screen. Both buttons read the trimmed email field, and checkEmail rejects it with a
 * toast unless RegExps.isValidEmail accepts it. A valid email goes to signIn, which stores the
 * provider word ("google" or "fb") and the email through Shared and starts SampleActivity with the
 * email as the "Schedule_Email" extra. The Google path first connects the client built in
 * onCreate, and the Facebook path also saves the email as the user. signOut disconnects that
 * client when it exists and is connected.
 */
package com.welnelia.livestreamong.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.welnelia.livestreamong.ModelClass.RegExps;
import com.welnelia.livestreamong.R;
import com.welnelia.livestreamong.SharedPreferences.Shared;

/**
 * Launcher: signs in with an email through the Google or the Facebook button, then opens
 * SampleActivity for that email.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static, so SampleActivity's logout can sign the Google client out through signOut().
     */
    static GoogleApiClient mGoogleApiClient;
    EditText emailET;
    Shared sp = new Shared();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        emailET = (EditText) findViewById(R.id.email);
        // Rebuilt on every onCreate, which replaces the static reference, so signOut acts on the
        // client of the most recently created MainActivity.
        mGoogleApiClient = new GoogleApiClient.Builder(this).build();
    }

    public void googleSignIn(View v) {
        String email = emailET.getText().toString().trim();
        if (checkEmail(email)) {
            // connect() is asynchronous, so signIn goes ahead without waiting for the connection.
            mGoogleApiClient.connect();
            signIn("google", email);
        }
    }

    public void facebookSignIn(View v) {
        String email = emailET.getText().toString().trim();
        if (checkEmail(email)) {
            sp.saveUser(email, this);
            signIn("fb", email);
        }
    }

    private boolean checkEmail(String email) {
        if (!RegExps.isValidEmail(email)) {
            Toast.makeText(this, "Please enter a valid email", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void signIn(String loginStatus, String email) {
        // The provider word is what the tests read back under "loginStatus_live".
        sp.saveKey(this, loginStatus);
        sp.saveScheduleEmail(this, email);
        Intent intent = new Intent(this, SampleActivity.class);
        intent.putExtra("Schedule_Email", email);
        startActivity(intent);
    }

    public static void signOut() {
        // The null check covers a signOut call made before any MainActivity has run onCreate.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }
}

package com.lanmedex.btsfollowapp.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanmedex.btsfollowapp.Adapter.AppController;
import com.lanmedex.btsfollowapp.Adapter.DataCacheManager;
import com.lanmedex.btsfollowapp.Adapter.NetworkChecker;
import com.lanmedex.btsfollowapp.Adapter.ServerUrls;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.R;
import com.lanmedex.btsfollowapp.UI.ProgressDialogLayout.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type MainActivity.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The Username.
     */
    EditText usernameField;
    /**
     * The Password.
     */
    EditText passwordField;
    /**
     * The Sign in.
     */
    Button signInButton;
    /**
     * The Logo.
     */
    ImageView logoView;
    /**
     * The Session store.
     */
    UserPrefs sessionStore;
    /**
     * The Network checker.
     */
    NetworkChecker networkChecker;
    /**
     * The Context.
     */
    Context context;
    /**
     * The Activity.
     */
    Activity activity;
    /**
     * The Progress dialog.
     */
    LoadingDialog progressDialog;
    /**
     * The Database setup.
     */
    DataCacheManager databaseSetup;
    /**
     * The R activity view.
     */
    View rootView;
    /**
     * The Error snackbar.
     */
    Snackbar snackbar;

    /**
     Login.
     @param username the username
     @param password the password
     */
    private void login(final String username, final String password) {
//      Display login progress dialog
        progressDialog = new LoadingDialog(this, getString(R.string.logging_in));
        showProgress();
        // Logs the login URL at error level under tag "e".
        Log.e("e",ServerUrls.loginUrl);
//        Create RequestString
        StringRequest loginRequest = new StringRequest(Request.Method.POST, ServerUrls.loginUrl,
//            Create response action code
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
//                        hide progress
                        hideProgress();
                        // Expected response is {"status": bool, "data": "<JSON array text>"}, with
                        // FullName, GUID and Gender in element 0. A missing key or an empty array
                        // throws JSONException, which shows the same snackbar as wrong
                        // credentials.
                        try {
//                            initialize json object with response
                            JSONObject result = new JSONObject(response);
//      check for the response status, false when the username or password is wrong
                            if (result.getBoolean("status")) {
//                                Extract data from result
                                final String status = result.getString("data");
//                                Initialize json array with loaded data
                                JSONArray arrayResult = new JSONArray(status);
//                                Initialize intent to start the next activity
                                Intent intent = new Intent(MainActivity.this, StartActivity.class);
//                                Put the user data into the session
                                sessionStore.saveUserSession(arrayResult.getJSONObject(0).getString("FullName"), arrayResult.getJSONObject(0).getString("GUID"), arrayResult.getJSONObject(0).getString("Gender"));
                                // Every successful login resets the stored reg id to "0".
                                sessionStore.setRegId("0");
                                startActivity(intent);
                                // Finishing means Back from StartActivity does not return to the
                                // login form.
                                finish();
                            } else {
//                                Create error snackbar
                                snackbar = Snackbar.make(rootView, R.string.err_name_pass, Snackbar.LENGTH_SHORT);
//                                Display Error snackbar
                                snackbar.show();
                            }

                        } catch (JSONException e) {
//                            Create error snackbar
                            snackbar = Snackbar.make(rootView, R.string.err_name_pass, Snackbar.LENGTH_SHORT);
//                            Display Error snackbar
                            snackbar.show();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the first group of error types shows the no-network message. The other two
                // branches show the same generic error.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError) || (error instanceof NetworkError)) {
//                            Create error snackbar
                    snackbar = Snackbar.make(rootView, R.string.no_net, Snackbar.LENGTH_SHORT);
                } else if ((error instanceof ParseError) || (error instanceof ServerError) || (error instanceof AuthFailureError)) {
                    snackbar = Snackbar.make(rootView, R.string.error, Snackbar.LENGTH_SHORT);

                } else {
                    snackbar = Snackbar.make(rootView, R.string.error, Snackbar.LENGTH_SHORT);
                }
                snackbar.show();

                // The progress dialog is hidden on every error path, after the snackbar.
                hideProgress();
            }
        }) {
            // The username and password are sent as request parameters built here.
            @Override
            protected Map<String, String> getParams() {
//                Initialize parameters to send them by url request
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("password", password);
                return params;
            }
        };

//        Execute Request
        AppController.getInstance().addToRequestQueue(loginRequest, "login");
    }

    /**
     * Show progress.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Hide progress.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves the whole task to the background instead of finishing the login screen.
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        sessionStore = new UserPrefs(context);
        /*
        Check for data in the session if there is data means the user logged in right now and we will
        start the second activity otherwise the activity won't change and the user stay on the current one
         */
        if (sessionStore.isLoggedIn()) {
            // A logged-in user is sent on to StartActivity and this activity finishes; it still
            // sets up below, so the tables are made.
            Intent intent = new Intent(MainActivity.this, StartActivity.class);
            startActivity(intent);
            finish();
        }
        setContentView(R.layout.activity_main);
//        Initialize variables
        usernameField = (EditText) findViewById(R.id.username);
        passwordField = (EditText) findViewById(R.id.password);
        activity = this;
        rootView = findViewById(R.id.MainActivity);
        signInButton = (Button) findViewById(R.id.sign_in_button);
        logoView = (ImageView) findViewById(R.id.logo);
//        Add click listener to logo
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
/*
            if the user click the logo the website will be opened
             via install web browser
*/
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse(ServerUrls.websiteUrl));
                // startActivity throws ActivityNotFoundException if no installed app can handle
                // the URL.
                startActivity(viewIntent);
            }
        });
        networkChecker = new NetworkChecker(context);
        //initialize progress dialog
        progressDialog = new LoadingDialog(this, getString(R.string.please_wait));
//        Set progressbar to not cancelable
        progressDialog.setCancelable(false);
//        Hide the keyboard after the activity loaded
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
//        Set the sign in button click listener
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                Check if the username or password field is empty
                if (usernameField.getText().toString().isEmpty() ||
                        passwordField.getText().toString().isEmpty()) {
//                    Create error snackbar
                    snackbar = Snackbar.make(rootView, R.string.fill_data, Snackbar.LENGTH_SHORT);
//                    Display error snackbar
                    snackbar.show();
                } else {
//                    Check if there is internet connection
                    if (networkChecker.isConnected()) {
//                        Login
                        login(usernameField.getText().toString(), passwordField.getText().toString());
                    }
//                    device dosent't connect to the internet display create alert
                    else {
                        // When offline, no request is made; only the alert is shown.
                        networkChecker.showNetworkAlert(activity,
                                getString(R.string.desc_open_net));
                    }
                }
            }
        });

        // The database and tables are set up on every creation, including when a logged-in user is
        // redirected.
        databaseSetup = new DataCacheManager(context);
        databaseSetup.createDirectories();
        databaseSetup.createTables();


    }
}

/*
 * Main screen after login: a navigation drawer whose items swap fragments into container_body,
 * with unread counts from UserPrefs shown beside the item titles. onCreate first sends a user with
 * no session to MainActivity. Otherwise it sets up the toolbar, starts push registration on a
 * background thread, shows the first page, builds the drawer header and item listener, and finally
 * refreshes the counts. Opening a page, through the drawer or through showFragment, resets that
 * page's stored counters to "0". currentPosition records the page so that onSaveInstanceState and
 * a recreated onCreate can show it again. The options menu opens other screens, a language dialog,
 * and a server request that clears local chat rows and ends the session.
 */
package com.lanmedex.btsfollowapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lanmedex.btsfollowapp.Adapter.AppController;
import com.lanmedex.btsfollowapp.Adapter.LocaleHelper;
import com.lanmedex.btsfollowapp.Adapter.NetworkChecker;
import com.lanmedex.btsfollowapp.Adapter.DataCacheManager;
import com.lanmedex.btsfollowapp.Adapter.ServerUrls;
import com.lanmedex.btsfollowapp.Adapter.sql.ChatQueries;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.GCM.GcmNotificationIntentService;
import com.lanmedex.btsfollowapp.R;
import com.lanmedex.btsfollowapp.UI.CustomTypefaceSpan;
import com.lanmedex.btsfollowapp.UI.ProgressDialogLayout.LoadingDialog;
import com.lanmedex.btsfollowapp.fragments.AdviceFragment;
import com.lanmedex.btsfollowapp.fragments.AttendeeFragment;
import com.lanmedex.btsfollowapp.fragments.ChatFragment;
import com.lanmedex.btsfollowapp.fragments.MassageFragment;
import com.lanmedex.btsfollowapp.fragments.NewsFragment;
import com.lanmedex.btsfollowapp.fragments.NoteFragment;
import com.lanmedex.btsfollowapp.fragments.TestFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StartActivity extends AppCompatActivity {

    /**
     * When this is not -1, onCreate opens this page through showFragment instead of the home page.
     * Because the field is static, its value is shared by every instance, and this class does not
     * reset it after use.
     */
    public static int pendingFragmentIndex = -1;
    private Context appContext;
    private Toolbar toolbar;
    private Typeface typeface;
    private LoadingDialog progressDialog;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private TextView usernameText;
    private TextView schoolNameText;
    private UserPrefs preferences;
    private FrameLayout contentFrame;
    Snackbar snackbar;
    private SQLiteDatabase database;
    private DataCacheManager dataHelper;
    private String signupSql;
    /**
     * Holds a page number in showFragment's numbering (0 home, 1 family, 2 attendee, 4 quiz, 6
     * note, 7 massage). The drawer listener sets it, and onSaveInstanceState saves it.
     */
    private int currentPosition;
    final int startPosition = 1;
    private NetworkChecker networkChecker;
    /**
     * Assigned on the registration thread. The request's getParams reads this field when the body
     * is built, not the local copy.
     */
    private String registrationId = "";
    private GoogleCloudMessaging gcmInstance;


    private String positionKey = "";

    /**
     * Wraps the title in a SpannableString whose span covers index 0 to its length and draws it in
     * the asset font. The inclusive flags stretch the span over text inserted at either end.
     */
    private void applyTypeface(MenuItem item) {
        SpannableString s = new SpannableString(item.getTitle());
        s.setSpan(new CustomTypefaceSpan("", typeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(s);
    }
    /**
     * Maps a page number to a fragment and a title, clears that page's counters in UserPrefs, and
     * replaces container_body without adding to the back stack. Pages 2 and 3 both open
     * AttendeeFragment, and pages 4 and 5 both open TestFragment. They differ only in the
     * pendingTab value passed through a static field, which is set before the commit. Any other
     * number, including -1, falls to the home page.
     */
    private void showFragment(int page) {
        android.support.v4.app.Fragment fragment;
        String title = getString(R.string.app_name);
        // Every page change also zeroes the shared unread counter kept by the notification
        // service, whichever page is opened.
        GcmNotificationIntentService.unreadCount = 0;
        switch (page) {
            case 0:
                fragment = new NewsFragment();
                preferences.setNews("0");
                title =  getString(R.string.nav_item_home);
                break;
            case 1:
                fragment = new AdviceFragment();
                preferences.setAdvice("0");
                title = getString(R.string.nav_item_family);
                break;
            case 2:
                fragment = new AttendeeFragment();
                preferences.setLate("0");
                preferences.setAbsence("0");
                AttendeeFragment.pendingTab = 2;
                title = getString(R.string.nav_item_attendee);
                break;
            case 3:
                fragment = new AttendeeFragment();
                preferences.setLate("0");
                preferences.setAbsence("0");
                AttendeeFragment.pendingTab = 3;
                title = getString(R.string.nav_item_attendee);
                break;
            case 4:
                fragment = new TestFragment();
                preferences.setExam("0");
                preferences.setTest("0");
                TestFragment.pendingTab = 4;
                title = getString(R.string.nav_item_quiz);
                break;
            case 5:
                fragment = new TestFragment();
                preferences.setExam("0");
                preferences.setTest("0");
                TestFragment.pendingTab = 5;
                title = getString(R.string.nav_item_quiz);
                break;
            case 6:
                fragment = new NoteFragment();
                preferences.setNote("0");
                title = getString(R.string.nav_item_note);
                break;
            case 7:
                fragment = new MassageFragment();
                preferences.setMassage("0");
                title = getString(R.string.nav_item_massage);
                break;
            default:
                fragment = new NewsFragment();
                preferences.setNews("0");
                title = getString(R.string.nav_item_home);
                break;

        }

        //When initializing, show only a fragment page
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body, fragment);
        transaction.commit();

        // Relies on the action bar that setupToolbar installs early in onCreate.
        getSupportActionBar().setTitle(title);

    }
    /**
     * Installs the toolbar as the action bar. On API 21 and later, where those window methods
     * exist, it also tints the status bar and navigation bar.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.navigation_bar_color));
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            }
            getSupportActionBar().setElevation(10.0F);
        }
    }
    /**
     * Puts the drawer icon on the toolbar; a tap opens the drawer from the start edge.
     * drawerLayout is read only at tap time, so it just needs to be assigned before then.
     */
    private void setupDrawerToggle() {
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationIcon(R.mipmap.ic_drawer);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.openDrawer(Gravity.START);
                }
            });
        }

    }
    /**
     * Shows the home page without clearing counters, changing the title or resetting the unread
     * counter, unlike showFragment(0).
     */
    private void showHomeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body, new NewsFragment());
        transaction.commit();
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }
    /**
     * Registers for push messages only when Play services report SUCCESS.
     * GoogleCloudMessaging.register blocks on the network, so it runs on a new thread. Exceptions,
     * both on that thread and around the availability check, are swallowed, so a failed
     * registration stays silent until a later launch tries again.
     */
    private void registerGcm() {

        try {

            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            if (gcmInstance == null)
                                gcmInstance = GoogleCloudMessaging.getInstance(appContext);
                            // lastRegId is a local copy, so the response listener saves the id
                            // received in this run.
                            registrationId = gcmInstance.register("YOUR_GCM_SENDER_ID");
                            String lastRegId = registrationId;
                            Log.e("REG", "GCM registration id received");
                            // The server is contacted only when the new id differs from the stored
                            // one. The id is saved once the server has answered, so a failed
                            // request is sent again at a later launch.
                            if (!preferences.getRegId().equals(lastRegId)) {
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerUrls.setRegIdUrl,
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                // Runs after any successful reply; the body is not
                                                // inspected before the id is stored.
                                                preferences.setRegId(lastRegId);
                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {

                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("RegID", registrationId);
                                        params.put("GUID", preferences.getGuid());
                                        return params;
                                    }

                                };
                                // The request is queued under the tag RegID.
                                AppController.getInstance().addToRequestQueue(stringRequest, "RegID");
                            }

                        } catch (Exception ignored) {
                        }

                    }
                }.start();
            } else if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) != ConnectionResult.SERVICE_DISABLED) {
                // For any other result except SERVICE_DISABLED, Play services shows its own dialog
                // to resolve the problem, using request code 1.
                GooglePlayServicesUtil.getErrorDialog(GooglePlayServicesUtil.isGooglePlayServicesAvailable(this), this, 1).show();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Offers the same language picker as SettingsActivity, shown in a dialog. The dialog is shown
     * before the listeners are attached, which works because both steps run on the main thread
     * before any tap can be handled. setChecked does not fire the click listeners, so opening the
     * dialog never changes the locale.
     */
    private void showLanguageDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_language, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.create().show();
        RadioButton arRadio = (RadioButton) view.findViewById(R.id.ar);
        RadioButton enRadio = (RadioButton) view.findViewById(R.id.en);
        arRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LocaleHelper.setLocale(appContext, "ar", preferences);

            }
        });
        enRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LocaleHelper.setLocale(appContext, "en", preferences);

            }
        });
        if (preferences.getLang().equals("ar")) {
            arRadio.setChecked(true);
        }
        if (preferences.getLang().equals("en")) {
            enRadio.setChecked(true);
        }

    }

    /**
     * The isShowing guards make repeated calls harmless: a second show, or a dismiss of a hidden
     * dialog, does nothing.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reopens the same database file if the handle was closed. It reads database without a null
     * check, so it relies on onCreate having opened the database first.
     */
    private void openDatabase() {
        if (!database.isOpen()) {
            database = openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);
        }
    }

    /**
     * Counts are stored as strings and parsed here, so a stored value that is not a whole number
     * throws NumberFormatException. An item gets a suffix only while its title still equals the
     * plain label, so an item already showing a count keeps that old count. Attendance and quiz
     * show sums: late 2 plus absence 1 gives "( 3 )". Every item then gets the asset font, which
     * is why this needs navigationView to exist.
     */
    public void refreshMenuCounts() {

        int newsCount = Integer.parseInt(preferences.getNews());
        int adviceCount = Integer.parseInt(preferences.getAdvice());
        int attendCountLate = Integer.parseInt(preferences.getLate());
        int attendCountAbsence = Integer.parseInt(preferences.getAbsence());
        int examCount = Integer.parseInt(preferences.getExam());
        int examCountTest = Integer.parseInt(preferences.getTest());
        int vacationCount = Integer.parseInt(preferences.getNote());
        int massageCount = Integer.parseInt(preferences.getMassage());
        int voteCount = Integer.parseInt(preferences.getVote());
        int chatCount = Integer.parseInt(preferences.getChat());

        Menu m = navigationView.getMenu();
        // Titles are matched by text, not by item id, so matching depends on the menu labels using
        // the same string resources.
        for (int i = 0; i < m.size(); i++) {
            MenuItem item = m.getItem(i);
            if (newsCount > 0 && item.getTitle().equals(getString(R.string.nav_item_home)))
                item.setTitle(getString(R.string.nav_item_home) + " ( " + newsCount + " )");
            if (adviceCount > 0 && item.getTitle().equals(getString(R.string.nav_item_family)))
                item.setTitle(getString(R.string.nav_item_family) + " ( " + adviceCount + " )");
            if (vacationCount > 0 && item.getTitle().equals(getString(R.string.nav_item_note)))
                item.setTitle(getString(R.string.nav_item_note) + " ( " + vacationCount + " )");
            if ((attendCountAbsence > 0 || attendCountLate > 0) && item.getTitle().equals(getString(R.string.nav_item_attendee)))
                item.setTitle(getString(R.string.nav_item_attendee) + " ( " + (attendCountLate + attendCountAbsence) + " )");
            if ((examCountTest > 0 || examCount > 0) && item.getTitle().equals(getString(R.string.nav_item_quiz)))
                item.setTitle(getString(R.string.nav_item_quiz) + " ( " + (examCount + examCountTest) + " )");
            if (massageCount > 0 && item.getTitle().equals(getString(R.string.nav_item_massage)))
                item.setTitle(getString(R.string.nav_item_massage) + " ( " + massageCount + " )");
            if (voteCount > 0 && item.getTitle().equals(getString(R.string.nav_item_vote)))
                item.setTitle(getString(R.string.nav_item_vote) + " ( " + voteCount + " )");
            if (chatCount > 0 && item.getTitle().equals(getString(R.string.nav_item_chat)))
                item.setTitle(getString(R.string.nav_item_chat) + " ( " + chatCount + " )");

        }
        for (int i = 0; i < m.size(); i++) {
            MenuItem item = m.getItem(i);
            applyTypeface(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = getApplicationContext();
        preferences = new UserPrefs(appContext);
        // Without a session the login screen opens instead and this activity ends here.
        if (!preferences.isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_start);

        networkChecker = new NetworkChecker(appContext);
        dataHelper = new DataCacheManager(appContext);

        // The same Typeface is used for the drawer header and for every menu title styled by
        // applyTypeface.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/flat.ttf");

        setupToolbar();

        drawerLayout = (DrawerLayout) findViewById(R.id.nav_drawer);
        setupDrawerToggle();

        // Called before the drawer exists; the registration thread uses only preferences and
        // appContext, both already assigned.
        registerGcm();

        // The first page is shown before the drawer is looked up. showFragment does not touch
        // navigationView. A recreated activity shows its saved page at the end of onCreate instead.
        if (pendingFragmentIndex != -1) {
            showFragment(pendingFragmentIndex);
        } else if (savedInstanceState == null) {
            showHomeFragment();
            GcmNotificationIntentService.unreadCount = 0;
        }
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The header is inflated and added in code. The user line takes its prefix from the gender
        // code: "1" gives file_name, and any other value gives file_girl.
        View header = LayoutInflater.from(this).inflate(R.layout.drawer_header, null);
        navigationView.addHeaderView(header);
        usernameText = (TextView) header.findViewById(R.id.username_nav);
        schoolNameText = (TextView) header.findViewById(R.id.school_name);
        schoolNameText.setTypeface(typeface);
        if (preferences.getGender().equals("1")) {
            usernameText.setText(getString(R.string.file_name) + " " + preferences.getName());
        } else {
            usernameText.setText(getString(R.string.file_girl) + " " + preferences.getName());
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextAppearance(StartActivity.this, R.style.AppTheme);

        // The dialog cannot be cancelled by the user, so only hideProgress in the logout request's
        // callbacks removes it.
        progressDialog = new LoadingDialog(this, getString(R.string.logging_out));
        progressDialog.setCancelable(false);

        setSupportActionBar(toolbar);

        // Opened on each start. onDestroy closes it, and openDatabase reopens it if it has been
        // closed in between.
        database = openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);

        contentFrame = (FrameLayout) findViewById(R.id.container_body);
        // The listener keeps fragment and title as its own fields, so they carry the previous
        // selection's values between taps, and an id matching no case leaves them unchanged. Each
        // case resets the item title to the plain label, which drops any count suffix, and zeroes
        // that page's counters. Every case except chat also stores the page number in
        // currentPosition.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            Fragment fragment = null;
            String title = getString(R.string.app_name);

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                menuItem.setChecked(true);
                switch (menuItem.getItemId()) {
                    case R.id.navigation_item_home:
                        fragment = new NewsFragment();
                        title = getString(R.string.nav_item_home);
                        menuItem.setTitle(getString(R.string.nav_item_home));
                        preferences.setNews("0");
                        currentPosition = 0;
                        break;
                    case R.id.nav_item_family:
                        fragment = new AdviceFragment();
                        title = getString(R.string.nav_item_family);
                        menuItem.setTitle(getString(R.string.nav_item_family));
                        preferences.setAdvice("0");
                        currentPosition = 1;
                        break;
                    case R.id.nav_item_attendee:
                        fragment = new AttendeeFragment();
                        title = getString(R.string.nav_item_attendee);
                        menuItem.setTitle(getString(R.string.nav_item_attendee));
                        preferences.setLate("0");
                        preferences.setAbsence("0");
                        currentPosition = 2;
                        break;
                    case R.id.nav_item_note:
                        fragment = new NoteFragment();
                        title = getString(R.string.nav_item_note);
                        menuItem.setTitle(getString(R.string.nav_item_note));
                        preferences.setNote("0");
                        currentPosition = 6;
                        break;
                    case R.id.nav_item_quiz:
                        fragment = new TestFragment();
                        title = getString(R.string.nav_item_quiz);
                        menuItem.setTitle(getString(R.string.nav_item_quiz));
                        preferences.setTest("0");
                        preferences.setExam("0");
                        currentPosition = 4;
                        break;
                    case R.id.nav_item_massage:
                        fragment = new MassageFragment();
                        title = getString(R.string.nav_item_massage);
                        menuItem.setTitle(getString(R.string.nav_item_massage));
                        preferences.setMassage("0");
                        currentPosition = 7;
                        break;
                    case R.id.nav_item_chat:
                        fragment = new ChatFragment();
                        title = getString(R.string.nav_item_chat);
                        menuItem.setTitle(getString(R.string.nav_item_chat));
                        preferences.setChat("0");
                        break;
                }
                if (fragment != null) {

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container_body, fragment);
                    // Unlike showFragment, drawer selections go onto the back stack, though
                    // onBackPressed here never pops it.
                    transaction.addToBackStack(null);
                    transaction.commit();

                    getSupportActionBar().setTitle(title);
                }
                // The selected item's title was just replaced with a plain string, so the font is
                // applied again to every item.
                Menu m = navigationView.getMenu();
                for (int i = 0; i < m.size(); i++) {
                    MenuItem item = m.getItem(i);
                    applyTypeface(item);
                }

                drawerLayout.closeDrawers();
                // Returning false tells NavigationView not to mark the item itself; the setChecked
                // call above already marks it.
                return false;
            }
        });
        // On recreation, the saved page number is shown through showFragment, which also clears
        // its counters. With no saved value, the default 0 gives the home page.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(positionKey, 0);
            showFragment(currentPosition);
        }
        // Runs last, after navigationView is assigned, because it reads the drawer menu.
        refreshMenuCounts();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_start, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_developer) {
            startActivity(new Intent(this,AboutActivity.class));
            return true;
        }
        if (id == R.id.action_about) {
            startActivity(new Intent(this,SchoolActivity.class));
            return true;
        }
        if (id == R.id.action_settings) {
            showLanguageDialog();
            return true;
        }
        // Posts the GUID with RegID "0" to the registration URL. If the JSON reply has status
        // true, local chat rows are deleted and the stored session is ended. A reply that is not
        // JSON or has no status field shows the error snackbar. A status of false does nothing.
        if (id == R.id.action_signup) {
            if (networkChecker.isConnected()) {
                showProgress();
                StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerUrls.setRegIdUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                hideProgress();

                                try {
                                    JSONObject jObj = new JSONObject(response);
                                    boolean status = jObj.getBoolean("status");
                                    if (status) {
                                        // The delete statement comes from ChatQueries, and
                                        // openDatabase makes sure the handle is open before
                                        // execSQL runs it.
                                        signupSql = ChatQueries.deleteAllChat();
                                        openDatabase();
                                        database.execSQL(signupSql);
                                        preferences.setFirstLogIn(false);
                                        preferences.logout();
                                    }
                                } catch (Exception e) {
                                    snackbar = Snackbar.make(contentFrame, R.string.error, Snackbar.LENGTH_SHORT);
                                    snackbar.show();
                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        // Timeouts and connection failures show the no-network message. Every
                        // other error, including parse, server and auth failures, shows the
                        // generic error.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof NetworkError) {
                            snackbar = Snackbar.make(contentFrame, R.string.no_net, Snackbar.LENGTH_SHORT);
                        } else if (error instanceof ParseError || error instanceof ServerError || error instanceof AuthFailureError) {
                            snackbar = Snackbar.make(contentFrame, R.string.error, Snackbar.LENGTH_SHORT);
                        } else {
                            snackbar = Snackbar.make(contentFrame, R.string.error, Snackbar.LENGTH_SHORT);
                        }
                        snackbar.show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("GUID", preferences.getGuid());
                        params.put("RegID", "0");
                        return params;
                    }

                };
                AppController.getInstance().addToRequestQueue(stringRequest, "TAG");
            } else {
                snackbar = Snackbar.make(contentFrame, R.string.no_net, Snackbar.LENGTH_SHORT);
                snackbar.show();
                networkChecker.showNetworkDialog(this, getString(R.string.desc_log_out));
            }
            return true;
        } else if (id == android.R.id.home) {
            drawerLayout.openDrawer(Gravity.START);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // database is still null when onCreate returned early for a user with no session.
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated onCreate reopens the same page through showFragment.
        outState.putInt(positionKey, currentPosition);
    }
}

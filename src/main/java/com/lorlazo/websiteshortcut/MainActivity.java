/*
 * Main screen that hosts the navigation drawer, toolbar, banner ad and the fragment layout, and
 * also receives text shared from a browser. A shared plain-text intent is handled in two steps:
 * onCreate saves the subject and text into private SharedPreferences, finishes this instance and
 * relaunches the app as a new task. The relaunched instance's onStart reads both values, asks the
 * top button fragment to open its create-website dialog prefilled with them, and then clears the
 * preferences. The preferences file is the only state the two instances share, so each shared link
 * is offered once.
 */
package com.lorlazo.websiteshortcut;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.navigation.NavigationView;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MainActivity extends AppCompatActivity
        implements
        NavigationView.OnNavigationItemSelectedListener
{
    /*==================================================================================================== send data from mobile browser start =======*/
    private AdView adView;
    /**
     * Name of the private preferences file that carries shared browser data from the share launch
     * to the relaunched activity.
     */
    public static final String SdnAppWsPreferences = "SdnAppWsPreferences";
    SharedPreferences sharedpreferences;
    /**
     * Keys into that file: the shared subject becomes the website name, and the shared text
     * becomes the URL.
     */
    public static final String WebsiteName = "nameKey";
    public static final String WebsiteUrl = "urlKey";
    /*==================================================================================================== send data from mobile browser end =========*/

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        /*==================================================================================================================== send data from mobile browser start =======*/
        sharedpreferences = getSharedPreferences(SdnAppWsPreferences, Context.MODE_PRIVATE);
        // Runs before super.onCreate and before any layout is set, so a share launch can finish
        // and relaunch without inflating views, setting up Realm or loading ads.
        getNewIntent();
        /*==================================================================================================================== send data from mobile browser end =========*/
        super.onCreate(savedInstanceState);
        // A share launch has finished in getNewIntent. Its layout fragments would outlive it and
        // stay registered with GlobalObservable, so the relaunched app would store each website
        // twice.
        if (isFinishing()) return;

        /*==================================================================================================================== init Realm start ==========================*/
        Realm.init(this);
        // Later default Realm instances open the database file named here.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("myrealm.realm").build());
        /*==================================================================================================================== init Realm end ============================*/

        /*==================================================================================================================== make full screen start ====================*/
        makeFullScreen();
        /*==================================================================================================================== make full screen end ======================*/

        setContentView(R.layout.activity_main);

        /*==================================================================================================================== load banner add start =====================*/
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // The banner is added to banner_container and loadAd starts fetching it; adView is kept so
        // onDestroy can release it.
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        /*==================================================================================================================== load banner add end =======================*/

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon; syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer item taps are routed to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * onStart runs on every return to the foreground, not just after creation, which is why the
     * saved values are cleared after each read.
     */
    @Override
    public void onStart()
    {
        /*==================================================================================================== send data from mobile browser start =======*/
        super.onStart();
        try
        {
            String nameValue = sharedpreferences.getString(WebsiteName, null);
            String urlValue = sharedpreferences.getString(WebsiteUrl, null);

            // Both keys must be present; a plain app launch leaves them unset and nothing is
            // opened.
            if(nameValue != null && urlValue != null)
            {
                handleReceivedDataFromBrowser(nameValue, urlValue);
            }
            else
            {
                System.out.println("---------------------- Null data found in shared preferences");
            }
        }
        catch (Exception e)
        {
            System.out.println("------------------------- Error found while getting data from shared preferences");
        }
        finally
        {
            // The finally block clears the whole preferences file even when reading or opening the
            // dialog failed, so a bad payload is not retried on the next start; commit writes
            // synchronously.
            try
            {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.clear();
                editor.commit();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        /*==================================================================================================== send data from mobile browser end =========*/
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only with the drawer already closed does it fall
        // through to the default back handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar menu; returning true makes it shown.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Every drawer item only closes the drawer; returning true marks the tapped item as
        // selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /*==================================================================================================================== make full screen start ========================*/
    public void makeFullScreen()
    {
        // Set on the window before setContentView in onCreate, hiding the status bar while this
        // activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    /*==================================================================================================================== make full screen end ==========================*/

    /*==================================================================================================================== send data from mobile browser start =======*/
    public void getNewIntent()
    {
        try
        {
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();
            // Only an ACTION_SEND whose MIME type is exactly text/plain is treated as a shared
            // link; other launches leave the intent alone and onCreate continues normally.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    // finish is called first so isFinishing is already true when onCreate checks
                    // it; the steps below still run because finish only schedules the teardown.
                    finish();
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(WebsiteName, intent.getStringExtra(Intent.EXTRA_SUBJECT));
                    editor.putString(WebsiteUrl, intent.getStringExtra(Intent.EXTRA_TEXT));
                    // commit writes before returning, so the values are in place before the
                    // relaunched activity reaches onStart and reads them.
                    editor.commit();

                    //TODO: reloading the whole app
                    Intent i = getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage(getBaseContext().getPackageName());
                    // The launch intent carries no share action, so the relaunched instance takes
                    // the normal path through onCreate and picks the saved values up in onStart.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);

                }
            }
        }
        catch (Exception e)
        {
            System.out.println("---------------------- Found error while receiving new Intent");
            e.printStackTrace();
        }
    }

    /**
     * urlName is the shared subject and urlValue the shared text; an empty URL opens nothing. The
     * fragment is looked up by its layout id, and any failure, such as the fragment not being
     * found, is caught and logged.
     */
    void handleReceivedDataFromBrowser(String urlName, String urlValue)
    {
        try
        {
            System.out.println("----------------------- Invoking fragment method from Main");
            if (urlValue != null && urlValue.length() > 0)
            {
                TopBtnGroupFragment topBtnGroupFragment = (TopBtnGroupFragment) getSupportFragmentManager().findFragmentById(R.id.top_btn_group_fragment);
                topBtnGroupFragment.openCreateWebsiteDialogAndSetDataFromBrowser(urlName, urlValue);
            }
        }
        catch (Exception e)
        {
            System.out.println("------------------------ Website url received from browser is not valid");
            e.printStackTrace();
        }
    }
    /*==================================================================================================================== send data from mobile browser end =======*/
    @Override
    public void onDestroy() {
        // adView stays null when a share launch returned from onCreate before creating the banner,
        // hence the check.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        System.out.println("--------------------------------- destroyed");
    }

}

/*
 * Hosts the diary's navigation drawer, swapping fragments into frame_layout by drawer item and
 * starting on the calendar fragment. onCreate loads a banner ad; once it loads, the add-entry
 * button is raised by an amount that depends on screen height. onCreate also preloads the ad shown
 * by the entry screen and may show a rate dialog. onStart shows a pattern, password or number lock
 * dialog when locking is on and the shared Util.handle_lock flag is set. Screens opened from here
 * clear that flag first, so returning from them skips the prompt. The to-do item stays locked
 * until a rewarded video sets the "seen" preference.
 */
package com.elderio.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.androidsx.rateme.RateMeDialog;
import com.androidsx.rateme.RateMeDialogTimer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.elderio.R;
import com.elderio.fragments.AllImageFragement;
import com.elderio.fragments.AllMemories;
import com.elderio.fragments.Calendar_Fragment;
import com.elderio.fragments.Personalization;
import com.elderio.fragments.Security;
import com.elderio.fragments.Trashfragment;
import com.elderio.locks.NumberLockDialog;
import com.elderio.locks.PasswordDialog;
import com.elderio.locks.PatternDilaog;
import com.elderio.util.AdHandler;
import com.elderio.util.ThemeUtility;
import com.elderio.util.Util;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private NavigationView navigationView;
    private SharedPreferences preferences;
    private AdView adView;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Date set through setDate and passed as "reportDate" to AddMemoryActivity by the FAB; it
     * stays null until setDate is called.
     */
    private String reportDate=null;

    /**
     * Explains the unlock offer. "watch" shows the rewarded video only if it has finished loading,
     * and otherwise does nothing. The load starts just before this dialog appears, so an early tap
     * can find it not yet ready.
     */
    private void showUnlockDialog(){
    new AlertDialog.Builder(this)
        .setMessage("To Unlock this feature. you will have to see rewarded video ad one time.After that this feature will be unlocked for your use. This feature is to add task for particular date and time to remind you to do that.You will get notification on task time and date to remind you ")
       .setPositiveButton("watch", new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialogInterface, int i) {
               if (rewardedVideoAd.isLoaded()) {
                   rewardedVideoAd.show();
               }
           }
       }).setNegativeButton("NO",null).show();
        }
    /**
     * Converts dp to pixels with the display's metrics and truncates the result; at density 2.0,
     * 55 dp becomes 110 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Bottom space in dp that steps with screen height: under 400 dp gives 32, 400–720 dp
     * inclusive gives 50, and above 720 gives 90.
     */
    private int computeAdMargin(){
        int height=getScreenHeightDp();
        if (height<400)
            return 32;
        else if(height>=400 && height<=720)
            return 50;
        else
            return 90;
    }

    /**
     * Screen height in dp, rounded: 1920 px at density 3.0 gives 640 dp.
     */
    private int getScreenHeightDp(){
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        return Math.round(displayMetrics.heightPixels / displayMetrics.density);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer shut does it finish the activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and window features are set before super.onCreate and setContentView, as the
        // window requires.
        ThemeUtility.setTheme(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Preloads the ad that DisplayMemory.onCreate shows through AdHandler.
        AdHandler.load_showMemoryAd(getApplicationContext());

        // onStart and the to-do branch read these preferences, and onCreate sets them before
        // either can run.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0);

        final FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(MainActivity.this,AddMemoryActivity.class);
      // This is null when setDate has not been called.
      i.putExtra("reportDate",reportDate);
                startActivity(i);

            }
        });

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {

            // When the banner arrives, the FAB's bottom margin becomes margin + 5 dp so it sits
            // above the ad; the other sides are 80 raw pixels. On a 640 dp screen that gives 50 +
            // 5 = 55 dp. The ad view is only made visible at this point.
            public void onAdLoaded() {
                super.onAdLoaded();
                int margin = computeAdMargin();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
                params.setMargins(80, 80, 80, dpToPx(margin + 5));
                fab.setLayoutParams(params);
                adView.setVisibility(View.VISIBLE);
            }});

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        // The toggle listens to the drawer and is synced so the toolbar icon matches the drawer's
        // current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The first content is the calendar fragment, the same one the nav_gallery item opens.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new Calendar_Fragment()).commit();
        getSupportActionBar().setTitle(R.string.welcome);

        // Records this launch before asking the timer whether the rate dialog is due, so the check
        // counts the current launch.
        RateMeDialogTimer.onStart(this);
        if (RateMeDialogTimer.shouldShowRateDialog(this,5,3)) {
            new RateMeDialog.Builder(getPackageName()).setHeaderBackgroundColor(Color.parseColor("#FF4081"))
                    .setRateButtonBackgroundColor(Color.parseColor("#FF4081"))
                    .setBodyBackgroundColor(Color.parseColor("#ffffff"))
                    .setBodyTextColor(Color.BLUE)
                    .enableFeedbackByEmail("feedback@mail.example")
                    .build()
                    .show(getFragmentManager(), "plain-dialog");
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        FragmentManager manager=getSupportFragmentManager();
        int id = item.getItemId();

        // The item ids don't match what they open: nav_camera opens AllMemories, nav_gallery the
        // calendar and nav_slideshow the image fragment. Each fragment branch also sets the
        // matching toolbar title.
        if (id == R.id.nav_camera) {
            manager.beginTransaction().replace(R.id.frame_layout, new AllMemories()).commit();
            getSupportActionBar().setTitle(R.string.title_activity_main);
        } else if (id == R.id.nav_gallery) {
            manager.beginTransaction().replace(R.id.frame_layout, new Calendar_Fragment()).commit();
            getSupportActionBar().setTitle(R.string.welcome);
        } else if (id == R.id.nav_slideshow) {
            manager.beginTransaction().replace(R.id.frame_layout, new AllImageFragement()).commit();
            getSupportActionBar().setTitle(R.string.diary_photos);
        } else if (id == R.id.nav_deleted) {
            manager.beginTransaction().replace(R.id.frame_layout, new Trashfragment()).commit();
            getSupportActionBar().setTitle(R.string.deleted_memories);
        } else if (id == R.id.nav_manage) {
            manager.beginTransaction().replace(R.id.frame_layout, new Personalization()).commit();
            getSupportActionBar().setTitle(R.string.personalization);
        } else if (id == R.id.nav_security) {
            manager.beginTransaction().replace(R.id.frame_layout, new Security()).commit();
            getSupportActionBar().setTitle(R.string.security);
        }
        else if(id==R.id.nav_rate){
           // Clears the lock flag so coming back from the store skips the lock prompt; the share
           // and privacy branches do the same.
           Util.handle_lock=false;
        try {
            // Tries the market: URI first. If no app handles it, ActivityNotFoundException falls
            // through to the web store page.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
        else if(id==R.id.nav_share) {
            Util.handle_lock = false;
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.you_want_to_hide));
            intent.putExtra(Intent.EXTRA_TEXT, "Try This App to write your personal notes and save it for future read.Now you can record all the things of your life by writing in this diary.This will save all of your memorable moment of your life.\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else if(id==R.id.nav_to_do){

            // "seen" is written only in onRewarded, so once a reward has arrived, later taps open
            // the to-do screen directly.
            if (preferences.getBoolean("seen",false)){
                Intent i = new Intent(this,com.elderio.todo.MainActivity.class);
                startActivity(i);
            }
            else {
                // Each tap on the locked item creates the ad instance and its listener again. It
                // starts a load and shows the unlock dialog immediately, without waiting for the
                // load.
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
                rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {

                    }

                    @Override
                    public void onRewardedVideoStarted() {

                    }

                    @Override
                    public void onRewardedVideoAdClosed() {

                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        // The unlock is saved here, when the reward is granted; the toast in
                        // onRewardedVideoCompleted is only a message.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("seen",true);
                        editor.apply();
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {

                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int i) {

                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        Toast.makeText(MainActivity.this, "Feature is unlocked.Thanks",Toast.LENGTH_LONG).show();
                    }
                });
                rewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
                showUnlockDialog();
            }
        }
        else if(id==R.id.nav_privacy){
            Util.handle_lock=false;
            Intent in=new Intent(MainActivity.this,PrivacyPolicy.class);
            startActivity(in);
        }

        // Every branch ends here, closing the drawer and returning true so the tapped item is
        // shown as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    protected void onStart() {
        // Lock settings: the type name, the stored secret, and the enable switch, which defaults
        // to on.
        String type = preferences.getString("Lock_type", null);
        String password = preferences.getString("password", null);
        Boolean lock_on= preferences.getBoolean("key_lok_enable",true);
        // The prompt shows only when locking is on and handle_lock is still true. Screens that
        // clear the flag make this check skip once on return.
        if (lock_on && Util.handle_lock) {

            // Only "Pattern", "Password" and "Number" show a dialog; any other type name shows
            // nothing.
            switch (type) {
                case "Pattern":
                    PatternDilaog patternDialog = new PatternDilaog(this, password, 0);
                    patternDialog.show();
                    break;
                case "Password":
                    PasswordDialog passwordDialog = new PasswordDialog(this, password, 0);
                    passwordDialog.show();
                    break;
                case "Number":
                    NumberLockDialog numberDialog = new NumberLockDialog(this, password, getResources().getString(R.string.welcome),getResources().getString(R.string.wrong_pincode), 0);
                    numberDialog.show();
                    break;
            }
        }
        // The flag is set again after the check, so the next start prompts unless another screen
        // clears it first.
        Util.handle_lock = true;
        super.onStart();
    }
    /**
     * Stores the date that the FAB passes to AddMemoryActivity as "reportDate".
     */
    public void setDate(String date){
        reportDate=date;
    }
}

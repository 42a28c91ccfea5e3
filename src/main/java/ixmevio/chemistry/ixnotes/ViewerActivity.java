/*
 * Shows numbered HTML pages in a WebViewPager fed by ViewerAdapter. Outside callers use 1-based
 * page numbers, and navigateToPage turns them into 0-based pager items. The options menu offers
 * three ways to move: a sessions dialog that jumps to a session's initial page, a page grid whose
 * result picks a page, and an about screen. Unless ads are suppressed, a banner AdView is built
 * with an adaptive size. Its container is shown when an ad loads and hidden when loading fails.
 * onPause, onResume and onDestroy forward to the banner, and onResume logs one screen view per
 * instance.
 */
package ixmevio.chemistry.ixnotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class ViewerActivity extends AppCompatActivity {

    private static final String TAG = "ViewerActivity";

    /**
     * Built once in onCreate from SessionManager. Its order matches the names in the sessions
     * dialog, so a clicked position is also an index into this list.
     */
    private ArrayList<Session> sessions;

    private TinyDB tinydb;

    private WebViewPager viewPager;

    /**
     * Each sessions tap replaces this with a new dialog. It is kept so onDestroy can dismiss one
     * still showing.
     */
    private AlertDialog alertSessions;

    private FirebaseAnalytics firebaseAnalytics;

    // Analytics tracking flag to prevent duplicate logging
    private boolean isScreenViewLogged = false;

    /**
     * Null when ads are suppressed, and nulled again in onDestroy. Every ad lifecycle call checks
     * it first.
     */
    private AdView adView;

    /**
     * Lets the anonymous ad listener reach the private container.
     */
    public static RelativeLayout getAdContainer(ViewerActivity activity) {
        return activity.adContainer;
    }

    /**
     * Called from the sessions dialog. navigateToEditoria's result is dropped, so a session with
     * no initial page leaves the pager unchanged.
     */
    public static void openSessionAt(ViewerActivity activity, int which) {
        activity.navigateToEditoria(which);
    }

    /**
     * Found in onCreate. It is hidden outright when ads are suppressed; otherwise the ad listener
     * makes it visible or gone.
     */
    private RelativeLayout adContainer;
    /**
     * The size comes from getAdSize and must be set before loadAd. The listener is attached before
     * the request too, so it sees the result of this load.
     */
    private void loadBanner() {
        if (adView == null) {
            android.util.Log.w("ViewerActivity", "AdView is null, cannot load banner ad");
            return;
        }
        com.google.android.gms.ads.AdRequest bannerAdRequest = AdConfiguration.createBannerAdRequest();
        
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                
                if (getAdContainer(ViewerActivity.this) != null) {
                    getAdContainer(ViewerActivity.this).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void d() {
                
            }

            @Override
            public void onAdFailedToLoad(@androidx.annotation.NonNull com.google.android.gms.ads.LoadAdError loadAdError) {
                // Code 0 is not logged, but the container is hidden for every failure.
                if (loadAdError.getCode() != 0) {
                    android.util.Log.w("ViewerActivity", "Banner ad failed to load. Error code: " + loadAdError.getCode() + ", Message: " + loadAdError.getMessage());
                }
                if (getAdContainer(ViewerActivity.this) != null) {
                    getAdContainer(ViewerActivity.this).setVisibility(View.GONE);
                }
            }

            @Override
            public void h() {
                
            }
        });
        
        adView.loadAd(bannerAdRequest);
    }

    /**
     * Builds an inline adaptive size. Width is the screen width in dp; height comes from a
     * width-based table, capped at 90 dp and at 15% of the screen height, never below 50 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        
        // Truncated to whole dp. For example, 1080 px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);
        
        android.content.Context context = getApplicationContext() != null ? getApplicationContext() : this;
        android.content.res.Resources resources = context.getResources();
        float maxHeightLimitRatio = 0.15f;
        // Stays -1 when no resources or metrics are available, which yields AdSize.INVALID below.
        int heightDp = -1;
        if (resources != null) {
            DisplayMetrics deviceDisplayMetrics = resources.getDisplayMetrics();
            android.content.res.Configuration configuration = resources.getConfiguration();
            if (deviceDisplayMetrics != null && configuration != null) {
                heightDp = Math.round(deviceDisplayMetrics.heightPixels / deviceDisplayMetrics.density);
            }
        }
        
        AdSize bestAdSize;
        if (heightDp == -1) {
            bestAdSize = AdSize.INVALID;
        } else {
            // For example, a 640 dp high screen gives round(96) = 96, capped to 90. A 400 dp high
            // screen gives 60.
            int screenHeightCap = Math.min(90, Math.round(heightDp * maxHeightLimitRatio));
            int heightForWidth;
            // Up to 432 dp the width scales the 320x50 ratio, 433 to 526 use 68, 527 to 632 scale
            // 468x60, 633 to 655 use 81, and wider scales 728x90. For 500 dp this gives 68; for
            // 600 dp it gives round(600/468*60) = 77.
            if (adWidth <= 655) {
                if (adWidth <= 632) {
                    if (adWidth <= 526) {
                        if (adWidth <= 432) {
                            heightForWidth = Math.round(adWidth / 320.0f * 50.0f);
                        } else {
                            heightForWidth = 68;
                        }
                    } else {
                        heightForWidth = Math.round(adWidth / 468.0f * 60.0f);
                    }
                } else {
                    heightForWidth = 81;
                }
            } else {
                heightForWidth = Math.round(adWidth / 728.0f * 90.0f);
            }
            // For example, 800 dp wide gives round(98.9) = 99, but a 400 dp high screen caps it at
            // 60.
            int maxHeight = Math.min(heightForWidth, screenHeightCap);
            // Never below 50 dp. For example, 360 dp wide and 640 dp high gives heightForWidth=56
            // and screenHeightCap=90, so the height is 56.
            int optimalHeight = Math.max(50, maxHeight);
            bestAdSize = new AdSize(adWidth, optimalHeight);
        }

        bestAdSize.d = true;
        return bestAdSize;
    }

    /**
     * Returns false when the session or its initial page is null; otherwise jumps to that 1-based
     * page. The index must lie within sessions, or ArrayList.get throws.
     */
    private boolean navigateToEditoria(int sessionIndex) {
        Session session = this.sessions.get(sessionIndex);
        if (session == null || session.getInitialPage() == null)
            return false;
        else {
            navigateToPage(session.getInitialPage());
            return true;
        }
    }

    /**
     * Page 1 maps to pager item 0.
     */
    private void navigateToPage(int numPage) {
        viewPager.setCurrentItem(numPage - 1);
    }

    /**
     * Request code 0. onActivityResult does not compare it, so any OK result carrying a page extra
     * moves the pager.
     */
    private void pickPage() {
        Intent gridIntent = new Intent(ViewerActivity.this,PagesThumbsActivity.class);
        startActivityForResult(gridIntent,0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results count. A page of 0 or less is ignored, and that includes the 0
        // Bundle.getInt returns when the extra is absent.
        if (resultCode == Activity.RESULT_OK) {
            if (data.getExtras() != null) {
                int selectedPage = data.getExtras().getInt("page");
                if (selectedPage > 0) {
                    navigateToPage(selectedPage);
                }
            }
        }
    }

    /**
     * Order matters here. The pager must exist before its adapter is set, sessions must be loaded
     * before the menu can list them, and adContainer must be found before loadBanner runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps content inside the system bars and forces a visible status bar in the app color.
        // The light-status-bar flag requests dark icons.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        setContentView(R.layout.activity_viewer);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        windowInsetsController.show(WindowInsetsCompat.Type.statusBars());
        getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, null));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = findViewById(R.id.viewpager);
        ViewerAdapter adapter = new ViewerAdapter(this);
        viewPager.setAdapter(adapter);
        
        // Initialize Firebase Analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        
        // Initialize our services
        AnalyticsHelper.initialize(this);
        InAppMessagingHelper.initialize(this);
        CrashlyticsHelper.initialize(this);
        
        // Log app lifecycle start
        CrashlyticsHelper.logAppLifecycle("Session started");
        
        tinydb = new TinyDB(this);
        SessionManager sessionMng = SessionManager.getInstance(this);
        sessions =  new ArrayList<Session>(sessionMng.generateAllSessions());
        
        Context appContext = getApplicationContext();
        
        // The completion callback is empty, and loadBanner is called later in this same method
        // without waiting for it.
        MobileAds.initialize(appContext, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete() {
                
            }
        });
        
        adContainer = findViewById(R.id.adRelative);

        if (Constant.isAdSuppressed(this)) {
            adContainer.setVisibility(View.GONE);
        } else {
            AdConfiguration.createBannerAdRequest();

            adView = new AdView(this);
            adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Converts a 30 dp top margin to pixels, for example 90 px at density 3.0.
            int marginInPixels = (int) (30 * getResources().getDisplayMetrics().density);
            layoutParams.setMargins(0, marginInPixels, 0, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adContainer.addView(adView, layoutParams);

            loadBanner();
        }


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int newPage){
            }
            @Override
            public void onPageScrollStateChanged(int state){
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
            }
        });


        Intent caller = getIntent();
        if (caller != null) {
            // Uses the same 1-based numbering as navigateToPage. When the extra is absent, the
            // default -1 skips navigation.
            int page = caller.getIntExtra("getInitialPage", -1);
            if (page > -1)
                navigateToPage(page);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.viewer_menu, menu);
        // Added in code beside the inflated menu, with the R.id.sessions id that
        // onOptionsItemSelected matches.
        MenuItem sessionsItem = menu.add(0, R.id.sessions, 0, getResources().getString(R.string.sessions));
        sessionsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        sessionsItem.setIcon(R.drawable.ic_class_white_24dp);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (alertSessions != null) {
            alertSessions.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.sessions) {
            String[] sessionNames;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.sessions));
            // Names are filled in list order, so the dialog position maps straight back to
            // sessions through openSessionAt.
            sessionNames = new String[sessions.size()];
            for (int i = 0; i < sessions.size(); i++)
                sessionNames[i] = sessions.get(i).getName();
            builder.setItems(sessionNames, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int position) {
                    openSessionAt(ViewerActivity.this, position);
                }
            });
            alertSessions = builder.create();
            alertSessions.show();
            return true;

        } else if (item.getItemId() == R.id.page_grid) {
            pickPage();
            return true;
        } else if (item.getItemId() == R.id.about) {
            startActivity(new Intent(ViewerActivity.this, AboutActivity.class));
            return true;
        } else
            return false;

    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Log screen view for Firebase Analytics (only once)
        if (!isScreenViewLogged) {
            // The flag is an instance field, so returning from another screen does not log again,
            // but a recreated activity does.
            AnalyticsHelper.logScreenView("ViewerActivity", "ViewerActivity", this);
            isScreenViewLogged = true;
        }
        
        if (adView != null) {
            adView.resume();
        }
    }
}

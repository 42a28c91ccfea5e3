/*
 * Runs the app's home screen, which routes taps on its cards and footer links to other screens and
 * manages a native ad for the exit dialog. In onCreate it starts the analytics, messaging,
 * notification and crash-reporting helpers, binds the views and schedules their entrance
 * animations. It also checks Play for an immediate update and asks for an in-app review. A native
 * ad is prefetched into the shared Constant.adAdmobNative slot by loadNativeAdsList, guarded by a
 * loading flag, an attempt counter and a failure timestamp. The exit dialog, opened by Back, shows
 * that ad and asks for a fresh one after every fifth display.
 */
package ixmevio.chemistry.ixnotes;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag used by every Log call in this class.
     */
    private static final String TAG = "MainActivity";
    private FirebaseAnalytics firebaseAnalytics;
    CardView mainMenu;
    LinearLayout privacyLink, adsPolicy, gdprConsent, contentLicense, educationalNotice;
    Animation frombottom;
    LinearLayout share;
    LinearLayout adSkip;
    LinearLayout ratingCard;

    Animation bounceAnimation, slideInLeft, slideInRight, fadeInUp;
    LinearLayout textsplash;
    TextView texthome;
    TextView copyrightText;
    LinearLayout menus;
    ImageView bgapp, clover;
    TinyDB tinydb;
    /**
     * Static, so the number of exit-dialog ad displays is shared by all instances of this activity
     * and survives recreation while the process lives; showNativeAds resets it to zero on the
     * fifth display.
     */
    public static int nativeRefreshCount = 0;
    /**
     * The delay is measured from nativeAdLastFailTime. A load requested sooner than this after a
     * failure is dropped, not queued.
     */
    private static final int NATIVE_AD_RETRY_DELAY_MS = 60000; // 1 minute retry delay
    /**
     * Caps how many native ad loads one activity instance may start without a success in between,
     * counted by nativeAdRetryCount.
     */
    private static final int MAX_RETRY_ATTEMPTS = 3;
    /**
     * True from the moment a load is started until its success or failure callback runs, or until
     * the start throws. It stops a second AdLoader from running in parallel.
     */
    private boolean isLoadingNative = false;
    /**
     * Wall-clock time of the last failed native load in milliseconds. Zero means no failure has
     * been recorded since the last success.
     */
    private long nativeAdLastFailTime = 0;

    /**
     * Request code for the immediate update flow; onActivityResult matches it to show the download
     * toast.
     */
    private int REQUEST_CODE=11;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_main);

        // Set status bar color with dark status bar icons
        getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, null));
        getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Initialize Firebase Analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Initialize Firebase Analytics, IAM, Notifications, and Crashlytics helpers
        AnalyticsHelper.initialize(this);
        InAppMessagingHelper.initialize(this);
        InAppMessagingHelper.setUserPropertiesForTargeting(this);
        NotificationHelper.initialize(this);
        CrashlyticsHelper.initialize(this);
        
        // Log app lifecycle event
        CrashlyticsHelper.logAppLifecycle("App started");
        
        // Request notification permissions if needed
        if (!NotificationHelper.areNotificationsEnabled(this)) {
            NotificationHelper.requestNotificationPermissions(this);
        }
        
        // Refresh FCM token
        NotificationHelper.getFCMToken(this, MainActivity::logInitMessage);
        
        // Log app open event
        AnalyticsHelper.logAppOpen();
        
        // Log main menu open event
        AnalyticsHelper.logMainMenuOpen();
        
        // Trigger in-app message for first open
        InAppMessagingHelper.triggerFirstOpen();
        
        // Handle notification intent extras
        handleNotificationData();

        initializeViews();
        setAutomaticYear();
        initializeAnimations();
        try {
            // Any exception from the permission request is swallowed so that the rest of onCreate
            // still runs.
            getStoragePermission();
        }catch (Exception e){
            e.printStackTrace();
        }

        frombottom = AnimationUtils.loadAnimation(this, R.anim.frombottom);
        // The ad slot is static and can outlive this activity, so an ad fetched earlier is reused
        // and no new load is started.
        if (Constant.adAdmobNative == null) {

            loadNativeAdsList();
        }
        // The update check is asynchronous. Its result arrives in the listener below, and a
        // started flow reports back through onActivityResult with REQUEST_CODE.
        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // Only starts the update flow when an update is available and an immediate
                // update is allowed; otherwise the prompt is skipped.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))){
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                MainActivity.this,
                                AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE),
                                REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // Query ad suppression state
        Constant.isAdSuppressed(this);
        
        // Setup modern back pressed handler
        setupBackPressHandler();

        // Request the in-app review flow
        reviewApp();
    }

    /**
     * Callback for the FCM token request in onCreate; it takes the token and does nothing with it.
     */
    static void logInitMessage(String token) {
        // Token received, nothing to do with it here
    }

    /**
     * Initialize and find all view references
     */
    private void initializeViews() {
        // One try block covers every lookup. An exception partway through leaves the later fields
        // unset or without click listeners, and it is only logged. Each view is null-checked, so a
        // layout lacking an id just skips that view.
        try {
            // Find views
            mainMenu = findViewById(R.id.mainMenu);
            share = findViewById(R.id.share);
            adSkip = findViewById(R.id.adSkip);
            ratingCard = findViewById(R.id.ratingCard);
            if (ratingCard != null) ratingCard.setOnClickListener(this);
            
            // Initialize footer elements
            copyrightText = findViewById(R.id.copyrightText);
            privacyLink = findViewById(R.id.privacyLink);
            adsPolicy = findViewById(R.id.adsPolicy);
            gdprConsent = findViewById(R.id.gdprConsent);
            contentLicense = findViewById(R.id.contentLicense);
            educationalNotice = findViewById(R.id.educationalNotice);
            
            // Initialize TinyDB
            tinydb = new TinyDB(this);
            
            // Set click listeners
            if (mainMenu != null) mainMenu.setOnClickListener(this);
            if (share != null) share.setOnClickListener(this);
            if (adSkip != null) adSkip.setOnClickListener(this);
            
            // Set footer click listeners
            if (privacyLink != null) privacyLink.setOnClickListener(this);
            if (adsPolicy != null) adsPolicy.setOnClickListener(this);
            if (gdprConsent != null) gdprConsent.setOnClickListener(this);
            if (contentLicense != null) contentLicense.setOnClickListener(this);
            if (educationalNotice != null) educationalNotice.setOnClickListener(this);
            
            // Apply initial animations
            applyEntranceAnimations();
            
        } catch (Exception e) {
            Log.e(TAG, "Error initializing views: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Load the card animations and set up the animation hooks
     */
    private void initializeAnimations() {
        // Must have run before the delayed entrance posts fire (300 ms and later), because those
        // runnables read these fields when they execute.
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.card_bounce);
        slideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        slideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        fadeInUp = AnimationUtils.loadAnimation(this, R.anim.fade_in_up);
        setupFloatingAnimations();
        setupCardAnimations();
    }

    /**
     * Hook for floating animations of decorative elements (currently none)
     */
    private void setupFloatingAnimations() {
    }
    
    /**
     * Hook for extra card animations (currently none)
     */
    private void setupCardAnimations() {
    }

    /**
     * Apply entrance animations to main elements
     */
    private void applyEntranceAnimations() {
        // Animate main menu entrance
        if (mainMenu != null) {
            // The runnables are posted, not run at once. They fire after onCreate has loaded the
            // animations, and the staggered delays of 300, 500 and 700 ms make the menu bounce
            // first, then the ad-skip card and then the share card slide in.
            mainMenu.postDelayed(this::startMainMenuBounce, 300);
        }
        
        // Animate side cards entrance with staggered timing
        if (adSkip != null) {
            adSkip.postDelayed(this::startAdSkipSlideIn, 500);
        }
        
        if (share != null) {
            share.postDelayed(this::startShareSlideIn, 700);
        }
    }

    /**
     * Hook to show the chapter count in the layout (currently unused)
     */
    private void updateChapterCountInLayout(int chapterCount) {
    }

    /**
     * Calculate chapter count dynamically by checking XML session strings
     */
    private void updateChapterCount() {
        // Any exception from the scan falls back to a count of 12 passed to the layout hook.
        try {
            // Calculate actual chapter count from session strings
            int actualChapterCount = getActualChapterCount();
            
            // Update chapter title with dynamic count
            updateChapterCountInLayout(actualChapterCount);
            
        } catch (Exception e) {
            Log.e(TAG, "Error calculating chapter count: " + e.getMessage());
            e.printStackTrace();
            // Fallback to default count if there's an error
            updateChapterCountInLayout(12);
        }
    }

    /**
     * Get the actual chapter count by checking session string resources in XML
     */
    private int getActualChapterCount() {
        // Counts consecutive string resources named session_01, session_02 and so on. For example,
        // if session_01 to session_12 exist and session_13 does not, the loop runs twelve times
        // and returns 12. A gap stops the count at the gap, and a missing session_01 gives 0.
        int chapterCount = 0;
        int sessionNumber = 1;
        
        try {
            // Check session strings in XML resources
            while (true) {
                // %02d pads to two digits, so 7 gives session_07 and 10 gives session_10; from 100
                // upward the name is simply three digits.
                String sessionResourceName = "session_" + String.format("%02d", sessionNumber);
                // getIdentifier returns 0 when no resource has that name and type, and the loop
                // uses that as its stop signal.
                int resourceId = getResources().getIdentifier(sessionResourceName, "string", getPackageName());
                
                // If resource doesn't exist, stop checking
                if (resourceId == 0) {
                    break;
                }
                
                chapterCount++;
                sessionNumber++;
            }
        } catch (Exception e) {
            // On an exception the partial count is dropped and 12 is returned instead.
            Log.e(TAG, "Error scanning sessions: " + e.getMessage());
            e.printStackTrace();
            // Fallback to default count if there's an error
            return 12;
        }
        
        return chapterCount;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the immediate update flow started in onCreate show the download toast,
        // whatever the resultCode.
        if (requestCode == REQUEST_CODE) {
            Toast.makeText(this, getString(R.string.start_download), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs from the delayed post in applyEntranceAnimations; mainMenu and bounceAnimation are both
     * set by then.
     */
    private void startMainMenuBounce() {
        mainMenu.startAnimation(bounceAnimation);
    }

    private void startAdSkipSlideIn() {
        adSkip.startAnimation(slideInLeft);
    }

    private void startShareSlideIn() {
        share.startAnimation(slideInRight);
    }

    /**
     * Static forwarders that take the activity explicitly and call the matching instance method.
     */
    static void startMainMenuBounce(MainActivity activity) {
        activity.startMainMenuBounce();
    }

    static void startAdSkipSlideIn(MainActivity activity) {
        activity.startAdSkipSlideIn();
    }

    static void startShareSlideIn(MainActivity activity) {
        activity.startShareSlideIn();
    }

    /**
     * Animate card click with scale effect
     */
    private void animateCardClick(View view) {
        // Create multiple scale animations for a unique bounce effect
        ScaleAnimation scaleDown = new ScaleAnimation(
            1.0f, 0.95f, 1.0f, 0.95f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        );
        // The press animation shrinks the card to 95% about its centre over 150 ms, then scaleUp,
        // offset by 150 ms, restores full size over the next 150 ms, for 300 ms in all.
        scaleDown.setDuration(150);

        ScaleAnimation scaleUp = new ScaleAnimation(
            0.95f, 1.0f, 0.95f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        );
        scaleUp.setDuration(150);
        scaleUp.setStartOffset(150);

        // Combine animations for a more playful bounce effect
        AnimationSet animationSet = new AnimationSet(false);
        // The set is built with false, so each child keeps its own interpolator, and the two
        // children play in sequence only because of scaleUp's start offset.
        animationSet.addAnimation(scaleDown);
        animationSet.addAnimation(scaleUp);
        
        view.startAnimation(animationSet);
    }

    /**
     * Handle notification data from intent extras
     */
    private void handleNotificationData() {
        // Only launches whose intent carries a notification_action string extra are handled. Each
        // such launch logs a notification_clicked analytics event carrying that action.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            String notificationType = intent.getStringExtra("notification_action");
            if (notificationType != null) {
                // Log notification analytics
                Bundle notificationParams = new Bundle();
                notificationParams.putString("notification_action", notificationType);
                AnalyticsHelper.logEvent("notification_clicked", notificationParams);
                
                // Matches the known action values; any other value, after the event is logged,
                // falls through the switch with no effect.
                switch (notificationType) {
                    case "update":
                        intent.getStringExtra("version_name");
                        break;
                    case "session_complete":
                        intent.getStringExtra("session_name");
                        break;
                    case "achievement":
                        intent.getStringExtra("achievement_name");
                        break;
                }
            }
        }
    }

    /**
     * Starts at most one native ad load into Constant.adAdmobNative. The guards are checked in
     * this order: a load already running, an ad already held, the attempt cap, the failure delay,
     * then connectivity and ad suppression. Any guard that trips returns silently, except the cap,
     * which logs a warning.
     */
    public void loadNativeAdsList(){
        // Don't load if already loading
        if (isLoadingNative) {
            return;
        }
                
        // Don't load if we already have an ad
        if (Constant.adAdmobNative != null) {
            return;
        }
        
        // Don't try if we've hit max retries
        if (nativeAdRetryCount >= MAX_RETRY_ATTEMPTS) {
            Log.w(TAG, "\u26d4 Native ad retry limit reached (" + nativeAdRetryCount + "/" + MAX_RETRY_ATTEMPTS + ")");
            Log.w(TAG, "Will not attempt to load native ad again this session");
            return;
        }
        
        // Don't retry too frequently
        long now = System.currentTimeMillis();
        // Example: a failure at time T blocks calls at T+30000 ms, but a call at T+60000 ms or
        // later goes ahead. A zero timestamp skips the check entirely.
        if (nativeAdLastFailTime > 0 && (now - nativeAdLastFailTime) < NATIVE_AD_RETRY_DELAY_MS) {
            return;
        }
        
        // Offline devices and suppressed ads never start a request and do not use up an attempt.
        if (!Constant.isNetworkConnected(MainActivity.this) || 
            Constant.isAdSuppressed(MainActivity.this)) {
            return;
        }
        
        try {
            // The flag and the counter are set before the request is built, so even a load that
            // throws while building counts as an attempt.
            isLoadingNative = true;
            nativeAdRetryCount++;

            String admobNativeAdId = getResources().getString(R.string.native_ad_unit_id);
            AdLoader.Builder builder = new AdLoader.Builder(MainActivity.this, admobNativeAdId);
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                    // If another ad reached the shared slot meanwhile, it is destroyed before
                    // being replaced so that the two loads do not both hold a live ad.
                    if (Constant.adAdmobNative != null) {
                        Constant.adAdmobNative.destroy();
                    }
                    Constant.adAdmobNative = unifiedNativeAd;
                    isLoadingNative = false;
                    // A success clears the attempt count and the failure time, so later loads get
                    // the full quota again.
                    nativeAdRetryCount = 0;
                    nativeAdLastFailTime = 0;
                }
            });
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // The flag is cleared and the failure time recorded so that the next call
                    // respects NATIVE_AD_RETRY_DELAY_MS. The attempt counter is left as it is.
                    isLoadingNative = false;
                    nativeAdLastFailTime = System.currentTimeMillis();
                    
                    int errorCode = adError.getCode();
                    // A zero error code logs nothing. Other codes log the message, code and
                    // domain, plus a hint for codes 1 to 3.
                    if (errorCode != 0) {
                        Log.w(TAG, "\u274c Failed to load native ad (Attempt " + nativeAdRetryCount + "/" + MAX_RETRY_ATTEMPTS + ")");
                        Log.w(TAG, "Error message: " + adError.getMessage());
                        Log.w(TAG, "Error code: " + errorCode);
                        Log.w(TAG, "Error domain: " + adError.getDomain());
                        
                        // Log specific error types for debugging
                        if (errorCode == 1) {
                            Log.w(TAG, "\ud83d\udca1 Invalid request - Check ad unit ID");
                        } else if (errorCode == 2) {
                            Log.w(TAG, "\ud83d\udca1 Network error - Check internet connection");
                        } else if (errorCode == 3) {
                            Log.w(TAG, "\ud83d\udca1 No fill - No ads available, this is normal for test ads");
                        }
                    }
                }
            });
            // The request itself comes from AdConfiguration. Loading is asynchronous, so
            // isLoadingNative stays true until one of the listeners above runs.
            builder.build()
                    .loadAd(AdConfiguration.createNativeAdRequest());
        } catch (Exception e) {
            // Only exceptions thrown while building or starting the load land here. Clearing the
            // flag lets a later call try again, but no failure time is recorded, so the delay does
            // not apply.
            isLoadingNative = false;
            Log.e(TAG, "\u274c Exception loading native ad: " + e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Attempts started since the last success, read and written by loadNativeAdsList and its
     * callbacks. At MAX_RETRY_ATTEMPTS (3) no further load starts in this activity instance.
     */
    private int nativeAdRetryCount = 0;


    private void getStoragePermission() {
        // Only API 28 and lower ask for storage permission at runtime here; newer versions skip
        // the request entirely.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                // Both permissions are requested together under code 1234, which
                // onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1234);

            }
        }
    }


    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults){

        if(requestCode==1234){
            // grantResults[0] belongs to READ_EXTERNAL_STORAGE, the first entry of the requested
            // array; a grant needs no further action.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            }else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // A denial asks again straight away, unless the user chose not to be asked again:
                // the system would then answer denied at once, and this would ask without end.
                getStoragePermission();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        
        // On each return to the screen this asks for a native ad again if none is held, no load is
        // running and ads are not suppressed. loadNativeAdsList still applies its cap and failure
        // delay.
        Constant.isAdSuppressed(this);
        // Load native ad if not loaded and ads are not suppressed
            if (!Constant.isAdSuppressed(this) && 
                Constant.adAdmobNative == null && 
                !isLoadingNative) {
                loadNativeAdsList();
            }

    }

    public void showExitDialog() {
        // Built fresh on every Back press from the custom layout, with the title bar removed. The
        // ad slot below is filled or hidden before the dialog is shown.
        final Dialog dialog = new Dialog(this, R.style.UploadDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_layout);

        TextView btnNegative = dialog.findViewById(R.id.btnNegative);
        TextView btnPositive = dialog.findViewById(R.id.btnPositive);
        LinearLayout adsBannerLayout = dialog.findViewById(R.id.linearAdsBanner);
        
        // Only try to show ads if ads are not suppressed
            if (!Constant.isAdSuppressed(this)) {
        // The dialog's own ad container is passed in; showNativeAds hides it when offline or when
        // no ad is held.
        showNativeAds(adsBannerLayout, this);
            } else {
                // Hide ad layout if ads are suppressed
                adsBannerLayout.setVisibility(View.GONE);
            }
        
        // Confirming closes the dialog and then finishes the activity; cancelling only closes the
        // dialog.
        btnPositive.setOnClickListener(v -> dismissExitDialogAndFinish(this, dialog, v));

        btnNegative.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Dismisses first so that the dialog is not left attached to a finishing activity's window.
     */
    static void dismissExitDialogAndFinish(MainActivity activity, Dialog dialog, View view) {
        dialog.dismiss();
        activity.finish();
    }

    /**
     * Static helper with the same shape as the click handlers; the view argument is ignored.
     */
    static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * The layout is hidden when offline, when no ad is held, or when inflating or binding throws,
     * so the dialog never shows an empty ad frame.
     */
    public void showNativeAds(LinearLayout adsBannerLayout, Context context) {

        // Check if device is online - hide ad section if offline
        if (!Constant.isNetworkConnected(context)) {
            adsBannerLayout.setVisibility(View.GONE);
            return;
        }
        
        // Check if ad is available before trying to display
        if (Constant.adAdmobNative != null) {
        try {
                // A new NativeAdView is inflated for each display; removeAllViews drops any view
                // left from an earlier call before the new one is added.
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
                populateNativeAdView(Constant.adAdmobNative, adView);
                adsBannerLayout.removeAllViews();
                adsBannerLayout.addView(adView);
                adsBannerLayout.setVisibility(View.VISIBLE);
                nativeRefreshCount++;
                
                // Refresh 5th time and load new ad
                if (nativeRefreshCount >= 5) {
                    nativeRefreshCount = 0;
                    // The dialog still shows this ad, so it is destroyed once its view leaves the
                    // window.
                    NativeAd shownAd = Constant.adAdmobNative;
                    // The ad is destroyed only when its view leaves the window, which is normally
                    // when the dialog closes. shownAd keeps a reference after the shared slot is
                    // cleared.
                    adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View view) {
                        }

                        @Override
                        public void onViewDetachedFromWindow(View view) {
                            shownAd.destroy();
                        }
                    });
                    // Clearing the slot before calling loadNativeAdsList is what lets its guard
                    // pass; otherwise it would return because an ad is still held.
                    Constant.adAdmobNative = null;
                    loadNativeAdsList();
                }
            } catch (Exception e) {
                Log.e(TAG, "Error displaying native ad: " + e.getMessage());
                e.printStackTrace();
                adsBannerLayout.setVisibility(View.GONE);
        }
        } else {
            // Hide ad layout if ad is not available
            adsBannerLayout.setVisibility(View.GONE);
        }
    }

    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Find the views.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // A missing body, call to action, price, store, rating or advertiser is made INVISIBLE, so
        // its space in the layout is kept. A missing icon alone uses GONE, which frees its space.
        if (nativeAd.getBody() == null) {
            adView.getBodyView()
                    .setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView()
                    .setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView()
                    .setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView()
                    .setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView())
                    .setText(nativeAd.getCallToAction());
        }

        // The icon is bound from its Drawable; the view is shown only after the image is set.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView())
                    .setImageDrawable(nativeAd.getIcon().
                            getDrawable());
            adView.getIconView()
                    .setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView()
                    .setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView()
                    .setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).
                    setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView()
                    .setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView()
                    .setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).
                    setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView()
                    .setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView()
                    .setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView()
                    .setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).
                    setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView()
                    .setVisibility(View.VISIBLE);
        }

        // Called last, after all the asset views are bound, so the SDK registers the filled view
        // for this ad.
        adView.setNativeAd(nativeAd);
    }

    private void reviewApp(){
        // The review manager is created from the application context when there is one.
        // launchReviewFlow below still needs the activity itself.
        Context context = getApplicationContext();
        if (context == null){
            context = this;
        }
        final ReviewManager reviewManager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> task = reviewManager.requestReviewFlow();
        task.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()){
                    ReviewInfo reviewInfo = task.getResult();
                    // Runs only if fetching the ReviewInfo succeeded; a failed request ends
                    // silently. Whether the review card actually appears is decided by Play, and
                    // neither listener reacts to the outcome.
                    Task<Void> flow = reviewManager.launchReviewFlow( MainActivity.this, reviewInfo);
                    flow.addOnCompleteListener( new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // Nothing to do once the review flow finishes
                        }
                    });
                    flow.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // Review flow failures are ignored
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Add enhanced tap animation feedback for main cards (not footer links)
        if (view.getId() == R.id.mainMenu || view.getId() == R.id.share || view.getId() == R.id.adSkip) {
            // Only the three main cards get the press animation; footer links and the rating card
            // navigate without it.
            animateCardClick(view);
        }
        
        if (view.getId() == R.id.mainMenu) {
            // Log analytics events
            AnalyticsHelper.logButtonClick("main_menu", "MainActivity");
            CrashlyticsHelper.logUserAction("main_menu_clicked", "MainActivity");
            
            // The main menu card opens the index screen and logs both an analytics click and a
            // Crashlytics user action first.
            startActivity(new Intent(MainActivity.this, IndexActivity.class));
        } else if (view.getId() == R.id.share) {
            // Log analytics events
            AnalyticsHelper.logButtonClick("share", "MainActivity");
            AnalyticsHelper.logShareApp("system_share");
            CrashlyticsHelper.logUserAction("share_clicked", "MainActivity");
            
            // Trigger in-app message for sharing
            InAppMessagingHelper.triggerShareApp("system_share");
            
            // Create share intent
            try {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_message));
                shareIntent.setType("text/plain");

                Intent shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_via_title));
                
                // Check if there's any app that can handle this intent
                if (shareChooser.resolveActivity(getPackageManager()) != null) {
                    // The chooser opens 200 ms after the tap, while the 300 ms press animation is
                    // under way. If no app resolves the chooser, a toast is shown instead.
                    view.postDelayed(() -> startActivity(shareChooser), 200);
                } else {
                    Log.e(TAG, "No app available to handle share intent");
                    Toast.makeText(this, getString(R.string.no_sharing_app), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e(TAG, "Error creating share intent: " + e.getMessage());
                Toast.makeText(this, getString(R.string.error_sharing_app), Toast.LENGTH_SHORT).show();
            }
        }

        else if (view.getId() == R.id.ratingCard) {
            // Log rating click event
            AnalyticsHelper.logButtonClick("rating", "MainActivity");
            
            // Trigger in-app message for rating
            InAppMessagingHelper.triggerAppRating(0);
            
            // Redirect to Google Play Store for app rating
            openPlayStoreForRating();
            
        } else if (view.getId() == R.id.adSkip) {
            // Log analytics events
            AnalyticsHelper.logButtonClick("ad_skip", "MainActivity");
            
            // The ad-skip card opens the bubble shooter screen after logging the click.
            startActivity(new Intent(MainActivity.this, BubbleShooterActivity.class));
        }

        else if (view.getId() == R.id.privacyLink) {
            // Log analytics events
            AnalyticsHelper.logPolicyView("privacy_policy");
            // Each footer link logs which policy was viewed and then opens its own activity.
            startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
            
        } else if (view.getId() == R.id.adsPolicy) {
            // Log analytics events
            AnalyticsHelper.logPolicyView("ads_policy");
            startActivity(new Intent(MainActivity.this, AdsPolicyActivity.class));
            
        } else if (view.getId() == R.id.gdprConsent) {
            // Log analytics events
            AnalyticsHelper.logPolicyView("gdpr_consent");
            startActivity(new Intent(MainActivity.this, GdprConsentActivity.class));
            
        } else if (view.getId() == R.id.contentLicense) {
            // Log analytics events
            AnalyticsHelper.logPolicyView("content_license");
            startActivity(new Intent(MainActivity.this, ContentLicenseActivity.class));
            
        }else if (view.getId() == R.id.educationalNotice) {
            // Log analytics events
            AnalyticsHelper.logPolicyView("educational_notice");
            startActivity(new Intent(MainActivity.this, EducationalNoticeActivity.class));
        }
    }
    
    /**
     * Static helper that starts the given intent from the given activity.
     */
    static void launchIntent(MainActivity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * Open Google Play Store for app rating
     */
    private void openPlayStoreForRating() {
            try {
                // Try to open Play Store app first
            Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
            // The market scheme targets an installed store app. If no app handles it,
            // startActivity throws and the https page is tried in a browser instead.
            playStoreIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(playStoreIntent);
            } catch (Exception e) {
            // If Play Store app is not available, open in browser
                try {
                // The second attempt uses the web URL for the same package. If that also throws,
                // the user gets a toast and the error is logged.
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(webIntent);
            } catch (Exception e2) {
                Log.e(TAG, "Error opening Play Store: " + e2.getMessage());
                Toast.makeText(this, getString(R.string.unable_open_play_store), Toast.LENGTH_SHORT).show();
                }
            }
            }
    
    /**
     * Set automatic year in copyright text
     */
    private void setAutomaticYear() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        
        if (copyrightText != null) {
            String copyrightFormat = getString(R.string.copyright_text);
            String copyrightWithYear = String.format(copyrightFormat, currentYear);
            copyrightText.setText(copyrightWithYear);
        }
    }
    
    /**
     * Setup modern back pressed handler using OnBackPressedDispatcher
     */
    private void setupBackPressHandler() {
        // The callback is enabled from the start and tied to this activity's lifecycle, so every
        // Back gesture routed through the dispatcher opens the exit dialog instead of closing the
        // screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                showExitDialog();
            }
        });
    }
    
    /**
     * Override deprecated onBackPressed to show the exit dialog
     */
    @Override
    @Deprecated
    public void onBackPressed() {
        // Shows the same dialog when the platform calls onBackPressed directly. The super call is
        // skipped, so Back never finishes the activity without confirmation.
        showExitDialog();
    }
}

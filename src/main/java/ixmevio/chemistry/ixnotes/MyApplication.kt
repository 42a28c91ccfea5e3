/*
 * Starts app-wide services when the process is created and shows a full-screen app open ad each
 * time the app comes to the foreground. Activity callbacks keep currentActivity pointing at the
 * last started activity unless an ad is on screen; the process lifecycle's onStart asks
 * AppOpenAdManager to show its cached ad over that activity. The manager holds at most one ad,
 * reloads after each show or failure, and treats an ad older than four hours as unavailable.
 * onCreate must run first, since the lifecycle callbacks assume appOpenAdManager is set.
 */
package ixmevio.chemistry.ixnotes

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import java.util.Date

class MyApplication : Application(), Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    private var currentActivity: Activity? = null
    private var appOpenAdManager: AppOpenAdManager? = null

    /**
     * Only probes whether the WebView class can be loaded and logs a warning if not; startup
     * continues either way.
     */
    private fun initializeWebView() {
        try {
            try {
                Class.forName("android.webkit.WebView")
            } catch (e: ClassNotFoundException) {
                Log.w("MyApplication", "WebView not available on this device - ads may fail to load")
            }
        } catch (e: Exception) {
            Log.w("MyApplication", "WebView check failed: ${e.message}")
        }
    }

    interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }

    /**
     * Inner so it can call the Application's getString; AD_UNIT_ID is read when the manager is
     * constructed, which onCreate does after super.onCreate.
     */
    inner class AppOpenAdManager {
        private val LOG_TAG = "AppOpenAdManager"
        private val AD_UNIT_ID: String = getString(R.string.app_open_ad_unit_id)
        
        private var appOpenAd: AppOpenAd? = null
        private var isLoadingAd = false
        var isShowingAd = false
            private set
        private var loadTime: Long = 0

        fun isAdAvailable(): Boolean {
            // A held ad counts only for four hours after loading; an older one is skipped, and
            // loadAd may then replace it.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4L)
        }

        fun loadAd(context: Context) {
            // No-op while a load is pending or a fresh ad is held, so the several callers start at
            // most one request at a time.
            if (isLoadingAd || isAdAvailable()) return

            isLoadingAd = true
            val request = AdRequest.Builder().build()

            AppOpenAd.load(context, AD_UNIT_ID, request,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        appOpenAd = ad
                        isLoadingAd = false
                        loadTime = Date().time
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        isLoadingAd = false
                    }
                })
        }

        private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
            val dateDifference = Date().time - loadTime
            val numMilliSecondsPerHour: Long = 3600000
            // With numHours 4 the limit is 3,600,000 * 4 = 14,400,000 ms, so an ad loaded 3 h 59
            // min ago passes and one loaded exactly 4 h ago fails.
            return dateDifference < (numMilliSecondsPerHour * numHours)
        }

        fun showAdIfAvailable(activity: Activity, listener: OnShowAdCompleteListener) {
            // A second show request while one is on screen is not shown; its caller continues at
            // once.
            if (isShowingAd) {
                listener.onShowAdComplete()
                return
            }

            // With no fresh ad the caller is released at once, and a load starts for the next
            // foreground.
            if (!isAdAvailable()) {
                listener.onShowAdComplete()
                loadAd(activity)
                return
            }

            // Set before show so that both dismissal and failure drop the used ad, clear
            // isShowingAd, release the caller and preload a replacement.
            appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    appOpenAd = null
                    isShowingAd = false
                    
                    listener.onShowAdComplete()
                    loadAd(activity)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    appOpenAd = null
                    isShowingAd = false
                    
                    listener.onShowAdComplete()
                    loadAd(activity)
                }

                override fun onAdShowedFullScreenContent() {
                }
            }

            // Set before show so that onActivityStarted leaves currentActivity unchanged for
            // activities started while the ad is up.
            isShowingAd = true
            appOpenAd?.show(activity)
        }
        
        fun showAdIfAvailable(activity: Activity) {
            showAdIfAvailable(activity, object : OnShowAdCompleteListener {
                override fun onShowAdComplete() {}
            })
        }
    }

    override fun onCreate() {
        super<Application>.onCreate()
        registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        
        // Created before MobileAds.initialize, whose completion listener loads the first ad
        // through it.
        appOpenAdManager = AppOpenAdManager()
        
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        
        FirebaseInAppMessaging.getInstance().setAutomaticDataCollectionEnabled(true)
        NotificationHelper.initialize(this)
        
        UserConsentManager.initialize(this)
        
        AdMetricsHelper.initialize(this)
        AdMetricsHelper.setUserPropertiesForAdTargeting(this)
        
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        CrashlyticsHelper.initialize(this)
        CrashlyticsHelper.setUserProperties(this)
        
        initializeWebView()
        
        AdConfiguration.initializeAdSettings(this)
        
        // Once the SDK is ready: check the ad configuration, apply consent settings, log the
        // event, then preload the first app open ad.
        val listener = object : OnInitializationCompleteListener {
            override fun onInitializationComplete() {
                AdConfiguration.verifyConfiguration(this@MyApplication)
                
                UserConsentManager.updateAdMobRequestConfiguration()
                
                AdMetricsHelper.logEvent("admob_initialization_complete", Bundle())
                
                appOpenAdManager?.loadAd(this@MyApplication)
            }
        }
        // Starts the Mobile Ads SDK and preloads an app open ad once it is ready
        MobileAds.initialize(this, listener)
    }

    override fun onStart(owner: LifecycleOwner) {
        // Runs when the process moves to the foreground and shows the cached ad, if fresh, over
        // the activity last recorded by onActivityStarted.
        appOpenAdManager!!.showAdIfAvailable(currentActivity!!)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // Ignores activity starts while an ad is showing, so currentActivity keeps pointing at the
        // screen that was in front when the ad began.
        if (!appOpenAdManager!!.isShowingAd) {
            currentActivity = activity
        }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}
    companion object {
        @JvmStatic
        var firebaseAnalytics: FirebaseAnalytics? = null
            private set
    }


    fun preloadAppOpenAd() {
        // Does nothing before onCreate creates the manager.
        appOpenAdManager?.loadAd(this)
    }

    fun showAppOpenAdIfAvailable(activity: Activity, listener: OnShowAdCompleteListener) {
        // Without a manager the listener fires immediately, so the caller never waits for an ad.
        if (appOpenAdManager != null) {
            appOpenAdManager!!.showAdIfAvailable(activity, listener)
        } else {
            listener.onShowAdComplete()
        }
    }

    fun isAppOpenAdAvailable(): Boolean {
        return appOpenAdManager != null && appOpenAdManager!!.isAdAvailable()
    }


}

/*
 * Builds AdMob ad requests and applies one process-wide request configuration for a
 * child-directed, G-rated audience. Banner, interstitial, rewarded and native requests all come
 * from createEducationalAdRequest, which attaches a non-personalized flag and three fixed
 * keywords. Outside test mode it also attaches a blocked-category list and a families flag. The
 * app-open request is built with no extras or keywords. initializeAdSettings pushes the
 * configuration to MobileAds once, guarded by a static flag, and verifyConfiguration reads it back
 * and reapplies it when the stored rating is neither G nor PG.
 */
package ixmevio.chemistry.ixnotes;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdConfiguration {


    /**
     * The flag is static, so it holds for the whole process, and verifyConfiguration resets it to
     * force initializeAdSettings to run again.
     */
    private static boolean isInitialized = false;
    public static AdRequest createBannerAdRequest() { return createEducationalAdRequest(); }
    public static AdRequest createInterstitialAdRequest() { return createEducationalAdRequest(); }
    public static AdRequest createRewardedAdRequest() { return createEducationalAdRequest(); }
    public static AdRequest createAppOpenAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        return new AdRequest(builder);
    }
    public static AdRequest createEducationalAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        Bundle extras = new Bundle();
        // isTestMode always returns false, so only the else branch runs, and both branches set the
        // same npa value.
        if (isTestMode()) {
            extras.putString("npa", "1"); // Non-personalized ads
        } else {
            extras.putString("npa", "1"); // Non-personalized ads

            // Blocked ad categories
            List<String> blockedCategories = Arrays.asList(
                    "dating",
                    "gambling",
                    "alcohol",
                    "tobacco",
                    "drugs",
                    "violence",
                    "politics",
                    "religion",
                    "health",
                    "weight_loss"
            );
            extras.putStringArrayList("blocked_categories", new ArrayList<>(blockedCategories));

            // Mark app as designed for children/families
            extras.putBoolean("is_designed_for_families", true);
        }
        builder.c(extras);

        builder.addKeyword("education");
        builder.addKeyword("chemistry");
        builder.addKeyword("science");

        return new AdRequest(builder);
    }
    public static AdRequest createNativeAdRequest() { return createEducationalAdRequest(); }
    public static boolean isDesignedForFamilies() { return true; }
    public static void initializeAdSettings(Context context) {
        // Later calls return at once, even with a different context, until verifyConfiguration
        // clears the flag.
        if (isInitialized) return;

        RequestConfiguration.Builder configBuilder = new RequestConfiguration.Builder();
        configBuilder.maxAdContentRating = "G";
        configBuilder.setTagForChildDirectedTreatment(1);
        configBuilder.tagForUnderAgeOfConsent = -1;

        // The first ID is read from the admob_test_device string resource, so the context must be
        // able to resolve app resources.
        List<String> testDevices = Arrays.asList(
                context.getResources().getString(R.string.admob_test_device),
                "B3EEABB8EE11C2BE770B684D95219ECB"
        );
        ArrayList<String> testDeviceIds = configBuilder.testDeviceIds;
        testDeviceIds.clear();
        if (testDevices != null) {
            testDeviceIds.addAll(testDevices);
        }

        MobileAds.setRequestConfiguration(configBuilder.build());
        isInitialized = true;
    }
    public static boolean verifyConfiguration(Context context) {
        if (!isInitialized) {
            initializeAdSettings(context);
        }
        boolean configOk = false;
        String maxAdContentRating = MobileAds.getRequestConfiguration().getMaxAdContentRating();
        if (maxAdContentRating == null) {
            maxAdContentRating = "";
        }
        // A null rating was mapped to an empty string, so it fails both comparisons and triggers a
        // re-apply.
        configOk = "G".equals(maxAdContentRating) || "PG".equals(maxAdContentRating);

        if (!configOk) {
            isInitialized = false;
            initializeAdSettings(context);
        }
        // The result reflects the check made before any re-apply, so false means the configuration
        // had to be restored during this call.
        return configOk;
    }
    public static String getMaxAdContentRatingString() {
        return "G (General Audiences)";
    }
    public static boolean isTestMode() {
        return false;
    }
}

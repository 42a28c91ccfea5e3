// Stand-in for the Google Mobile Ads SDK's RequestConfiguration (not served by any registry).
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {
    final int tagForChildDirectedTreatment;
    final int tagForUnderAgeOfConsent;
    final String maxAdContentRating;
    final List<String> testDeviceIds;

    RequestConfiguration(Builder builder) {
        tagForChildDirectedTreatment = builder.tagForChildDirectedTreatment;
        tagForUnderAgeOfConsent = builder.tagForUnderAgeOfConsent;
        maxAdContentRating = builder.maxAdContentRating;
        testDeviceIds = new ArrayList<>(builder.testDeviceIds);
    }

    public String getMaxAdContentRating() {
        return maxAdContentRating;
    }

    public static class Builder {
        int tagForChildDirectedTreatment = -1;
        public int tagForUnderAgeOfConsent = -1;
        public String maxAdContentRating;
        public final ArrayList<String> testDeviceIds = new ArrayList<>();

        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }

        /**
         * Setters return void here, unlike the SDK's builder, which returns itself for chaining.
         */
        public void setTagForChildDirectedTreatment(int tag) {
            tagForChildDirectedTreatment = tag;
        }

        public void setTagForUnderAgeOfConsent(int tag) {
            tagForUnderAgeOfConsent = tag;
        }
    }
}

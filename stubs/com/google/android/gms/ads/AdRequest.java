// Stand-in for the Google Mobile Ads SDK's AdRequest (not served by any registry).
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;

public class AdRequest {
    final ArrayList<String> keywords;
    final Bundle extras;

    public AdRequest(Builder builder) {
        keywords = new ArrayList<>(builder.keywords);
        extras = builder.extras;
    }

    public static class Builder {
        private final ArrayList<String> keywords = new ArrayList<>();
        private Bundle extras = new Bundle();

        /**
         * Returns void here, while the SDK's builder returns itself for chaining.
         */
        public void addKeyword(String keyword) {
            keywords.add(keyword);
        }

        public void c(Bundle extras) {
            this.extras = extras;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}

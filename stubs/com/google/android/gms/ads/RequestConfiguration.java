// Stand-in for the Google Mobile Ads SDK's RequestConfiguration (not served by any registry).
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {
    final int a;
    final int b;
    public final String c;
    final List<String> d;

    RequestConfiguration(Builder builder) {
        a = builder.a;
        b = builder.b;
        c = builder.c;
        d = new ArrayList<>(builder.d);
    }

    public static class Builder {
        int a = -1;
        public int b = -1;
        public String c;
        public final ArrayList<String> d = new ArrayList<>();

        public RequestConfiguration a() {
            return new RequestConfiguration(this);
        }

        public void b(int tag) {
            a = tag;
        }

        public void c(int tag) {
            b = tag;
        }
    }
}

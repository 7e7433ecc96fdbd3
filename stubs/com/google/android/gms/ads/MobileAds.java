// Stand-in for the ads SDK, which this build cannot fetch: it initializes nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}

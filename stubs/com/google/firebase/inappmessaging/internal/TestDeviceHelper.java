// Stand-in for Firebase In-App Messaging's TestDeviceHelper (not served by any registry): only the members the fragments call.
package com.google.firebase.inappmessaging.internal;

import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse;

public class TestDeviceHelper {
    public void processCampaignFetch(FetchEligibleCampaignsResponse response) {
    }
}

// Stand-in for Firebase In-App Messaging's sdkserving CampaignImpressionList (not served by any registry): only the members the fragments call.
package com.google.internal.firebase.inappmessaging.v1.sdkserving;

public class CampaignImpressionList {
    public Object getAlreadySeenCampaignsList() {
        return null;
    }
}

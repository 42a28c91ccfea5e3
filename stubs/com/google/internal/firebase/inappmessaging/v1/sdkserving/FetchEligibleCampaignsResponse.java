// Stand-in for Firebase In-App Messaging's sdkserving FetchEligibleCampaignsResponse (not served by any registry): only the type the fragments name.
package com.google.internal.firebase.inappmessaging.v1.sdkserving;

public class FetchEligibleCampaignsResponse {
}

// Stand-in for Firebase In-App Messaging's TriggeredInAppMessage (not served by any registry): only the type the fragments name.
package com.google.firebase.inappmessaging.model;

public class TriggeredInAppMessage {
}

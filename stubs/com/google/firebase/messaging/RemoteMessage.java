// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served by any registry). Extras: "gcm.notification.title"/"gcm.notification.body" make the notification, "from" the sender, "google.message_id" the ID, every other string extra goes to data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private static final String TITLE = "gcm.notification.title";
    private static final String BODY = "gcm.notification.body";
    private static final String FROM = "from";
    private static final String MESSAGE_ID = "google.message_id";

    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;
    private final String from;
    private final String messageId;

    public RemoteMessage(Bundle extras) {
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // Only these four keys are kept out of getData here, so a string extra such as
            // "gcm.notification.icon" or "google.sent_time" lands in the data map, whereas
            // Firebase drops every "google." and "gcm." key as well as "collapse_key" and
            // "message_type".
            if (value instanceof String && !key.equals(TITLE) && !key.equals(BODY)
                    && !key.equals(FROM) && !key.equals(MESSAGE_ID)) {
                data.put(key, (String) value);
            }
        }
        notification = extras.containsKey(TITLE) || extras.containsKey(BODY)
                ? new Notification(extras.getString(TITLE), extras.getString(BODY)) : null;
        from = extras.getString(FROM);
        messageId = extras.getString(MESSAGE_ID);
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public String getFrom() {
        return from;
    }

    public String getMessageId() {
        return messageId;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}

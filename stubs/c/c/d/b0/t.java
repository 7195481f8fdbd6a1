package c.c.d.b0;

import java.util.Map;

/** Stand-in for a Firebase message (Firebase is not served here): its data and notification. */
public class t {
    private final Map<String, String> data;
    private final Notification notification;

    public t(Map<String, String> data, String title, String body) {
        this.data = data;
        this.notification = title == null && body == null ? null : new Notification(title, body);
    }

    /** The data. */
    public Map<String, String> G() {
        return data;
    }

    /** The notification, null for a data-only message. */
    public Notification H() {
        return notification;
    }

    public static class Notification {
        /** Title. */
        public final String a;
        /** Body. */
        public final String b;

        Notification(String title, String body) {
            this.a = title;
            this.b = body;
        }
    }
}

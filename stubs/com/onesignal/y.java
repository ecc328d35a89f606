/*
 * Stand-in for the push SDK's notification-opened result (no push server here): a is the
 * notification, whose d.f is its data, and b the action taken.
 */
package com.onesignal;

import org.json.JSONObject;

public class y {
    public Notification a;
    public x b;

    public static class Notification {
        public Payload d;
    }

    public static class Payload {
        public JSONObject f;
    }
}

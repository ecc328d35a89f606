/*
 * Stand-in for the push SDK's notification (no push server here).
 */
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}

/*
 * Stand-in for the push SDK's notification-opened result (no push server here): the notification
 * and the action taken.
 */
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}

/*
 * Stand-in for the push SDK's notification action (no push server here): its type and the id of
 * the button pressed.
 */
package com.onesignal;

public class OSNotificationAction {
    public ActionType type;
    public String actionID;

    public enum ActionType {
        Opened, ActionTaken
    }
}

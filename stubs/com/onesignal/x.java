/*
 * Stand-in for the push SDK's notification action (no push server here): a is its type, b the
 * id of the button pressed.
 */
package com.onesignal;

public class x {
    public a_2 a;
    public String b;

    public enum a_2 {
        Opened, ActionTaken
    }
}

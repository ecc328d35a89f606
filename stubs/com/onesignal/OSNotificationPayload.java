/*
 * Stand-in for the push SDK's notification payload (no push server here): its data.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}

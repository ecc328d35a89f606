/*
 * Sets up process-wide state when the app starts. It opens a private SharedPreferences file and a
 * shared editor used by setLock and getLock, replaces the StrictMode VM policy, and starts
 * OneSignal with a handler that only logs what an opened notification carries. setLock and getLock
 * depend on onCreate having run, because both fields are assigned only there.
 */
package com.filter.cartoonfilter;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.util.Log;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class MyApplication extends Application{
	
	static SharedPreferences preferences;
 	static SharedPreferences.Editor editor;
	
	@Override
   	public void onCreate() {
    		super.onCreate();   
		preferences=getSharedPreferences("CART_SKETCH_EFFECT_OF_ARTS", MODE_PRIVATE);
		editor=preferences.edit();
		// replace the VM policy with an empty one
		try{
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder(); 
			StrictMode.setVmPolicy(builder.build()); 
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		try{
            OneSignal.startInit(this)
                    .setNotificationOpenedHandler(new NotificationHandler())
                    .unsubscribeWhenNotificationsAreDisabled(true)
                    .init();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

	private class NotificationHandler implements OneSignal.NotificationOpenedHandler {
		@Override
		public void notificationOpened(OSNotificationOpenResult result) {
			OSNotificationAction.ActionType actionType = result.action.type;
			JSONObject data = result.notification.payload.additionalData;

			String customKey=null;
			if (data != null) {
				// With a null fallback, optString returns null when the key is absent, so nothing
				// is logged then.
				customKey = data.optString("customkey", null);
				if (customKey != null)
					Log.i("OneSignalExample", "customkey set with value: " + customKey);
			}
			if (actionType == OSNotificationAction.ActionType.ActionTaken)
				Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
		}
	}

	public static void setLock(String input){
		// commit writes synchronously; its boolean result is ignored.
		editor.putString("LOCK", input).commit();
	}


	public static String getLock(){
		// Returns an empty string when LOCK was never stored.
		return preferences.getString("LOCK", "");
	}

}

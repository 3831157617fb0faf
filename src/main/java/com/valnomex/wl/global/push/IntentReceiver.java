/*
 * Turns an incoming push broadcast into either an in-app alert or a system notification. onReceive
 * reads a JSON payload from the "com.parse.Data" extra and uses the "header" field, or the app
 * name, as the title and the "alert" field as the message. If the main activity is visible, it
 * shows a dialog and cancels the notification posted earlier. Otherwise it posts a notification
 * under one fixed id, so each new one replaces the last. A static counter shown as the badge
 * number grows with each one posted.
 */
package com.valnomex.wl.global.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import org.json.JSONObject;

public class IntentReceiver extends BroadcastReceiver 
{
	/**
	 * Static, so it keeps counting across broadcasts within the process; nothing here resets it.
	 */
	public static int 
		numMessages = 0;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		try
		{
		    String action = intent.getAction();
		    // Missing extras or malformed JSON throw here and end up in the catch below, so
		    // nothing is shown.
		    JSONObject json = new JSONObject(intent.getExtras().getString("com.parse.Data"));
		    StLog.assertLog("Action: " + action + " JSON: " + json.toString());
		    
		    // Header defaults to the app name
		    String header = context.getString(R.string.app_name);
		    if (json.has("header"))
		        header = json.getString("header");
		    
		    String msg = "";
		    if (json.has("alert"))
	            msg = json.getString("alert");
		    
		    // only show dialog if main activity is visible - otherwise skip dialog and show notification
		    if (MainActivityBase.State == MainActivityBase.AppState.VISIBLE) {
		    	Ton.get().showAlertDialog(header, msg);
		    	NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Uses the same fixed id as generateNotification, so this removes a notification
                // left from while the app was not visible.
                notificationManager.cancel(NOTIFICATION_ID);
		    }
		    else
		    	generateNotification(context, header, msg);
		}
		catch (Exception e)
		{
			StLog.error(e.getLocalizedMessage());
		}
	}

	private static final int NOTIFICATION_ID = 1;
	private void generateNotification(Context context, String title, String message) {
		Intent targetIntent = new Intent(context, MainActivityBase.class);
        // Tapping the notification opens MainActivityBase.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, targetIntent, 0);
        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context)
        .setSmallIcon(R.drawable.toolbar_icon)
        .setContentTitle(title)
        .setContentText(message)
        .setNumber(++numMessages);
        nBuilder.setContentIntent(contentIntent);        
        Notification nf = nBuilder.build();
        
        nManager.notify(NOTIFICATION_ID, nf);
    }
}

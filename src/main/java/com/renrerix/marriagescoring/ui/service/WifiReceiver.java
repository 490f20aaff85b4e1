/*
 * Reacts to Wi-Fi being switched on by posting up to two reminder notifications. Each reminder is
 * throttled by its own key through the static UserPrefrences helpers, and its time is recorded
 * right after posting. Both show methods post under id 2012, so a later post replaces an earlier
 * one and clearNotification removes whichever is showing. showNotification reuses one static
 * Notification, while showWifiNotification builds a new one each time; tapping either opens
 * ActivitySplash.
 */
package com.renrerix.marriagescoring.ui.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivitySplash;

import java.util.Random;

public class WifiReceiver extends BroadcastReceiver {  
    /**
     * This is created on the first showNotification call, so its ticker and icon come from that
     * first call; later calls only update its title, text and intent.
     */
    static Notification notification;
	@Override  
    public void onReceive(Context context, Intent intent) {  
        // Only Wi-Fi state-change broadcasts whose current state is enabled lead to notifications;
        // other states such as enabling or disabling are ignored.
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {  
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);   
            int wifiState = wifiManager.getWifiState();  
            if (wifiState == WifiManager.WIFI_STATE_ENABLED) {  
            	doNotification(context);
            }  
        }  
    }

	void doNotification(Context context){
		// Sets the static sUserPrefrences from this context before the static UserPrefrences calls
		// that follow.
		UserPrefrences.sUserPrefrences = new UserPrefrences(context);
		UserPrefrences.canNotify("", 7);
		// The "_open" reminder uses interval argument 7, and setLastNotifyTime afterwards restarts
		// its throttle.
		if(UserPrefrences.canNotify("_open", 7) ){
			
			showWifiNotification(context, context.getResources().getString(R.string.app_name),"快来测测你的情感指数吧！");
			UserPrefrences.setLastNotifyTime("_open");
		}
		// The "_lone" reminder also requires getSound(0) and uses interval 3, with one of two
		// messages picked at random. Since it shares id 2012, it replaces the "_open" notification
		// when both gates pass.
		if( UserPrefrences.canNotify("_lone",3) && UserPrefrences.getSound(0)){
			showWifiNotification(context, context.getResources().getString(R.string.app_name),
					new Random().nextBoolean()?"美活的寂寞陪伴有新人来了，要聊聊看看吗？":"有人在美活上哄别人开心挣了800美币，要来试试吗？");
			UserPrefrences.setLastNotifyTime("_lone");
		}
	}
	
	/**
	 * Because both show methods post under id 2012, this one cancel removes either kind.
	 */
	public static void clearNotification(Context context) {
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
        mNotificationManager.cancel(2012);
	}
	
	public static void showNotification(Context context,String title,String content) {
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
		int icon = R.drawable.icon;
		long when = System.currentTimeMillis();
		if( notification == null ){
			notification = new Notification(icon, content, when);  
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		}
		Intent i = new Intent(context, ActivitySplash.class);  
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		// Request code 0 with FLAG_UPDATE_CURRENT makes repeated posts reuse one PendingIntent and
		// update it in place rather than creating new ones.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i,  
				PendingIntent.FLAG_UPDATE_CURRENT);  
		notification.setLatestEventInfo(context, title, content, contentIntent);  
		mNotificationManager.notify(2012, notification );  
	}
    
	public static void showWifiNotification(Context context,String title,String content) {
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
		int icon = R.drawable.icon;
		long when = System.currentTimeMillis();
		Intent i = new Intent(context, ActivitySplash.class);  
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i,  
				PendingIntent.FLAG_UPDATE_CURRENT);  
		// A fresh Notification on each call makes the ticker show the current content, unlike the
		// shared instance in showNotification.
		Notification notification = new Notification(icon, content, when);  
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, title, content, contentIntent);  
		mNotificationManager.notify(2012, notification);  
	}
    
    
    
}

package com.taldarix.alarmclocka;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the alarm set: started, it runs an AlarmNotificationThread, which posts the "Alarm set"
 * notification and schedules AlarmReceiver at AlarmActivity.alarmTime; stopped, it cancels that
 * alarm and is no longer active.
 */
public class AlarmService extends Service {
	static boolean alarmActive; // true while an alarm is set
	static boolean running; // true while the notification thread runs
	static Intent alarmIntent;
	static PendingIntent alarmPendingIntent;
	static AlarmManager alarmManager;
	AlarmNotificationThread notificationThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Each start makes a fresh thread. START_STICKY asks the system to recreate the service if it
	 * is killed while the alarm is set.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		alarmActive = true;
		notificationThread = new AlarmNotificationThread(this);
		notificationThread.start();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// This is null when the service is destroyed without having been started, so there is no
		// scheduled alarm to cancel.
		if (notificationThread != null) {
			// Interrupting first lets the thread leave any wait early.
			notificationThread.interrupt();
			// The thread schedules the alarm last, so it must be done before the alarm is cancelled.
			try {
				notificationThread.join();
			} catch (InterruptedException e) {
			}
			alarmManager.cancel(alarmPendingIntent);
		}
		alarmActive = false;
		stopForeground(true);
		super.onDestroy();
	}
}

package com.taldarix.alarmclocka;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

/**
 * Snoozes the ringing alarm: started, it runs a SnoozeThread, which posts the "Snoozed"
 * notification and schedules AlarmReceiver "snoozePref" minutes from now; stopped, it cancels that
 * alarm.
 */
public class SnoozeService extends Service {
	static Intent alarmIntent;
	static PendingIntent pendingIntent;
	static AlarmManager alarmManager;
	static SharedPreferences prefs; // the default preferences, which hold "snoozePref"
	SnoozeThread snoozeThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The preferences are read again on each start, so a changed "snoozePref" takes effect on
		// the next snooze.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Each start makes a new thread, and the newest is the one joined on destroy.
		snoozeThread = new SnoozeThread(this);
		snoozeThread.start();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Unlike AlarmService, the thread is not interrupted here. Destroying the service waits
		// for the thread to finish.
		if (snoozeThread != null) {
			// The thread schedules the alarm last, so it must be done before the alarm is cancelled.
			try {
				snoozeThread.join();
			} catch (InterruptedException e) {
			}
			alarmManager.cancel(pendingIntent);
		}
		stopForeground(true);
		super.onDestroy();
	}
}

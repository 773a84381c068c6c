package com.taldarix.alarmclocka;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

//helper thread for receiving the snooze interval and setting up new alarm manager instance
class SnoozeThread extends Thread {

	final SnoozeService service;

	SnoozeThread(SnoozeService service) {
		this.service = service;
	}

	// Thread for setting up alarm manager instance for snooze interval
	@Override
	public void run() {
		// curTime is read before the notification is built, so the snooze delay counts from the
		// start of this method.
		long curTime = System.currentTimeMillis();
		Notification notification = new Notification(
				android.R.drawable.ic_lock_idle_alarm, "Snoozed",
				System.currentTimeMillis());
		Intent notificationIntent = new Intent(service, WakeUpActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(service, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(service, "Alarm set", "Snooze",
				pendingIntent);
		// Running in the foreground keeps the service from being killed before the alarm is
		// scheduled.
		service.startForeground(1389, notification);
		// creating and setting alarm intent from alarm service
		SnoozeService.alarmIntent = new Intent(service, AlarmReceiver.class);
		SnoozeService.alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 1 means every snooze reuses and replaces the same pending broadcast.
		SnoozeService.pendingIntent = PendingIntent.getBroadcast(service, 1, SnoozeService.alarmIntent, 0);
		SnoozeService.alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);

		// The snooze preference is stored as a string of minutes, with a default of "4", which
		// gives 240000 ms. A value that is not a number throws NumberFormatException.
		SnoozeService.alarmManager.set(AlarmManager.RTC_WAKEUP,
				curTime + 60000 * Integer.parseInt(SnoozeService.prefs.getString("snoozePref", "4")),
				SnoozeService.pendingIntent);
	}
}

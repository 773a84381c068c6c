/*
 * Runs as a thread inside AlarmService to put the alarm into effect: it marks the service running
 * and posts a foreground notification with the alarm date and time. It then schedules a wake-up
 * broadcast to AlarmReceiver. It reads the alarm state kept in static fields of AlarmActivity, so
 * alarmTime and alarmPicker must be set before the thread starts. It writes the intent, pending
 * intent and alarm manager into static fields of AlarmService. Interrupting the thread clears the
 * shared running flag.
 */
package com.taldarix.alarmclocka;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class AlarmNotificationThread extends Thread {

    final AlarmService service;

    AlarmNotificationThread(AlarmService service) {
        super();
        this.service = service;
    }

    @Override
    public void interrupt() {
        super.interrupt();
        // Clearing the shared flag here lets AlarmService see the alarm as stopped as soon as the
        // thread is interrupted.
        AlarmService.running = false;
    }

    @Override
    public void run() {

        AlarmService.running = true;
        Notification notif;
        SimpleDateFormat dFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();

        // The date comes from alarmTime, but the hour and minute shown are read from the time
        // picker.
        calendar.setTimeInMillis(AlarmActivity.alarmTime);
        int hours = AlarmActivity.alarmPicker.getCurrentHour();
        int minutes = AlarmActivity.alarmPicker.getCurrentMinute();

        String alarmDate = dFormat.format(calendar.getTime());
        notif = new Notification(android.R.drawable.ic_lock_idle_alarm,
                "Alarm set", System.currentTimeMillis());

        Intent i = new Intent(this.service, WakeUpActivity.class);
        PendingIntent pi = PendingIntent.getActivity(this.service, 0, i, 0);

        // Only minutes are zero-padded: hour 7, minute 5 gives "7:05", while minute 30 gives
        // "7:30".
        if (minutes > 9)
            notif.setLatestEventInfo(this.service, "Alarm set", alarmDate
                    + "   " + String.valueOf(hours) + ":"
                    + String.valueOf(minutes), pi);
        else
            notif.setLatestEventInfo(this.service, "Alarm set", alarmDate
                    + "   " + String.valueOf(hours) + ":" + "0"
                    + String.valueOf(minutes), pi);

        // Passing the notification to startForeground runs the service in the foreground and shows
        // the notification under id 1337.
        this.service.startForeground(1337, notif);

        AlarmService.alarmIntent = new Intent(this.service, AlarmReceiver.class);
        AlarmService.alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The intent, pending intent and manager are kept in static fields of AlarmService, so
        // other code can reach the scheduled alarm.
        AlarmService.alarmPendingIntent = PendingIntent.getBroadcast(this.service, 1,
                AlarmService.alarmIntent, 0);
        AlarmService.alarmManager = (AlarmManager) this.service.getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP fires at the wall-clock time in alarmTime and wakes the device if it is
        // asleep.
        AlarmService.alarmManager.set(AlarmManager.RTC_WAKEUP, AlarmActivity.alarmTime,
                AlarmService.alarmPendingIntent);

    }

}

package com.taldarix.alarmclocka;

import android.content.Intent;
import android.view.View;

/**
 * Click handler for the wake-up screen's snooze button: silences the alarm, restarts the snooze
 * service and returns to the main screen.
 */
class SnoozeClickListener implements View.OnClickListener {

    final WakeUpActivity activity;

    SnoozeClickListener(WakeUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stopping AlarmService cancels the alarm it scheduled, so only the snooze alarm is left.
        WakeUpActivity.alarmPlayer.stop();
        // This assumes a ringing screen has already created alarmPlayer and the service intents.
        activity.stopService(AlarmActivity.serviceIntent);
        // Stopping before starting makes the snooze service begin fresh even if an instance is
        // already running.
        activity.stopService(WakeUpActivity.snoozeIntent);
        activity.startService(WakeUpActivity.snoozeIntent);
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

}

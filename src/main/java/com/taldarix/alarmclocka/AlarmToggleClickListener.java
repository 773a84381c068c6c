/*
 * Handles the alarm screen's confirm button by reading the on/off checkbox. If the box is checked,
 * it saves the state, builds the alarm time from the date and time pickers and restarts the alarm
 * service. If it is unchecked, it saves the off state and stops the service. Both branches then
 * open MainActivity.
 */
package com.taldarix.alarmclocka;

import android.content.Intent;
import android.view.View;

class AlarmToggleClickListener implements View.OnClickListener {

    final AlarmActivity activity;

    AlarmToggleClickListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The static hour, minute and alarmTime must be written before the service starts, because
        // the service thread reads alarmTime.
        if (AlarmActivity.alarmOnCheckbox.isChecked()) {
            activity.saveBoolean(true, "state");
            AlarmActivity.initialized = true;
            AlarmActivity.hour = AlarmActivity.alarmPicker.getCurrentHour();
            AlarmActivity.minute = AlarmActivity.alarmPicker.getCurrentMinute();
            AlarmActivity.calendar.set(AlarmActivity.datePicker.getYear(), AlarmActivity.datePicker.getMonth(),
                    AlarmActivity.datePicker.getDayOfMonth(), AlarmActivity.hour, AlarmActivity.minute);
            // For example, 2024-03-05 at 06:30 in the pickers becomes that local time in epoch
            // milliseconds.
            AlarmActivity.alarmTime = AlarmActivity.calendar.getTimeInMillis();
            // Stopping first means a service that is already running is restarted, not just sent
            // another start request.
            activity.stopService(AlarmActivity.serviceIntent);
            activity.startService(AlarmActivity.serviceIntent);
        } else {
            activity.saveBoolean(false, "state");
            AlarmActivity.initialized = false;
            activity.stopService(AlarmActivity.serviceIntent);
        }
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

}

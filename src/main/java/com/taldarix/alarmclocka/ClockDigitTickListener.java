/*
 * Clock-tick listener that, on each chronometer tick, splits the digital clock's time and writes
 * the hour, minute and second parts into three separate text views.
 */
package com.taldarix.alarmclocka;

import android.widget.Chronometer;

class ClockDigitTickListener implements Chronometer.OnChronometerTickListener {

    final MainActivity activity;

    ClockDigitTickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // The split result is used as hours at index 0, minutes at 1 and seconds at 2.
        String[] text = activity.splitClockTime(MainActivity.digitalClock);
        MainActivity.hoursView.setText(text[0]);
        MainActivity.minutesView.setText(text[1]);
        MainActivity.secondsView.setText(text[2]);
    }

}

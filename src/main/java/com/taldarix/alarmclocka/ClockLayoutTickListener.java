/*
 * Runs on every chronometer tick to refresh the main clock. It splits the digital clock's time
 * into hour, minute and second strings and shows each as two digits separated by a space. It then
 * re-applies the whole layout for the current orientation: margins, background, view sizes and
 * text sizes, all derived from the screen size stored in MainActivity. Finally it sets the weekday
 * backgrounds, highlights today's switch and clears the weather widget background. Because this
 * runs on every tick, orientation changes take effect within one tick.
 */
package com.taldarix.alarmclocka;

import android.content.res.Configuration;
import android.view.View;
import android.widget.Chronometer;

class ClockLayoutTickListener implements Chronometer.OnChronometerTickListener {

    final MainActivity activity;

    ClockLayoutTickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {

        String[] text = activity.splitClockTime(MainActivity.digitalClock);

        try {
            // A two-character part such as "07" becomes "0 7"; a one-character part such as "7" is
            // padded to "0 7".
            if (text[0].length() > 1)
                MainActivity.hoursView.setText(String.valueOf(text[0].charAt(0)) + " " + String.valueOf(text[0].charAt(1)));
            else
                MainActivity.hoursView.setText("0 " + text[0]);
            if (text[1].length() > 1)
                MainActivity.minutesView.setText(String.valueOf(text[1].charAt(0)) + " " + String.valueOf(text[1].charAt(1)));
            else
                MainActivity.minutesView.setText("0 " + text[1]);
            // For seconds, the short branch reads charAt(0). An empty seconds string therefore
            // throws, and the catch leaves the rest of the tick running.
            if (text[2].length() > 1)
                MainActivity.secondsView.setText(String.valueOf(text[2].charAt(0)) + " " + String.valueOf(text[2].charAt(1)));
            else
                MainActivity.secondsView.setText("0 " + String.valueOf(text[2].charAt(0)));


        } catch (StringIndexOutOfBoundsException e) {
        }

        activity.prepareWeekdayLabelsBlack();
        activity.setAlarmSwitchesVisible(true);

        // In landscape, seconds are shown and each digit box is a quarter of the screen width
        // high. For example, a width of 1280 gives a height of 320 and a width of 1280*39/140 =
        // 356.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            MainActivity.weekdayLayoutParams.setMargins(0, MainActivity.screenWidth / 40, 0, 0);
            MainActivity.clockLayout.setBackgroundResource(R.drawable.style4_background);
            MainActivity.secondsView.setVisibility(View.VISIBLE);
            MainActivity.hoursParams.height = (MainActivity.screenWidth * 5) / 20;
            MainActivity.hoursParams.width = (MainActivity.screenWidth * 39) / 140;

            MainActivity.minutesParams.height = (MainActivity.screenWidth * 5) / 20;
            MainActivity.minutesParams.width = (MainActivity.screenWidth * 39) / 140;

            MainActivity.secondsParams.height = (MainActivity.screenWidth * 5) / 20;
            MainActivity.secondsParams.width = (MainActivity.screenWidth * 39) / 140;

            activity.setTimeTextSize(0.6, 0.4);
            activity.setSwitchMargins(40.0);

        } else {

            // In portrait, the top margin is screenHeight/2.8 (for a height of 1280 that is 457).
            // Seconds are hidden, so only the hour and minute boxes are resized: a width of 720
            // gives a height of 327 and a width of 280.
            MainActivity.weekdayLayoutParams.setMargins(0, MainActivity.screenWidth / 10, 0, 0);
            MainActivity.clockLayout.setBackgroundResource(R.drawable.style4_vertical_background);
            MainActivity.hoursParams.setMargins(0, (int) (MainActivity.screenHeight / 2.8), 0, 0);
            MainActivity.minutesParams.setMargins(0, (int) (MainActivity.screenHeight / 2.8), 0, 0);
            MainActivity.secondsParams.setMargins(0, (int) (MainActivity.screenHeight / 2.8), 0, 0);
            MainActivity.secondsView.setVisibility(View.GONE);
            MainActivity.hoursParams.height = (MainActivity.screenWidth * 5) / 11;
            MainActivity.hoursParams.width = (MainActivity.screenWidth * 39) / 100;

            MainActivity.minutesParams.height = (MainActivity.screenWidth * 5) / 11;
            MainActivity.minutesParams.width = (MainActivity.screenWidth * 39) / 100;
            activity.setTimeTextSize(0.85, 0.4);

            activity.setSwitchMargins(40.0);
        }

        // Both weekday backgrounds are set to the empty drawable for this layout.
        activity.setWeekdayBackgrounds(R.drawable.empty,
                R.drawable.empty);

        activity.highlightCurrentDaySwitch();
        MainActivity.weatherWidget.setBackgroundResource(R.drawable.empty);
    }

}

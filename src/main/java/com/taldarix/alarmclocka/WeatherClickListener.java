/*
 * Click handler that opens ExtendedWeatherActivity from the MainActivity held by the given
 * WeatherTask, which attaches it to the weather icon.
 */
package com.taldarix.alarmclocka;

import android.content.Intent;
import android.view.View;

class WeatherClickListener implements View.OnClickListener {
    final WeatherTask task;

    WeatherClickListener(WeatherTask weatherTask) {
        task = weatherTask;
    }

    @Override
    public void onClick(View v) {
        task.activity.startActivity(new Intent(task.activity, ExtendedWeatherActivity.class));
    }
}

/*
 * Used for a ring without fading: it counts chronometer ticks in WakeUpActivity's shared counter
 * and, at 100, stops the chronometer, sound and services, halves the music volume and opens
 * MainActivity.
 */
package com.taldarix.alarmclocka;

import android.content.Intent;
import android.media.AudioManager;
import android.widget.Chronometer;

class TimeoutTickListener implements Chronometer.OnChronometerTickListener{
	final WakeUpActivity activity;
	
	TimeoutTickListener(WakeUpActivity activity){
		this.activity = activity;
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		// checking if alarm have to be entirely timed off
		WakeUpActivity.tickCount++;
		// WakeUpActivity.onCreate resets tickCount to 0, so each ring starts a fresh count.
		if (WakeUpActivity.tickCount >= 100) {
			chronometer.stop();
			WakeUpActivity.alarmPlayer.stop();
			activity.stopService(AlarmActivity.serviceIntent);
    		activity.stopService(WakeUpActivity.snoozeIntent);
			WakeUpActivity.audioManager.setStreamVolume(
					AudioManager.STREAM_MUSIC,
					WakeUpActivity.maxVolume / 2, 0);
			activity.startActivity(new Intent(activity, MainActivity.class));
		}
	}

}

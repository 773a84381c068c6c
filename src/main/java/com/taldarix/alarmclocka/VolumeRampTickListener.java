package com.taldarix.alarmclocka;

import android.content.Intent;
import android.media.AudioManager;
import android.widget.Chronometer;

class VolumeRampTickListener implements Chronometer.OnChronometerTickListener{
	final WakeUpActivity activity;
	
	VolumeRampTickListener(WakeUpActivity activity){
		this.activity = activity;
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		// raising volume until it reaches 80% of the maximum
		if (WakeUpActivity.volumeLevel < (0.8 * WakeUpActivity.maxVolume)) {
			WakeUpActivity.volumeLevel += (double) WakeUpActivity.maxVolume / WakeUpActivity.fadeSpeed;
			WakeUpActivity.audioManager.setStreamVolume(
					AudioManager.STREAM_MUSIC, (int) WakeUpActivity.volumeLevel, 0);
			
		}
		// checking if alarm have to be entirely timed off
		WakeUpActivity.tickCount++;
		// After 100 ticks, which is about 100 seconds at one tick per second, the alarm and the
		// chronometer stop and MainActivity opens. This activity is not finished.
		if (WakeUpActivity.tickCount >= 100) {
			chronometer.stop();
			WakeUpActivity.alarmPlayer.stop();
			activity.stopService(AlarmActivity.serviceIntent);
    		activity.stopService(WakeUpActivity.snoozeIntent);
			WakeUpActivity.audioManager.setStreamVolume(
					AudioManager.STREAM_MUSIC, WakeUpActivity.maxVolume / 2, 0);
			activity.startActivity(new Intent(activity, MainActivity.class));

		}
	}

}

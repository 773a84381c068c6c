/*
 * Handles the dismiss button on the ringing screen: it stops the looping sound and both services,
 * sets the music stream to half its maximum, then opens MainActivity and finishes WakeUpActivity.
 */
package com.taldarix.alarmclocka;

import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final WakeUpActivity activity;

	DismissClickListener(WakeUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

			WakeUpActivity.alarmPlayer.stop();
			activity.stopService(AlarmActivity.serviceIntent);
    		activity.stopService(WakeUpActivity.snoozeIntent);
			WakeUpActivity.audioManager.setStreamVolume(
				AudioManager.STREAM_MUSIC, WakeUpActivity.maxVolume / 2, 0);
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
	}
}

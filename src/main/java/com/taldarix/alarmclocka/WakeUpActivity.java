package com.taldarix.alarmclocka;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;

/**
 * This activity shows the ringing alarm. It reads static fields of AlarmActivity and MainActivity,
 * so both must already hold values.
 */
public class WakeUpActivity extends Activity {
	static Chronometer soundChronometer;
	static AudioManager audioManager;
	static Button snoozeButton;
	static Button dismissButton;
	static double volumeLevel;
	static Intent snoozeIntent;
	static LinearLayout.LayoutParams dismissLayoutParams;
	static LinearLayout.LayoutParams snoozeLayoutParams;
	String initialTime = "00:00"; // initial time of chronometer
	static MediaPlayer alarmPlayer; // media player for playing alarm sound
	static int fadeSpeed; // speed of fading sound reading time from spinner
	static int maxVolume; // maximum value of current audio volume
	static int tickCount = 0; // counter that counts time to timeout alarm

	// method for starting chronometer
	public void startChronometer(Chronometer chronometer) {
		chronometer.setText(initialTime);
		String[] timeSegments = chronometer.getText().toString().split(":");

		int millis = 9000;

		if (timeSegments.length == 2) {
			millis = Integer.parseInt(timeSegments[0]) * 60 * 1000
					+ Integer.parseInt(timeSegments[1]) * 1000;
		} else if (timeSegments.length == 3) {
			millis = Integer.parseInt(timeSegments[0]) * 60 * 60 * 1000
					+ Integer.parseInt(timeSegments[1]) * 60 * 1000
					+ Integer.parseInt(timeSegments[2]) * 1000;
		}
		chronometer.setBase(SystemClock.elapsedRealtime() - millis);
		chronometer.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wake_up_layout);
		soundChronometer = (Chronometer) findViewById(R.id.sound_chronometer);
		snoozeButton = (Button) findViewById(R.id.snooze_clock_button);
		dismissButton = (Button) findViewById(R.id.dismiss_clock_button);

		// Sets the divisor for the volume ramp, so a larger value means smaller steps and a slower
		// ramp.
		if (AlarmActivity.fadeSpeedSpinner.getSelectedItem().equals("slow")) {
			fadeSpeed = 60; // slow sound fading speed
		} else if (AlarmActivity.fadeSpeedSpinner.getSelectedItem().equals(
				"medium")) {
			fadeSpeed = 50; // medium sound fading speed
		} else if (AlarmActivity.fadeSpeedSpinner.getSelectedItem()
				.equals("fast")) {
			fadeSpeed = 40; // fast sound fading speed
		} else {
			fadeSpeed = 50; // setting default sound fading speed
		}

		// The tick counter is reset on every launch, so the 100-tick timeout counts from this
		// screen appearing.
		tickCount = 0;
		dismissLayoutParams = (LinearLayout.LayoutParams) dismissButton
				.getLayoutParams();
		snoozeLayoutParams = (LinearLayout.LayoutParams) snoozeButton
				.getLayoutParams();
		// The dismiss button gets 20% of the screen height and snooze gets 80%.
		dismissLayoutParams.height = (int) ((MainActivity.screenHeight * 2.0) / 10.0);
		snoozeLayoutParams.height = (int) ((MainActivity.screenHeight * 8.0) / 10.0);
		snoozeIntent = new Intent(WakeUpActivity.this, SnoozeService.class);
		startChronometer(soundChronometer);

		volumeLevel = 0;

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Starts at volume 0, so the fade ramp or the fixed half-volume branch below sets what is
		// actually heard.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		PowerManager.WakeLock wl;
		wl = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My wakelook");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		// The player of an earlier ring is released before it is replaced.
		if (alarmPlayer != null) {
			alarmPlayer.release();
		}
		// A custom sound uses the last URI picked in AlarmActivity; if none was picked, or create
		// can't open it and returns null, the app's own sound plays.
		if (AlarmActivity.customSoundCheckbox.isChecked() && AlarmActivity.soundUri != null) {
			alarmPlayer = MediaPlayer.create(this, AlarmActivity.soundUri);
		} else {
			alarmPlayer = MediaPlayer.create(this, R.raw.alarm_sound);
		}
		if (alarmPlayer == null) {
			alarmPlayer = MediaPlayer.create(this, R.raw.alarm_sound);
		}
		alarmPlayer.setLooping(true);
		alarmPlayer.start();
		// This wake lock expires on its own after 40000 ms.
		wl.acquire(5000 * 8);

		dismissButton.setOnClickListener(new DismissClickListener(this));
		//checking if user has chosen sound to fade and setting alarm sound tick listener
		if (AlarmActivity.fadeSoundCheckbox.isChecked()) {
			soundChronometer
					.setOnChronometerTickListener(new VolumeRampTickListener(
							this));
		} else {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume / 2, 0);
			soundChronometer
					.setOnChronometerTickListener(new TimeoutTickListener(this));
		}
		snoozeButton.setOnClickListener(new SnoozeClickListener(this));
	}
}

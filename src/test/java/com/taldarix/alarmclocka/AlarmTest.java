/*
 * Drives the alarm feature end to end, doing by hand what the Android host would do: it opens
 * screens from menus, creates the services the app asks to start, waits for their worker threads
 * and fires scheduled alarms through their PendingIntent. Every test starts from the state set in
 * host(): a fixed wall clock, media that plays for ten seconds and no active alarm. setAlarm,
 * runService and fire chain together, so a test sets an alarm, lets AlarmService schedule it, then
 * fires it into WakeUpActivity and checks the sound, volume, services and screens that follow. The
 * app keeps its widgets and flags in static fields, so tests read and set those directly.
 */
package com.taldarix.alarmclocka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;

import java.io.IOException;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	Application app;
	ShadowAlarmManager alarms;

	@Before
	public void host() {
		app = RuntimeEnvironment.getApplication();
		alarms = shadowOf(app.getSystemService(AlarmManager.class));
		// The host's media data: every sound plays for ten seconds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		// alarmActive is static, so it is cleared here rather than carried over from an earlier
		// test that set an alarm.
		AlarmService.alarmActive = false;
		// Host.setClock takes java.time's 1-based month, so this is 7:00 on 12 December 2026; the
		// DatePicker below counts months from 0, so an alarm at (2026, 11, 12, 7, 30) is half an
		// hour later on the same day.
		Host.setClock(2026, 12, 12, 7, 0, 0);
	}

	/** Opens the alarm screen from the main screen's menu, as a user does. */
	AlarmActivity openAlarmScreen() throws Exception {
		// Host.show makes the window visible; without it the main screen's views and chronometers
		// would not be shown.
		MainActivity main = Host.show(Robolectric.setupActivity(MainActivity.class));
		// The menu item of order 200 opens the alarm screen, as the assert on the started activity
		// checks.
		Host.chooseMenuItem(main, 200);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(AlarmActivity.class.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(AlarmActivity.class, opened).setup().get();
	}

	/** Sets the alarm on for the given day and time and taps OK; the host then runs AlarmService. */
	ServiceController<AlarmService> setAlarm(int year, int month, int day, int hour, int minute) throws Exception {
		AlarmActivity screen = openAlarmScreen();
		AlarmActivity.alarmOnCheckbox.setChecked(true);
		// DatePicker months run from 0, so month 11 is December, unlike Host.setClock's 1-based
		// month.
		AlarmActivity.datePicker.updateDate(year, month, day);
		AlarmActivity.alarmPicker.setHour(hour);
		AlarmActivity.alarmPicker.setMinute(minute);
		AlarmActivity.okButton.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// stopped first, so that it starts afresh with the new time
		assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// The controller is handed back so a test can destroy the service, which joins its thread
		// and cancels the scheduled alarm.
		return runService(AlarmService.class);
	}

	/** Does the host's part for the next service started: creates it and hands it the start. */
	<S extends android.app.Service> ServiceController<S> runService(Class<S> type) throws Exception {
		// getNextStartedService consumes the oldest start the app requested, so each call checks
		// and handles one start.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(type.getName(), started.getComponent().getClassName());
		// onStartCommand is what launches the worker thread; the flags 0 and start id 1 are just
		// passed through.
		ServiceController<S> service = Robolectric.buildService(type, started).create().startCommand(0, 1);
		Thread worker = service.get() instanceof AlarmService ? ((AlarmService) service.get()).notificationThread
				: ((SnoozeService) service.get()).snoozeThread;
		// The worker posts the notification and schedules the alarm last, so the asserts that
		// follow need it finished; the 5000 ms cap keeps a stuck thread from hanging the run, and
		// those asserts then fail instead.
		worker.join(5000);
		return service;
	}

	/** The host fires the alarm: AlarmReceiver runs and the ringing screen opens. */
	ActivityController<WakeUpActivity> fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
		alarm.operation.send();
		// Passing zero seconds runs only the main-looper work already due, which delivers the
		// broadcast to AlarmReceiver and lets it start WakeUpActivity.
		Host.pass(0);
		Intent ringing = shadowOf(app).getNextStartedActivity();
		assertEquals(WakeUpActivity.class.getName(), ringing.getComponent().getClassName());
		ActivityController<WakeUpActivity> screen = Robolectric.buildActivity(WakeUpActivity.class, ringing).setup();
		// Showing the window starts the chronometer, which ticks once at once, so tickCount is 1
		// right after this.
		Host.show(screen.get());
		return screen;
	}

	/** Lets the ringing screen's chronometer tick on until it has ticked the given number of times. */
	static void tickUntil(int ticks) {
		while (WakeUpActivity.tickCount < ticks) {
			// Each pass advances the main looper by one second, which is one chronometer tick.
			Host.pass(1);
		}
	}

	/** Lets the ringing screen ring on: it still rings at tick 99 and has stopped itself at tick 100. */
	void timesOutAtTheHundredthTick(WakeUpActivity ringing) {
		// The boundary of the timeout: at tick 99 the player is still STARTED, and by tick 100
		// assertStopped must hold.
		tickUntil(99);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(WakeUpActivity.alarmPlayer).getState());
		tickUntil(100);
		assertStopped(ringing);
	}

	static String text(Notification notification) {
		// Joins title and text, giving for example "Alarm set: 24/12/2026   6:05".
		return notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
				+ notification.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	int musicVolume() {
		// WakeUpActivity drives the music stream's volume, so the tests read the ringing volume
		// here.
		return app.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Test
	public void theAlarmScreenKeepsWhatWasSetAndThePickedSound() throws Exception {
		AlarmActivity screen = openAlarmScreen();
		assertTrue(AlarmActivity.alarmPicker.is24HourView());
		AlarmActivity.alarmPicker.setHour(6);
		AlarmActivity.alarmPicker.setMinute(30);
		AlarmActivity.datePicker.updateDate(2027, 0, 15);
		AlarmActivity.fadeSoundCheckbox.performClick();
		AlarmActivity.customSoundCheckbox.performClick();
		// Ticking the custom-sound box opens a pick of external audio for a result, which
		// receiveResult then answers with a chosen song.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.getData());
		Uri song = Uri.parse("content://media/external/audio/media/7");
		shadowOf(screen).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(song));
		assertEquals(song, AlarmActivity.soundUri);

		openAlarmScreen();
		// The month shows as 0 because DatePicker counts January as 0.
		assertEquals("6:30 15/0/2027 fade custom", AlarmActivity.alarmPicker.getHour() + ":" + AlarmActivity.alarmPicker.getMinute()
				+ " " + AlarmActivity.datePicker.getDayOfMonth() + "/" + AlarmActivity.datePicker.getMonth() + "/"
				+ AlarmActivity.datePicker.getYear() + (AlarmActivity.fadeSoundCheckbox.isChecked() ? " fade" : "")
				+ (AlarmActivity.customSoundCheckbox.isChecked() ? " custom" : ""));
		// The alarm-on box was never ticked in this test, so reopening the screen shows it off.
		assertFalse(AlarmActivity.alarmOnCheckbox.isChecked());
	}

	@Test
	public void okSetsTheAlarmAndShowsTheBellThenOffCancelsIt() throws Exception {
		ServiceController<AlarmService> service = setAlarm(2026, 11, 24, 6, 5);
		long picked = new GregorianCalendar(2026, 11, 24, 6, 5).getTimeInMillis();
		// Dividing by 60000 compares whole minutes, so any seconds carried into alarmTime do not
		// matter.
		assertEquals(picked / 60000, AlarmActivity.alarmTime / 60000); // within the picked minute
		// The day, month and minutes are padded to two digits while the hour is not: 6:05, not
		// 06:05.
		assertEquals("Alarm set: 24/12/2026   6:05", text(shadowOf(service.get()).getLastForegroundNotification()));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(AlarmActivity.alarmTime, alarm.triggerAtTime);
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(AlarmService.alarmActive);
		Host.show(Robolectric.setupActivity(MainActivity.class));
		assertEquals(View.VISIBLE, MainActivity.bellView.getVisibility());

		openAlarmScreen();
		assertTrue(AlarmActivity.alarmOnCheckbox.isChecked());
		AlarmActivity.alarmOnCheckbox.setChecked(false);
		AlarmActivity.okButton.performClick();
		assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// The host destroys the stopped service; that cancels the alarm and clears alarmActive,
		// which hides the bell.
		service.destroy();
		assertNull(alarms.peekNextScheduledAlarm());
		assertFalse(AlarmService.alarmActive);
		Host.show(Robolectric.setupActivity(MainActivity.class));
		assertEquals(View.GONE, MainActivity.bellView.getVisibility());
	}

	/** Checks what ringing stops: the sound, both services, the volume back to half, the main screen shown. */
	void assertStopped(WakeUpActivity ringing) {
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(WakeUpActivity.alarmPlayer).getState());
		// AlarmService is stopped before SnoozeService, and the two asserts check that queue
		// order.
		assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(SnoozeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(WakeUpActivity.maxVolume / 2, musicVolume());
		assertEquals(MainActivity.class.getName(), shadowOf(ringing).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theFiredAlarmWakesThePhoneRingsLouderWithFadeAndStopsAfterAHundredTicks() throws Exception {
		openAlarmScreen();
		AlarmActivity.fadeSoundCheckbox.setChecked(true);
		setAlarm(2026, 11, 12, 7, 30);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// With powerManager null the receiver must get its own wake lock, which the next asserts
		// find held.
		AlarmActivity.powerManager = null; // as in a process started anew, where the alarm screen has not run
		WakeUpActivity ringing = fire(alarm).get();
		PowerManager.WakeLock receiverLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(receiverLock.isHeld());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(WakeUpActivity.alarmPlayer).getState());
		assertTrue(WakeUpActivity.alarmPlayer.isLooping());
		assertEquals(1, WakeUpActivity.tickCount); // the chronometer ticks as soon as it shows
		// The slow speed divides the maximum by 60, so if maxVolume were 15 each step would be
		// 0.25.
		double step = (double) WakeUpActivity.maxVolume / 60; // "slow", the spinner's first entry
		assertEquals(step, WakeUpActivity.volumeLevel, 1e-9);
		tickUntil(98);
		// By tick 98 the volume has climbed to 80 percent of the maximum and stopped there; the
		// delta of 1 allows for rounding to an int.
		assertEquals((int) (0.8 * WakeUpActivity.maxVolume), musicVolume(), 1); // climbed to 80 %, no higher
		timesOutAtTheHundredthTick(ringing);
	}

	@Test
	public void fadeSpeedsStepTheVolumeAndWithoutFadeItRingsAtHalfThePickedSound() throws Exception {
		setAlarm(2026, 11, 12, 7, 30);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The boxes and spinner are changed after the alarm was set and take effect when it fires,
		// so the ringing screen reads them when it opens.
		AlarmActivity.fadeSoundCheckbox.setChecked(true);
		int[] divisors = { 60, 50, 40 };
		for (int speed = 0; speed < 3; speed++) {
			AlarmActivity.fadeSpeedSpinner.setSelection(speed);
			// Each ringing screen is destroyed before the next fire, so only one rings at a time;
			// positions 0, 1 and 2 give divisors 60, 50 and 40.
			fire(alarm).destroy();
			assertEquals(divisors[speed], WakeUpActivity.fadeSpeed);
		}
		AlarmActivity.fadeSoundCheckbox.setChecked(false);
		AlarmActivity.customSoundCheckbox.setChecked(true);
		Uri song = Uri.parse("content://media/external/audio/media/7");
		AlarmActivity.soundUri = song;
		WakeUpActivity ringing = fire(alarm).get();
		assertEquals(DataSource.toDataSource(ringing, song), shadowOf(WakeUpActivity.alarmPlayer).getDataSource());
		// Without fade, the sound rings at half the maximum from the start.
		assertEquals(WakeUpActivity.maxVolume / 2, musicVolume());
		timesOutAtTheHundredthTick(ringing);
	}

	@Test
	public void aCustomSoundNotPickedOrThatCannotBeOpenedGivesTheAlarmSound() throws Exception {
		setAlarm(2026, 11, 12, 7, 30);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		AlarmActivity.customSoundCheckbox.setChecked(true);
		Uri broken = Uri.parse("content://media/external/audio/media/8");
		// The registered IOException makes opening this Uri fail, as a file that cannot be read
		// would.
		ShadowMediaPlayer.addException(DataSource.toDataSource(app, broken), new IOException("cannot be opened"));
		for (Uri picked : new Uri[] { null, broken }) {
			AlarmActivity.soundUri = picked;
			fire(alarm);
			// Both a null pick and an unopenable one fall back to the built-in alarm sound, which
			// still starts.
			assertEquals(R.raw.alarm_sound, shadowOf(WakeUpActivity.alarmPlayer).getSourceResId());
			assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(WakeUpActivity.alarmPlayer).getState());
		}
	}

	@Test
	public void dismissStopsTheAlarmAndClosesTheRingingScreen() throws Exception {
		setAlarm(2026, 11, 12, 7, 30);
		WakeUpActivity ringing = fire(alarms.getNextScheduledAlarm()).get();
		WakeUpActivity.dismissButton.performClick();
		assertStopped(ringing);
		assertTrue(ringing.isFinishing());
	}

	@Test
	public void snoozeRingsAgainAfterTheSnoozeMinutes() throws Exception {
		ServiceController<AlarmService> alarmService = setAlarm(2026, 11, 12, 7, 30);
		fire(alarms.getNextScheduledAlarm());
		WakeUpActivity.snoozeButton.performClick();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(WakeUpActivity.alarmPlayer).getState());
		assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(SnoozeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// The host destroys the stopped AlarmService before running SnoozeService, so its cancel
		// cannot undo the snooze alarm.
		alarmService.destroy();
		ServiceController<SnoozeService> snooze = runService(SnoozeService.class);
		assertEquals("Snoozed", shadowOf(snooze.get()).getLastForegroundNotification().tickerText.toString());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// With "snoozePref" unset the snooze is four minutes; the 1000 ms delta covers the clock
		// read in the worker thread.
		assertEquals(System.currentTimeMillis() + 4 * 60000, alarm.triggerAtTime, 1000); // "snoozePref" unset
		fire(alarm);

		// The preference is stored as the string "10" and committed at once, so the next snooze
		// reads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("snoozePref", "10").commit();
		WakeUpActivity.snoozeButton.performClick();
		snooze.destroy();
		snooze = runService(SnoozeService.class);
		assertEquals(System.currentTimeMillis() + 10 * 60000, alarms.peekNextScheduledAlarm().triggerAtTime, 1000);
		// Destroying SnoozeService joins its thread and cancels its alarm, so none stays
		// scheduled.
		snooze.destroy();
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void theNotificationPadsOnlySingleDigitMinutes() throws Exception {
		ServiceController<AlarmService> service = setAlarm(2027, 0, 2, 18, 45);
		// On 2 January 2027 at 18:45 the day and month are padded to "02/01", and 45 needs no pad.
		assertEquals("Alarm set: 02/01/2027   18:45", text(shadowOf(service.get()).getLastForegroundNotification()));
	}
}

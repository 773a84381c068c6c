package com.taldarix.alarmclocka;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Every view and setting is held in a static field so that receivers, listeners and WakeUpActivity
 * can read them without a reference, which means they stay null until onCreate has run.
 */
@SuppressLint("NewApi")
public class AlarmActivity extends Activity implements DatePicker.OnDateChangedListener {

	static CheckBox alarmOnCheckbox; // checkbox for turning on and off the alarm
	static CheckBox fadeSoundCheckbox; // checkbox for turning sound fading on and off
	static CheckBox customSoundCheckbox; // checkbox for turning custom sound on and off
	static TimePicker alarmPicker;
	static DatePicker datePicker;
	static Calendar calendar; // Calendar object for setting instances of alarm time
	static PowerManager powerManager;
	static KeyguardManager keyguardManager; // keyguard to wake phone from screen lock alarm goes off
	static SharedPreferences prefs; // class for saving the time of the alarm on save button click
	static Button okButton; // button for confirming alarm to save or set calendar and alarm manager
	static Intent serviceIntent;
	static long alarmTime; // time in which the alarm will go off in milliseconds
	static Spinner fadeSpeedSpinner; // spinner for selecting speed of fading alarm sound
	static Uri soundUri; // URI of the sound file to be chosen
	static int hour; // hour saved from picker
	static int minute; // minute saved from picker
	public static boolean initialized = false;
	//method for saving the time set by the user
	void saveInt(int timeUnit, String unitName){
    	SharedPreferences.Editor ed = prefs.edit();
	    ed.putInt(unitName, timeUnit); 
	    ed.commit();
	}

	//method for loading time or date when activity started
	private int loadIntSetting(String unitName){
		//if there is no custom value given, return current time
		if(unitName.equals("year")){
			return prefs.getInt(unitName, calendar.get(Calendar.YEAR));
		}else if(unitName.equals("month")){
			// The month is stored zero-based, like Calendar.MONTH and DatePicker, so January is
			// saved as 0.
			return prefs.getInt(unitName, calendar.get(Calendar.MONTH));
		}else if(unitName.equals("day")){
			return prefs.getInt(unitName, calendar.get(Calendar.DATE));
		}else if(unitName.equals("hours")){
			return prefs.getInt(unitName, calendar.get(Calendar.HOUR_OF_DAY));
		}else{
			// Any key other than the four named above, including "minutes", falls back to the
			// current minute.
			return prefs.getInt(unitName, calendar.get(Calendar.MINUTE));
		}
		
	}
	
	//method for checking saved alarm state after activity creation
	public void refreshAlarmCheckbox(){
		if(loadBoolean("state")){
			alarmOnCheckbox.setChecked(true);
		}else{
			alarmOnCheckbox.setChecked(false);
		}
	}
	
	//method for saving checkbox state
	public void saveBoolean(boolean booleanValue, String booleanName){
    	SharedPreferences.Editor ed = prefs.edit();
	    ed.putBoolean(booleanName, booleanValue); 
	    ed.commit();
	}
	
	//method for loading checkbox state
	public boolean loadBoolean(String booleanName){
		return prefs.getBoolean(booleanName, false);
	}
	
	//get the desired file to play
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		super.onActivityResult(requestCode, resultCode, intent);
		if(resultCode == Activity.RESULT_OK){
			soundUri = intent.getData();
			if(soundUri != null){
		        try {
		            MediaPlayer probe = MediaPlayer.create(this, soundUri);
		            if (probe != null) {
		                probe.release();
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
			}
		}
	}
	
	//setting the properties on alarm activity create
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_settings);
		// getPreferences gives a file private to this activity, and every load below depends on
		// this assignment coming first.
		prefs = getPreferences(Context.MODE_PRIVATE);
		serviceIntent = new Intent(this, AlarmService.class);
		customSoundCheckbox = (CheckBox)findViewById(R.id.custom_sound_on_checkbox);
		fadeSoundCheckbox = (CheckBox)findViewById(R.id.fade_sound_checkbox);
		
		//initializing checkbox for custom sound
		if(loadBoolean("customSound")){
			customSoundCheckbox.setChecked(true);
		}else{
			customSoundCheckbox.setChecked(false);
		}
		
		//initializing checkbox for fading sound
		if(loadBoolean("fadeSound")){
			fadeSoundCheckbox.setChecked(true);
		}else{
			fadeSoundCheckbox.setChecked(false);
		}
		// The calendar must exist before loadIntSetting runs, because it supplies the defaults.
		calendar = Calendar.getInstance();
		powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
		keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
		
		//the activity will dismiss the keyguard if it is on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		alarmPicker = (TimePicker)findViewById(R.id.alarm_picker);
		alarmOnCheckbox = (CheckBox)findViewById(R.id.alarm_on_checkbox);
		fadeSpeedSpinner = (Spinner)findViewById(R.id.fade_speed_spinner);
		// This runs before the checkbox listener is attached, so restoring the saved state fires
		// no listener.
		refreshAlarmCheckbox();
		alarmPicker.setIs24HourView(true);
		datePicker = (DatePicker)findViewById(R.id.alarm_date_picker);
		//initialize datePicker with saved (or current) date
		datePicker.init(loadIntSetting("year"), loadIntSetting("month"), loadIntSetting("day"), this);
		alarmPicker.setCurrentHour(loadIntSetting("hours"));
		alarmPicker.setCurrentMinute(loadIntSetting("minutes"));
		alarmPicker.setOnTimeChangedListener(new AlarmTimeListener(this));
		alarmOnCheckbox.setOnCheckedChangeListener(new AlarmNoopCheckListener(this));
		fadeSoundCheckbox.setOnCheckedChangeListener(new FadeSoundCheckListener(this));
		okButton = (Button)findViewById(R.id.alarm_ok_button);
		okButton.setOnClickListener(new AlarmToggleClickListener(this));
		customSoundCheckbox.setOnCheckedChangeListener(new CustomSoundCheckListener(this));
	}
	
	//on date set listener
	@Override
	public void onDateChanged(DatePicker picker, int year, int month,
			int day) {
		//date and time job when recognize that alarm is turned on set date in time picker
		if(alarmOnCheckbox.isChecked()){
			calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), hour, minute);
			saveInt(datePicker.getYear(), "year");
			saveInt(datePicker.getMonth(), "month");
			saveInt(datePicker.getDayOfMonth(), "day");
			
		//date and time job when recognize that alarm is turned off set date in time picker
		}else{
			calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), hour, minute);
			// These assignments only change the parameter copies and have no effect outside this
			// method.
			month = datePicker.getMonth() + 1;
			day = datePicker.getDayOfMonth();
			saveInt(datePicker.getYear(), "year");
			saveInt(datePicker.getMonth(), "month");
			saveInt(datePicker.getDayOfMonth(), "day");
		}
	}
}

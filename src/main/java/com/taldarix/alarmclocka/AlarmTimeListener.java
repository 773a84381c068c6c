package com.taldarix.alarmclocka;

import android.widget.TimePicker;

//listener class for changing time in time picker and alarm manager job
class AlarmTimeListener implements TimePicker.OnTimeChangedListener{
	final AlarmActivity activity;

	AlarmTimeListener(AlarmActivity activity){
		this.activity = activity;
	}
	//on time set listener
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		//time and date job when recognize that alarm is turned on set time in time picker
		if (AlarmActivity.alarmOnCheckbox.isChecked()) {
			AlarmActivity.hour = AlarmActivity.alarmPicker.getCurrentHour();
			AlarmActivity.minute = AlarmActivity.alarmPicker.getCurrentMinute();
			activity.saveInt(AlarmActivity.hour, "hours");
			activity.saveInt(AlarmActivity.minute, "minutes");
			AlarmActivity.calendar.set(AlarmActivity.datePicker.getYear(), AlarmActivity.datePicker
					.getMonth(), AlarmActivity.datePicker.getDayOfMonth(), AlarmActivity.hour, minute);

			
		//time and date job when recognize that alarm is turned off set time in time picker
		} else {
			AlarmActivity.hour = AlarmActivity.alarmPicker.getCurrentHour();
			AlarmActivity.minute = AlarmActivity.alarmPicker.getCurrentMinute();
			activity.saveInt(AlarmActivity.hour, "hours");
			activity.saveInt(AlarmActivity.minute, "minutes");
			AlarmActivity.calendar.set(AlarmActivity.datePicker.getYear(), AlarmActivity.datePicker
					.getMonth(), AlarmActivity.datePicker.getDayOfMonth(), AlarmActivity.hour, minute);

		}
	}
	
}

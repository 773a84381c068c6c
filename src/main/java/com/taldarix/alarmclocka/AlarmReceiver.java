package com.taldarix.alarmclocka;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

//glowna klasa, ktora ma za zadanie wybudzic telefon i umozliwic wyslanie alarmu na ekran
public class AlarmReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		PowerManager.WakeLock wl;
		wl = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My wakelook");
		//creating and setting alarm intent from broadcast receiver
		Intent alarmIntent = new Intent(context, WakeUpActivity.class);
		alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alarmIntent);
		// The wake lock times out on its own after 18000 ms, or 18 seconds, so it is never
		// released by hand.
		wl.acquire(18000);
	}

}

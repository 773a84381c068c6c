package com.taldarix.alarmclocka;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	static String shownTime() {
		return MainActivity.hoursView.getText() + ":" + MainActivity.minutesView.getText() + ":"
				+ MainActivity.secondsView.getText();
	}

	@Test
	public void startShowsTheCurrentTime() {
		Host.setClock(2026, 12, 12, 7, 5, 9);
		Host.show(Robolectric.setupActivity(MainActivity.class));
		assertEquals("7:05:09", shownTime());
	}
}

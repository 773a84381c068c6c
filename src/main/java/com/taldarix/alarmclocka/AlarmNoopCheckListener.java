/*
 * Check-change listener that holds an AlarmActivity reference; its callback takes no action when
 * the box is toggled.
 */
package com.taldarix.alarmclocka;

import android.widget.CompoundButton;

class AlarmNoopCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AlarmActivity activity;

    AlarmNoopCheckListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {

    }

}

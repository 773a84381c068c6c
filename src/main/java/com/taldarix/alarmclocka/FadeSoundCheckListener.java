/*
 * Saves the state of the fade-sound checkbox under the key "fadeSound" whenever the box is
 * toggled.
 */
package com.taldarix.alarmclocka;

import android.widget.CompoundButton;

class FadeSoundCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AlarmActivity activity;
    FadeSoundCheckListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {

        // The value is read from the static checkbox, not from the isChecked argument.
        if (AlarmActivity.fadeSoundCheckbox.isChecked()) {
            activity.saveBoolean(true, "fadeSound");
        } else {
            activity.saveBoolean(false, "fadeSound");
        }
    }

}

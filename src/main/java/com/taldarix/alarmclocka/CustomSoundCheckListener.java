/*
 * Reacts to the custom-sound checkbox on the alarm screen. It saves the new state and, when the
 * box is checked, opens the system picker for external audio media.
 */
package com.taldarix.alarmclocka;

import android.content.Intent;
import android.widget.CompoundButton;

class CustomSoundCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AlarmActivity activity;

    CustomSoundCheckListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {

        // The checkbox is read from the static field, not from the isChecked argument.
        if (AlarmActivity.customSoundCheckbox.isChecked()) {
            activity.saveBoolean(true, "customSound");
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            // The result returns to AlarmActivity under request code 1.
            activity.startActivityForResult(intent, 1);
        } else {
            activity.saveBoolean(false, "customSound");
        }
    }

}

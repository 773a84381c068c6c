/*
 * Click handler that opens a color picker dialog, only when the saved theme setting is 4 or 5.
 */
package com.taldarix.alarmclocka;

import android.view.View;

class CustomColorClickListener implements View.OnClickListener {

    final MainActivity activity;

    CustomColorClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // For any other theme value the click has no effect.
        if (MainActivity.getIntSetting(activity, "theme") == 5 ||
                MainActivity.getIntSetting(activity, "theme") == 4) {
            // The dialog always starts at "255,255,220,040". The activity is passed as the
            // callback that receives the picked color.
            MainActivity.colorPickerDialog = new ColorPickerDialog(activity, activity, "255,255,220,040");
            MainActivity.colorPickerDialog.show();
        }

    }

}

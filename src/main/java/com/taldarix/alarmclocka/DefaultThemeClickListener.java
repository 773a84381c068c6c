/*
 * Click handler for a theme dialog option: it applies the default theme to MainActivity and then
 * dismisses the dialog that holds the option.
 */
package com.taldarix.alarmclocka;

import android.app.Dialog;
import android.view.View;

class DefaultThemeClickListener implements View.OnClickListener {

    final private Dialog dialog;
    final MainActivity activity;

    DefaultThemeClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.applyDefaultTheme();
        dialog.dismiss();
    }

}

/*
 * Click handler for a theme dialog option: it applies style five to MainActivity and then
 * dismisses the dialog that holds the option.
 */
package com.taldarix.alarmclocka;

import android.app.Dialog;
import android.view.View;

class StyleFiveThemeClickListener implements View.OnClickListener {

    final private Dialog dialog;
    final MainActivity activity;

    StyleFiveThemeClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.applyStyleFiveTheme();
        dialog.dismiss();
    }

}

/*
 * Click handler for a theme dialog option: it applies style seven to MainActivity and then
 * dismisses the dialog that holds the option.
 */
package com.taldarix.alarmclocka;

import android.app.Dialog;
import android.view.View;

class StyleSevenThemeClickListener implements View.OnClickListener {

    final private Dialog dialog;
    final MainActivity activity;

    StyleSevenThemeClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.applyStyleSevenTheme();
        dialog.dismiss();
    }

}

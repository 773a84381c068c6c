/*
 * Click handler for a theme dialog option: it applies style six to MainActivity and then dismisses
 * the dialog that holds the option.
 */
package com.taldarix.alarmclocka;

import android.app.Dialog;
import android.view.View;

class StyleSixThemeClickListener implements View.OnClickListener {

    final private Dialog dialog;
    final MainActivity activity;

    StyleSixThemeClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.applyStyleSixTheme();
        dialog.dismiss();
    }

}

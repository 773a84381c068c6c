/*
 * Click handler that only dismisses the dialog it was built with; the activity reference is stored
 * but not used.
 */
package com.taldarix.alarmclocka;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final private Dialog dialog;
    final MainActivity activity;

    DismissDialogClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}

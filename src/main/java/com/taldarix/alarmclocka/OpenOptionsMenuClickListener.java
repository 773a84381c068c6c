/*
 * Click handler that opens MainActivity's options menu, letting any view act as a menu button.
 */
package com.taldarix.alarmclocka;

import android.view.View;

class OpenOptionsMenuClickListener implements View.OnClickListener {

    final MainActivity activity;

    OpenOptionsMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openOptionsMenu();
    }

}

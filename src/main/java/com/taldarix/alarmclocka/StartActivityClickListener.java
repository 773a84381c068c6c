/*
 * Click handler that starts the Intent given at construction from MainActivity each time the view
 * is clicked.
 */
package com.taldarix.alarmclocka;

import android.content.Intent;
import android.view.View;

class StartActivityClickListener implements View.OnClickListener {

    final private Intent intent;
    final MainActivity activity;

    StartActivityClickListener(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(intent);
    }

}

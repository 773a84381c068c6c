/*
 * Long-press handler that steps the activity window's screen brightness down one level on each
 * press and wraps back to full.
 */
package com.taldarix.alarmclocka;

import android.view.View;
import android.view.WindowManager;

class BrightnessCycleLongClickListener implements View.OnLongClickListener {

    final MainActivity activity;

    BrightnessCycleLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();

        // Cycles 1.0 → 0.75 → 0.5 → 0.25 → 1.0. Any other value, including the window default of
        // no override, jumps to 1.0. Exact float comparison works because these four values are
        // exactly representable.
        if (layoutParams.screenBrightness == 1.0)
            layoutParams.screenBrightness = 0.75F;
        else if (layoutParams.screenBrightness == 0.75)
            layoutParams.screenBrightness = 0.50F;
        else if (layoutParams.screenBrightness == 0.50)
            layoutParams.screenBrightness = 0.25F;
        else if (layoutParams.screenBrightness == 0.25)
            layoutParams.screenBrightness = 1.00F;
        else
            layoutParams.screenBrightness = 1.00F;

        activity.getWindow().setAttributes(layoutParams);

        // Returning false reports the long press as not consumed.
        return false;
    }

}

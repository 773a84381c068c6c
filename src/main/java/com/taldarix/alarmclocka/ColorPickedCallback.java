/*
 * Receives the chosen alpha, red, green and blue, each taken from a 0–255 seek bar.
 */
package com.taldarix.alarmclocka;

public interface ColorPickedCallback {
    public void onColorPicked(int alpha, int red, int green, int blue);
}

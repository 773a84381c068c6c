/*
 * Dialog for choosing an ARGB color, built from a seek bar and a text field for each channel. The
 * two stay in sync in both directions. Text edits drive the bars through afterTextChanged. User
 * drags on a bar write its text through onProgressChanged, and every bar change redraws the
 * preview swatch. OK passes the four bar values to the ColorPickedCallback and closes the dialog;
 * Cancel only closes it. The initial color is given as a string "alpha,red,green,blue", which
 * onCreate parses before any listener is attached.
 */
package com.taldarix.alarmclocka;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, TextWatcher, View.OnClickListener {

    private ColorPickedCallback callback;
    SeekBar redSeekBar, greenSeekBar, blueSeekBar, alphaSeekBar;
    EditText redText, greenText, blueText, alphaText;
    Button okButton, cancelButton;
    ImageView colorPreview;
    /**
     * Expected format is four comma-separated decimal numbers in the order alpha, red, green,
     * blue.
     */
    String initialColor;


    public ColorPickerDialog(Context context, ColorPickedCallback callback, String initialColor) {
        super(context);
        this.callback = callback;
        this.initialColor = initialColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_layout);
        setTitle("Color Picker");


        redSeekBar = (SeekBar) findViewById(R.id.red_bar);
        redText = (EditText) findViewById(R.id.red_text);
        greenSeekBar = (SeekBar) findViewById(R.id.green_bar);
        greenText = (EditText) findViewById(R.id.green_text);
        blueSeekBar = (SeekBar) findViewById(R.id.blue_bar);
        blueText = (EditText) findViewById(R.id.blue_text);
        alphaSeekBar = (SeekBar) findViewById(R.id.alpha_bar);
        alphaText = (EditText) findViewById(R.id.alpha_text);
        okButton = (Button) findViewById(R.id.ok);
        cancelButton = (Button) findViewById(R.id.cancel);
        colorPreview = (ImageView) findViewById(R.id.color_preview);

        // For example, "255,255,220,040" gives alpha 255, red 255, green 220 and blue 40. parseInt
        // reads "040" as decimal 40, while the text field shows the raw "040".
        String[] argb = initialColor.split(",");
        int alpha = Integer.parseInt(argb[0]);
        int red = Integer.parseInt(argb[1]);
        int green = Integer.parseInt(argb[2]);
        int blue = Integer.parseInt(argb[3]);

        colorPreview.setBackgroundColor(Color.argb(alpha, red, green, blue));
        redSeekBar.setProgress(red);
        greenSeekBar.setProgress(green);
        blueSeekBar.setProgress(blue);
        alphaSeekBar.setProgress(alpha);
        redText.setText(argb[1]);
        greenText.setText(argb[2]);
        blueText.setText(argb[3]);
        alphaText.setText(argb[0]);

        // Listeners are attached only after the initial values are set, so setup does not trigger
        // the sync handlers.
        redSeekBar.setOnSeekBarChangeListener(this);
        greenSeekBar.setOnSeekBarChangeListener(this);
        blueSeekBar.setOnSeekBarChangeListener(this);
        alphaSeekBar.setOnSeekBarChangeListener(this);
        redText.addTextChangedListener(this);
        greenText.addTextChangedListener(this);
        blueText.addTextChangedListener(this);
        alphaText.addTextChangedListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // With cancel disabled, only the OK and Cancel buttons close the dialog.
        this.setCancelable(false);

    }


    @Override
    public void afterTextChanged(Editable s) {
        if (!redText.getText().toString().equals("")) {
            if (Integer.parseInt(redText.getText().toString()) > 255)
                redText.setText("255");
            // setProgress called from code reaches onProgressChanged with fromUser false, so the
            // text is not rewritten and no loop forms.
            redSeekBar.setProgress(Integer.parseInt(redText.getText().toString()));
        } else
            redSeekBar.setProgress(0);

        if (!greenText.getText().toString().equals("")) {
            if (Integer.parseInt(greenText.getText().toString()) > 255)
                greenText.setText("255");
            greenSeekBar.setProgress(Integer.parseInt(greenText.getText().toString()));
        }
        else
            greenSeekBar.setProgress(0);

        if (!blueText.getText().toString().equals("")) {
            if (Integer.parseInt(blueText.getText().toString()) > 255)
                blueText.setText("255");
            blueSeekBar.setProgress(Integer.parseInt(blueText.getText().toString()));
        }
        else
            blueSeekBar.setProgress(0);

        if (!alphaText.getText().toString().equals("")) {
            if (Integer.parseInt(alphaText.getText().toString()) > 255)
                alphaText.setText("255");
            alphaSeekBar.setProgress(Integer.parseInt(alphaText.getText().toString()));
        } else
            alphaSeekBar.setProgress(0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ok:
                // The callback gets the bar values, which after afterTextChanged reflect the
                // clamped text.
                callback.onColorPicked(alphaSeekBar.getProgress(), redSeekBar.getProgress(), greenSeekBar.getProgress(), blueSeekBar.getProgress());
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags write back to the text field. Progress set from text edits skips this
        // step, which avoids a text-to-bar-to-text cycle.
        if (fromUser) {
            switch (seekBar.getId()) {
                case R.id.red_bar:
                    redText.setText(Integer.toString(progress));
                    break;
                case R.id.green_bar:
                    greenText.setText(Integer.toString(progress));
                    break;
                case R.id.blue_bar:
                    blueText.setText(Integer.toString(progress));
                    break;
                case R.id.alpha_bar:
                    alphaText.setText(Integer.toString(progress));
                    break;
            }
        }

        // The preview is redrawn for every progress change, whether it came from a drag or a text
        // edit.
        colorPreview.setBackgroundColor(Color.argb(alphaSeekBar.getProgress(),
                redSeekBar.getProgress(), greenSeekBar.getProgress(), blueSeekBar.getProgress()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}

package com.flask.colorpicker;

/** Stand-in for the colour picker library's listener, which no registry here serves. */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}

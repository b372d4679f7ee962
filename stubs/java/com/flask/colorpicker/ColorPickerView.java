/*
 * Draws one row of hue swatches and picks one on touch. The library's view draws a colour wheel
 * instead.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the colour picker library's view, which no registry here serves: a row of
 * "density" hues; touching one selects it and tells the listeners.
 */
public class ColorPickerView extends View {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private int density = 10;
    private int selectedColor;
    private final List<OnColorSelectedListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint();

    public ColorPickerView(Context context) {
        super(context);
        setMinimumHeight((int) (48 * context.getResources().getDisplayMetrics().density));
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public void setInitialColor(int color) {
        selectedColor = color;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    /** The hue of swatch i of the row. */
    private int colorAt(int i) {
        return Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = (float) getWidth() / density;
        for (int i = 0; i < density; i++) {
            paint.setColor(colorAt(i));
            canvas.drawRect(i * w, 0, (i + 1) * w, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) return false;
        int i = Math.max(0, Math.min(density - 1, (int) (event.getX() * density / getWidth())));
        selectedColor = colorAt(i);
        for (OnColorSelectedListener listener : listeners) listener.onColorSelected(selectedColor);
        return true;
    }
}

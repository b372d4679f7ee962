/*
 * Fills a spinner with font names, using the platform's stock layouts for the closed row and the
 * dropdown list, and shows each string as given.
 */
package belrozo.smartymanphotoeditor.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The text dialog's font spinner: one row for each font name.
 */
public class FontlistAdapter extends ArrayAdapter<String> {
    public FontlistAdapter(Context context, ArrayList<String> fonts) {
        super(context, android.R.layout.simple_spinner_item, fonts);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}

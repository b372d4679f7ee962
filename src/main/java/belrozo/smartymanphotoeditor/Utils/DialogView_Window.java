/*
 * Its constructor takes a Context and keeps nothing, so creating one does nothing.
 */
package belrozo.smartymanphotoeditor.Utils;

import android.content.Context;

/**
 * Only constructed by BgEraser; nothing calls it yet.
 */
public class DialogView_Window {
    public DialogView_Window(Context context) {
    }
}

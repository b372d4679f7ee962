/*
 * Fills the item row with buttons for the drawables <prefix>_1, _2 and onward, where the prefix
 * comes from the subclass. A tapped button adds its drawable to the photo layout as a draggable
 * StickerView. Only the latest sticker stays in edit; done takes it out of edit before the base
 * class renders the layout.
 */
package belrozo.smartymanphotoeditor.Activity;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageButton;

import belrozo.smartymanphotoeditor.TextDemo.StickerView;

/**
 * An editor whose items are its own bundled overlays, the drawables <overlays>_1, _2, ... A tapped
 * overlay lands on the photo as a sticker that a drag moves.
 */
public abstract class OverlayEditor extends EditorActivity {
    private final String overlays;
    private StickerView current;

    OverlayEditor(String overlays) {
        this.overlays = overlays;
    }

    @Override
    void addItems() {
        for (int i = 1; ; i++) {
            final int id = getResources().getIdentifier(overlays + "_" + i, "drawable", getPackageName());
            // getIdentifier returns 0 for an unknown name, so numbering must run without gaps:
            // with hair_1, hair_2 and hair_4, only two buttons appear.
            if (id == 0) {
                return;
            }
            ImageButton item = new ImageButton(this);
            item.setImageResource(id);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (current != null) {
                        // Earlier stickers stay on the photo but lose their border.
                        current.setInEdit(false);
                    }
                    current = new StickerView(OverlayEditor.this, BitmapFactory.decodeResource(getResources(), id));
                    photoLayout.addView(current);
                }
            });
            items.addView(item);
        }
    }

    @Override
    void done() {
        // Clearing the border first keeps it out of the saved image.
        if (current != null) {
            current.setInEdit(false);
        }
        super.done();
    }
}

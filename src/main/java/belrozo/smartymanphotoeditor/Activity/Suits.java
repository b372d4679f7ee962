/*
 * An overlay editor offering the drawables suit_1, suit_2 and onward as stickers.
 */
package belrozo.smartymanphotoeditor.Activity;

public class Suits extends OverlayEditor {
    public Suits() {
        super("suit");
    }
}

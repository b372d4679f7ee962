/*
 * An overlay editor offering the drawables hair_1, hair_2 and onward as stickers.
 */
package belrozo.smartymanphotoeditor.Activity;

public class HairStyles extends OverlayEditor {
    public HairStyles() {
        super("hair");
    }
}

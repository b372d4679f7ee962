/*
 * An overlay editor offering the drawables makeover_1, makeover_2 and onward as stickers.
 */
package belrozo.smartymanphotoeditor.Activity;

public class MakeOver extends OverlayEditor {
    public MakeOver() {
        super("makeover");
    }
}

/*
 * An overlay editor whose items are the drawables accessories_1, accessories_2 and onward.
 */
package belrozo.smartymanphotoeditor.Activity;

public class Accessories extends OverlayEditor {
    public Accessories() {
        super("accessories");
    }
}

/*
 * Declares removeBorder, one callback with no arguments and no result.
 */
package belrozo.smartymanphotoeditor.TextDemo;

public interface OnTouch {
    void removeBorder();
}

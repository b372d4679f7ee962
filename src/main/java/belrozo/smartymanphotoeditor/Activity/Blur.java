/*
 * Offers four buttons, Blur 1 to Blur 4; the kernel weights add up to 16, the factor passed with
 * them.
 */
package belrozo.smartymanphotoeditor.Activity;

/**
 * Gaussian 3x3 blur; each step runs one more pass over the photo.
 */
public class Blur extends EditorActivity {
    private static final double[][] GAUSSIAN = {{1, 2, 1}, {2, 4, 2}, {1, 2, 1}};

    @Override
    void addItems() {
        for (int passes = 1; passes <= 4; passes++) {
            addEffect("Blur " + passes, GAUSSIAN, 16, 0, passes);
        }
    }
}

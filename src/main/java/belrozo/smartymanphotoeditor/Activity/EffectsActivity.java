/*
 * Three single-pass filters; Sharpen's weights sum to 3, its factor, while Emboss and Edges sum to
 * 0, Emboss adding 127.
 */
package belrozo.smartymanphotoeditor.Activity;

public class EffectsActivity extends EditorActivity {
    @Override
    void addItems() {
        addEffect("Sharpen", new double[][]{{0, -2, 0}, {-2, 11, -2}, {0, -2, 0}}, 3, 0, 1);
        addEffect("Emboss", new double[][]{{-1, 0, -1}, {0, 4, 0}, {-1, 0, -1}}, 1, 127, 1);
        addEffect("Edges", new double[][]{{0, 1, 0}, {1, -4, 1}, {0, 1, 0}}, 1, 0, 1);
    }
}

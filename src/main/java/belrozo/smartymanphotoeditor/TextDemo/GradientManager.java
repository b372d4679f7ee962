/*
 * Builds linear, radial and sweep shaders over a width and height fixed at construction, each from
 * three random opaque colours spaced evenly.
 */
package belrozo.smartymanphotoeditor.TextDemo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import java.util.Random;

/**
 * Makes gradients of random colours over an area of the given size.
 */
public class GradientManager {
    private final Random random = new Random();
    private final Point size;

    public GradientManager(Context context, Point size) {
        this.size = size;
    }

    private int[] randomColors() {
        int[] colors = new int[3];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
        }
        return colors;
    }

    public Shader getRandomLinearGradient() {
        // Runs from the top-left to the bottom-right corner and mirrors beyond them.
        return new LinearGradient(0, 0, size.x, size.y, randomColors(), null, Shader.TileMode.MIRROR);
    }

    public Shader getRandomRadialGradient() {
        // Half the larger side, never below 1, since RadialGradient rejects a radius of zero:
        // 300x200 gives 150, 0x0 gives 1.
        float radius = Math.max(1, Math.max(size.x, size.y) / 2f);
        return new RadialGradient(size.x / 2f, size.y / 2f, radius, randomColors(), null, Shader.TileMode.MIRROR);
    }

    public Shader getRandomSweepGradient() {
        return new SweepGradient(size.x / 2f, size.y / 2f, randomColors(), null);
    }
}

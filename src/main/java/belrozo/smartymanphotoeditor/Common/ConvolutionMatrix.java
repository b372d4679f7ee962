/*
 * Applies a 3x3 convolution filter to a bitmap. A caller fills Matrix through setAll or
 * applyConfig, sets Factor and Offset, and passes the object to the static computeConvolution3x3,
 * which returns a new bitmap and leaves the source untouched.
 */
package belrozo.smartymanphotoeditor.Common;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ConvolutionMatrix {

    public static final int SIZE = 3;

    public double[][] Matrix;
    /**
     * Each weighted channel sum is divided by Factor and then Offset is added; with the defaults
     * of 1 and 1, a channel comes out one level above its plain weighted sum.
     */
    public double Factor = 1;
    public double Offset = 1;

    /**
     * The size is only used here; setAll, applyConfig and the filter all index the first SIZE rows
     * and columns, so a size below 3 throws ArrayIndexOutOfBoundsException.
     */
    public ConvolutionMatrix(int size) {
        Matrix = new double[size][size];
    }

    public void setAll(double value) {
        for (int x = 0; x < SIZE; ++x) {
            for (int y = 0; y < SIZE; ++y) {
                Matrix[x][y] = value;
            }
        }
    }

    public void applyConfig(double[][] config) {
        for (int x = 0; x < SIZE; ++x) {
            for (int y = 0; y < SIZE; ++y) {
                Matrix[x][y] = config[x][y];
            }
        }
    }

    public static Bitmap computeConvolution3x3(Bitmap src, ConvolutionMatrix matrix) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, src.getConfig());

        int alpha;
        int[][] pixels = new int[SIZE][SIZE];

        // Each window's top-left corner stops two short of the edges, so output pixels run from 1
        // to width-2 and height-2; the one-pixel border keeps the transparent zero of the new
        // bitmap, and an image under 3 pixels wide or high comes back blank.
        for (int y = 0; y < height - 2; ++y) {
            for (int x = 0; x < width - 2; ++x) {

                // get pixel matrix
                for (int i = 0; i < SIZE; ++i) {
                    for (int j = 0; j < SIZE; ++j) {
                        // The first index is the horizontal offset, so Matrix[i][j] weights the
                        // pixel i columns right and j rows down from the window corner.
                        pixels[i][j] = src.getPixel(x + i, y + j);
                    }
                }

                // get alpha of center pixel
                alpha = Color.alpha(pixels[1][1]);

                // init color sum
                int R = 0;
                int G = 0;
                int B = 0;

                // get sum of RGB on matrix
                for (int i = 0; i < SIZE; ++i) {
                    for (int j = 0; j < SIZE; ++j) {
                        // The compound assignment truncates to int after each term: with every
                        // weight 1.0/9 and red 200 everywhere, R climbs 22, 44, 66, 88, 110, 132,
                        // 154, 176, 198, then 198/1 + 1 gives 199.
                        R += Color.red(pixels[i][j]) * matrix.Matrix[i][j];
                        G += Color.green(pixels[i][j]) * matrix.Matrix[i][j];
                        B += Color.blue(pixels[i][j]) * matrix.Matrix[i][j];

                    }
                }

                // get final Red
                R = (int) (R / matrix.Factor + matrix.Offset);
                if (R < 0) {
                    R = 0;
                } else if (R > 255) {
                    R = 255;
                }

                // get final Green
                G = (int) (G / matrix.Factor + matrix.Offset);
                if (G < 0) {
                    G = 0;
                } else if (G > 255) {
                    G = 255;
                }

                // get final Blue
                B = (int) (B / matrix.Factor + matrix.Offset);
                if (B < 0) {
                    B = 0;
                } else if (B > 255) {
                    B = 255;
                }

                // apply new pixel
                result.setPixel(x + 1, y + 1, Color.argb(alpha, R, G, B));
            }
        }

        // final image
        return result;
    }

}

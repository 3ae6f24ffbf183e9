/*
 * Weighs the 8-bit red, green and blue channels by Rec. 709 factors, ignoring alpha and gamma,
 * giving 0 for black to 1 for white.
 */
package app.core;

public abstract class Luminance {
    public static float luminance(int color) {
        float blue = 0.0722f * (color & 0xFF);
        return (blue + ((((color >> 8) & 0xFF) * 0.7152f) + (((color >> 16) & 0xFF) * 0.2126f))) / 255.0f;
    }
}

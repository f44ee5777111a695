/*
 * Holds a single colour id, black, copied from R.color for shared ui code.
 */
package app.animation;

/**
 * Colours of the shared ui parts, as in R.color.
 */
public final class ColorRes {
    public static final int black = R.color.black;
}

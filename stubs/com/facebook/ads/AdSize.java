// Stand-in for the Audience Network ad SDK: it serves no ads and reaches no server, so the app runs here.
package com.facebook.ads;

/**
 * Holds only a height; the SDK's AdSize also has a width.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}

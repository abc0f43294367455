package com.lidroid.xutils.bitmap.core;

/**
 * Stand-in for xUtils' BitmapSize (no registry serves xUtils): the largest size a decoded bitmap may take.
 */
public class BitmapSize {
    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

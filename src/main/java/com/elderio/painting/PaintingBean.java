package com.elderio.painting;

/**
 * Per-stroke style: color and stroke width, kept per path by PaintingView.
 */
public class PaintingBean {
    private int color, color_size;

    public int getColor() {
        return color;
    }

    public int getColor_size() {
        return color_size;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setColor_size(int color_size) {
        this.color_size = color_size;
    }
}

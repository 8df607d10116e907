/*
 * Holds the color and stroke width recorded for one finished brush stroke, set in touchUp and read
 * back in onDraw.
 */
package com.elderio.painting;

public class PaintingBean {
    private int color, strokeWidth;

    public int getColor() {
        return color;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}

/*
 * Records freehand strokes as smoothed paths from touch events and redraws them each frame over a
 * backing bitmap. A touch down resets the current path, moves extend it with quadratic curves, and
 * lifting the finger stores it in the paths list with a bean holding its color and width. onDraw
 * replays each stored path with its own bean, then the live path with the current brush. Undo
 * moves the last stored path to a second list, and the brush color sits in a static field shared
 * by every instance.
 */
package com.elderio.painting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * View for freehand drawing with undo support
 */
public class PaintingView extends View {

    /**
     * Static, so setting it through any view changes the brush of all views.
     */
    public static int selectedColor;
    /**
     * Maps each finished path to its color and width; entries stay after undo or erase.
     */
    private HashMap<Path, PaintingBean> pathBeans = new HashMap<>();
    private Paint bitmapPaint;
    private Canvas canvas;
    private Bitmap bitmap;
    private Path currentPath;
    private Paint strokePaint;
    private float lastX, lastY;
    private ArrayList<Path> paths = new ArrayList<>();
    private ArrayList<Path> undonePaths = new ArrayList<>();
    private int strokeSize;

    public PaintingView(Context context, int width, int height) {
        super(context);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(0x0FF00000);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(10);
        currentPath = new Path();
        bitmap = Bitmap
                .createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        selectedColor = Color.BLACK;
        strokeSize = 10;
    }

    /**
     * Moves under 8 px on both axes are ignored without updating lastX and lastY, so small jitter
     * adds up until it crosses the threshold. Each accepted move curves to the midpoint of the
     * last and new points with the last point as control, e.g. from (0,0) to (10,0) the curve ends
     * at (5,0).
     */
    private void touchMove(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);

        if (dx >= 8 || dy >= 8) {
            currentPath.quadTo(lastX,
                    lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    private void touchDown(float x, float y) {
        currentPath.reset();
        currentPath.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * onDraw leaves strokePaint on selectedColor, so this records the color the stroke was
     * previewed in.
     */
    private void touchUp() {
        PaintingBean bean = new PaintingBean();
        bean.setColor(strokePaint.getColor());
        bean.setStrokeWidth(strokeSize);

        // Ends the stroke at the last accepted point, which a final move under 8 px may not have
        // reached.
        currentPath.lineTo(lastX, lastY);
        paths.add(currentPath);
        pathBeans.put(currentPath, bean);
        // A new Path object is needed because touchDown resets currentPath; reusing it would clear
        // the stroke just stored.
        currentPath = new Path();
        invalidate();
    }

    public void eraseAll() {
        if (currentPath != null) {
            paths.clear();
        }
        canvas.drawColor(0x00FFFFFF);
        invalidate();
    }

    /**
     * Does nothing when no finished stroke is left.
     */
    public void onClickUndo() {
        if (paths.size() > 0) {
            undonePaths
                    .add(paths.remove(paths.size() - 1));

            invalidate();
        }
    }

    /**
     * Finished strokes are drawn with their own stored color and width. The in-progress path uses
     * selectedColor and the chosen strokeSize.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        for (Path path : paths) {
            // Each path in paths was added by touchUp together with its bean, so this lookup finds
            // one.
            strokePaint.setColor(pathBeans.get(path).getColor());
            strokePaint.setStrokeWidth(pathBeans.get(path).getStrokeWidth());
            canvas.drawPath(path, strokePaint);
        }
        strokePaint.setColor(selectedColor);
        strokePaint.setStrokeWidth(strokeSize);
        canvas.drawPath(currentPath, strokePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the layout constructor leaves bitmap null; the sized constructor keeps its
        // display-sized bitmap on resize.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchUp();
                invalidate();
                break;
        }
        // Returning true claims the gesture, so move and up events keep arriving after the down.
        return true;
    }

    public void setBrushColor(int selectedColor) {
        PaintingView.selectedColor = selectedColor;
    }

    public void setPaintBackground(int color) {
        canvas.drawColor(color);
        invalidate();
    }

    public void setStrokeSize(int size) {
        strokePaint.setStrokeWidth(size);
        strokeSize = size;
        invalidate();
    }

    /**
     * For inflation from a layout; the bitmap is made in onSizeChanged once the size is known.
     */
    public PaintingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(10);
        canvas = new Canvas();
        currentPath = new Path();
        selectedColor = Color.BLACK;
        strokeSize = 10;
    }

}

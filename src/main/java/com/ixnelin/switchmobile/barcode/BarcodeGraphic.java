package com.ixnelin.switchmobile.barcode;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Draws a frame in the tracker colour around the position of one barcode on the overlay.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {
    private final Paint rectPaint;
    private volatile Barcode barcode;

    public BarcodeGraphic(GraphicOverlay<?> overlay, int trackerColor) {
        super(overlay);
        rectPaint = new Paint();
        rectPaint.setColor(trackerColor);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4.0f);
    }

    /** Takes the latest state of the barcode and redraws. */
    public void updateItem(Barcode barcode) {
        this.barcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Barcode current = barcode;
        if (current == null || current.cornerPoints == null || current.cornerPoints.length == 0) {
            return;
        }
        RectF rect = new RectF(current.getBoundingBox());
        canvas.drawRect(rect, rectPaint);
    }
}

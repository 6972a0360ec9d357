/*
 * Draws the vertical connector segments above and below a trip point's icon, centered horizontally
 * in the view. The upper segment is drawn when there is a previous point and is dashed if that
 * previous leg is walking ("Gange"). The lower segment is drawn when the next point exists and is
 * not the end point, and it is dashed if this point's own leg is walking. setTripPoint stores the
 * point and invalidates, so onDraw runs again; with no point nothing is drawn.
 */
package no.priteria.routeplanner.common.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.data.TMConstants;
import no.priteria.routeplanner.model.TripPoint;

public class TripPointIconBar extends View {

    private Paint paint = new Paint();

    private Paint dashedPaint;

    private TripPoint point;

    /**
     * These vertical offsets in pixels, taken from dimension resources, bound the icon: the upper
     * line stops at iconStart and the lower line begins at iconEnd.
     */
    private float iconStart;

    private float iconEnd;

    /**
     * A single Path is reused for both segments and reset before each one, so nothing is allocated
     * while drawing.
     */
    private Path path;

    public TripPointIconBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setColor(getResources().getColor(R.color.text_primary_inverted));
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);

        // Copying the solid paint gives the dashed paint the same color, 4 px width and stroke
        // style; only the 6-on, 6-off dash is added.
        dashedPaint = new Paint(paint);

        float[] intervals = new float[]{6, 6};
        DashPathEffect effect = new DashPathEffect(intervals, 0);
        dashedPaint.setPathEffect(effect);

        iconStart = getResources().getDimension(R.dimen.trip_icon_start);

        iconEnd = getResources().getDimension(R.dimen.trip_icon_end);

        path = new Path();

    }

    public void setTripPoint(TripPoint point) {
        this.point = point;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The division is done on integers before the float conversion, so a width of 45 gives a
        // center of 22.
        float center = canvas.getWidth()/2;
        if(point != null) {
            if (point.getPrevious() != null) {
                // Draw a line above the icon
                Paint linePaint = paint;
                if(point.getPrevious().getTransportationType().equals("Gange")) {
                    linePaint = dashedPaint;
                }

                path.reset();
                path.moveTo(center, 0);
                path.lineTo(center, iconStart);
                canvas.drawPath(path, linePaint);
            }
            // No line is drawn below the last leg before the end point, so the connector stops at
            // the final change.
            if(point.getNext() != null && point.getNext().getPointType() != TMConstants.POINT_TYPE_END) {
                // Draw a line below the icon
                Paint linePaint = paint;
                if(point.getTransportationType().equals("Gange")) {
                    linePaint = dashedPaint;
                }

                path.reset();
                path.moveTo(center, iconEnd);
                path.lineTo(center, canvas.getHeight());
                canvas.drawPath(path, linePaint);
            }
        }
    }
}

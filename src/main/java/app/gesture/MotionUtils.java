package app.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

public class MotionUtils
{
    
    /**
     * Straight-line distance between the two points.
     */
    public static float distance(float x1, float y1, float x2, float y2)
    {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }
    
    /**
     * Get the average distance between each finger and the next one, the last finger paired with the first.
     * @param event the current motion event
     * @return 0 if is a single touch event, or an average distance.
     */
    public static float getPinchSpan(MotionEvent event)
    {
        float span = 0;
        if (event.getPointerCount() <= 1) return span;
        double sum = 0;
        int numPointers = event.getPointerCount();
        for (int index = 0; index < numPointers; index ++) {
            // The last finger pairs with the first. Example: two fingers 100 apart give (100 +
            // 100) / 2 = 100, which is their plain distance.
            int nextIndex = (index + 1 == numPointers) ? 0 : index + 1;
            sum += distance(event.getX(index), event.getY(index),
                    event.getX(nextIndex), event.getY(nextIndex));
        }
        // The pointer count is at least 2 here, so this never divides by zero.
        span = (float) (sum / event.getPointerCount());
        return span;
    }
    
    /**
     * Get the center point of all fingers.
     * @param event the current motion event
     * @return PointF, the touch point for a single touch event, or the center point
     */
    public static PointF getMidPoint(MotionEvent event)
    {
        PointF midPoint;
        if (event.getPointerCount() <= 1) return new PointF(event.getX(), event.getY());
        float sumX = 0, sumY = 0;
        int numPointers = event.getPointerCount();
        for (int index = 0; index < numPointers; index ++) {
            sumX += event.getX(index);
            sumY += event.getY(index);
        }
        midPoint = new PointF(sumX / event.getPointerCount(), sumY / event.getPointerCount());
        return midPoint;
    }
}

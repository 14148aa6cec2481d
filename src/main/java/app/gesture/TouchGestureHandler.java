/*
 * Turns touch events into moves on a ZoomController. One finger drags through translate once it
 * passes the touch slop; two or more fingers pinch through scaleAt, using the ratio of finger
 * spans about their centroid. State is carried across events in dragging, scaling, lastSpan and
 * lastX/lastY, which ACTION_DOWN resets for each gesture. MatrixZoomController keeps a clamped
 * image-to-view matrix and reports each change to an OnMatrixChangeListener; it does nothing until
 * setViewRect and setImageRect have both given positive sizes.
 */
package app.gesture;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class TouchGestureHandler implements View.OnTouchListener
{
    
    private Context context;
    
    private ZoomController listener;
    
    private boolean dragging = false;
    
    private boolean scaling = false;
    
    /**
     * Span at the previous pinch step; each scale factor is the new span divided by this one.
     */
    private float lastSpan = 0;
    
    /**
     * A value of -1 in lastX or lastY means no anchor, so the next one-finger move starts dragging
     * at once from where it is.
     */
    private float lastX = -1;
    
    private float lastY = -1;
    
    public TouchGestureHandler(Context context, ZoomController listener)
    {
        this.context = context;
        this.listener = listener;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                scaling = false;
                lastSpan = 0;
                lastX = event.getX();
                lastY = event.getY();
                break;
    
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    onPinch(event);
                } else {
                    onDrag(event);
                }
                break;
    
            // A new finger ends the drag and drops the anchor, so when fingers lift back to one,
            // dragging resumes from the remaining finger with no jump.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    dragging = false;
                    lastX = -1;
                    lastY = -1;
                }
                lastSpan = MotionUtils.getPinchSpan(event); // reset span distance
                break;
    
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the finger being lifted, so 2 means one finger will
                // remain and the pinch ends; with more fingers, the pinch continues from a
                // recomputed span.
                if (event.getPointerCount() <= 2) {
                    scaling = false;
                } else {
                    lastSpan = MotionUtils.getPinchSpan(event); // reset span distance
                }
                break;
        }
        // Consumes every event, ACTION_DOWN included, so the view keeps sending the rest of the
        // gesture here.
        return true;
    }
    
    /**
     * While under the slop, lastX/lastY stay at the touch-down point, so the first translate
     * carries the whole distance: with a slop of 8 px, a move of 10 px right gives translate(10,
     * 0).
     */
    private boolean onDrag(MotionEvent event)
    {
        if (!dragging) {
            // Without a previous position the drag starts at once,
            // otherwise only after the move passes the touch slop.
            if (lastX < 0 || lastY < 0) {
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
            } else {
                float distance = MotionUtils.distance(event.getX(), event.getY(), lastX, lastY);
                dragging = distance > ViewConfiguration.get(context).getScaledTouchSlop();
            }
        }
        if (dragging) {
            listener.translate(event.getX() - lastX, event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
        }
        return dragging;
    }
    
    /**
     * The first multi-finger move only records the span; later moves scale by the ratio, so a span
     * going from 100 to 120 gives scaleAt(1.2, midX, midY) about the fingers' centroid.
     */
    private boolean onPinch(MotionEvent event)
    {
        if (scaling) {
            float s = MotionUtils.getPinchSpan(event);
            PointF midPoint = MotionUtils.getMidPoint(event);
            listener.scaleAt(s / lastSpan, midPoint.x, midPoint.y);
            lastSpan = s;
        } else {
            scaling = true;
            lastSpan = MotionUtils.getPinchSpan(event);
        }
        return scaling;
    }
    
    /**
     * Keeps the image covering the view, or the crop rect when one is set, and keeps the zoom
     * between the fitted size and maxScale.
     */
    public static class MatrixZoomController implements TouchGestureHandler.ZoomController
    {
        
        private OnMatrixChangeListener callback;
        
        private RectF viewRect = new RectF();
        
        private RectF imageRect = new RectF();
        
        private RectF displayRect = new RectF();
        
        private Matrix displayMatrix = new Matrix();
        
        /**
         * The fitted state from updateMatrix, rotated along with the display; its scale is the
         * zoom floor in scaleAt.
         */
        private RectF inverseRect = new RectF();
        
        private Matrix inverseMatrix = new Matrix();
        
        // if user wants to make it bigger, you should change this value to bigger one
        private float maxScale = 2.0f;
        
        private float minScale = 1.0f;

        private int mode;

        // The area the image must keep covered when moved; empty means the whole view.
        private RectF cropRect = new RectF();

        /**
         * The mode of the cropping view that drives this controller; it is only kept here.
         */
        public void setMode(int mode)
        {
            this.mode = mode;
        }

        public void setCropRect(RectF cropRect)
        {
            this.cropRect.set(cropRect);
            translate(0, 0);
        }
        
        public void setCallback(OnMatrixChangeListener callback)
        {
            this.callback = callback;
        }
        
        /**
         * setViewRect, setImageRect and setMaxScale each call updateMatrix, which drops any pan,
         * zoom or rotation and returns to the fitted state.
         */
        public void setViewRect(RectF viewRect)
        {
            this.viewRect.set(viewRect);
            updateMatrix();
        }
        
        public void setImageRect(RectF imageRect)
        {
            this.imageRect.set(imageRect);
            updateMatrix();
        }
        
        public void setMaxScale(float scale)
        {
            maxScale = scale;
            updateMatrix();
        }
        
        public float getMaxScale()
        {
            return this.maxScale;
        }
        
        public void setZoom(float scale)
        {
            // Scales by the ratio to the current zoom, about the image's center, so the limits
            // still apply: at zoom 1.5 with maxScale 2, setZoom(3) asks for a factor of 2 and ends
            // at zoom 2.
            if (isReady()) {
                scaleAt(scale / getZoom(), displayRect.centerX(), displayRect.centerY());
            }
        }
        
        public float getZoom()
        {
            if (!isReady()) return 1f;
            // Gives view pixels per image pixel, read from the matrix scale so a rotation does not
            // change it.
            return displayMatrix.mapRadius(1f);
        }
        
        public boolean isReady()
        {
            return viewRect.width() > 0 && viewRect.height() > 0 && imageRect.width() > 0 && imageRect.height() > 0;
        }
        
        @Override
        public void updateMatrix()
        {
            if (!isReady()) {
                inverseMatrix.reset();
                inverseRect.set(0, 0, 0, 0);
                displayMatrix.reset();
                displayRect.set(0, 0, 0, 0);
            } else {
                Matrix matrix = new Matrix();
                // The inverse of fitting the view inside the image makes the image cover the view:
                // a 500x500 view and a 1000x500 image give scale 1 and a display rect from -250 to
                // 750 across.
                matrix.setRectToRect(viewRect, imageRect, Matrix.ScaleToFit.CENTER);
                matrix.invert(inverseMatrix);
                inverseMatrix.mapRect(inverseRect, imageRect);
                displayRect.set(inverseRect);
                displayMatrix.set(inverseMatrix);
            }
            notifyCallback();
        }
        
        @Override
        public void translate(float dx, float dy)
        {
            if (isReady()) {
                // Limits the move so the image edges stay outside the view edges (the crop rect's,
                // once one is set) when the image is larger. Example: with the view at 0..500 and
                // the image at -200..700, a dx of 300 becomes 200, stopping the left edge at 0.
                RectF bounds = cropRect.isEmpty() ? viewRect : cropRect;
                float minTransX = Math.min(dx, bounds.left - displayRect.left);
                float maxTransX = Math.max(minTransX, bounds.right - displayRect.right);
                float minTransY = Math.min(dy, bounds.top - displayRect.top);
                float maxTransY = Math.max(minTransY, bounds.bottom - displayRect.bottom);
                displayRect.offset(maxTransX, maxTransY);
                displayMatrix.postTranslate(maxTransX, maxTransY);
                notifyCallback();
            }
        }
        
        @Override
        public void scaleAt(float s, float px, float py)
        {
            if (isReady()) {
                if (s <= 0) throw new IllegalArgumentException("Argument should be positive: scale=" + s);
                // maxScale is an absolute zoom, so the factor limit divides it by the current
                // zoom; the floor likewise is the fitted scale over the current zoom.
                float scale = getZoom();
                float maxScale = this.maxScale / scale;
                float minScale = inverseMatrix.mapRadius(1f) / scale;
                float minS = Math.min(s, maxScale); // no zoom bigger than maxScale
                float maxS = Math.max(minS, minScale); // no zoom smaller than the fitted size
                displayMatrix.postScale(maxS, maxS, px, py);
                // A scale about (px, py) is not a plain offset, so the rect is remapped.
                // translate(0, 0) then pulls the edges back and fires the callback, so one scaleAt
                // notifies twice.
                displayMatrix.mapRect(displayRect, imageRect);
                translate(0, 0);
                notifyCallback();
            }
        }
        
        @Override
        public void getDisplayRect(@NonNull Rect outRect)
        {
            displayRect.round(outRect);
        }
        
        @Override
        public void getDisplayMatrix(@NonNull Matrix outMatrix)
        {
            outMatrix.set(displayMatrix);
        }
        
        @Override
        public void rotate(float degrees)
        {
            if (isReady()) {
                // Rotates the fitted base too, so the zoom floor keeps matching the new angle;
                // displayRect becomes the bounding box of the rotated image.
                displayMatrix.postRotate(degrees, viewRect.centerX(), viewRect.centerY());
                displayMatrix.mapRect(displayRect, imageRect);
                inverseMatrix.postRotate(degrees, viewRect.centerX(), viewRect.centerY());
                inverseMatrix.mapRect(inverseRect, imageRect);
                translate(0, 0);
                notifyCallback();
            }
        }
        
        private void notifyCallback()
        {
            if (callback != null) callback.onMatrixChanged(this);
        }
    }
    
    public interface ZoomController
    {
        
        void updateMatrix();
        
        void rotate(float degrees);
        
        void translate(float dx, float dy);
        
        void scaleAt(float scale, float px, float py);
        
        void getDisplayMatrix(@NonNull Matrix outMatrix);
        
        void getDisplayRect(@NonNull Rect outRect);
    }
    
    public interface OnMatrixChangeListener
    {
        
        /**
         * Called after each change with the controller, from which getDisplayMatrix reads the
         * current mapping.
         */
        void onMatrixChanged(ZoomController controller);
    }
}

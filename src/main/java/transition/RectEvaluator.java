package transition;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

/**
 * This evaluator can be used to perform type interpolation between <code>Rect</code> values.
 */
@SuppressWarnings("WeakerAccess")
class RectEvaluator implements TypeEvaluator {

    /**
     * Null unless the Rect constructor was used. When set, every interpolate call overwrites and
     * returns this same Rect.
     */
    private Rect reusableRect;

    /**
     * Construct a RectEvaluator that returns a new Rect on every evaluate call.
     * To avoid creating an object for each evaluate call,
     * {@link RectEvaluator#RectEvaluator(Rect)} should be used
     * whenever possible.
     */
    public RectEvaluator() {

    }

    /**
     * Constructs a RectEvaluator that modifies and returns <code>reuseRect</code>
     * in {@link #evaluate(float, Object, Object)} calls.
     * The value returned from
     * {@link #evaluate(float, Object, Object)} should not be cached because it will change
     * over time as the object is reused on each call.
     *
     * @param reuseRect A Rect to be modified and returned by evaluate.
     */
    public RectEvaluator(Rect reuseRect) {
        reusableRect = reuseRect;
    }

    /**
     * This function returns the result of linearly interpolating the start and end Rect values,
     * with <code>fraction</code> representing the proportion between the start and end values.
     * The calculation is a simple parametric calculation on each of the separate components,
     * for example {@link Rect#left} and {@link Rect#right}.
     *
     * @param fraction   The fraction from the starting to the ending values
     * @param startValue The start Rect
     * @param endValue   The end Rect
     * @return A linear interpolation between the start and end values, given the
     * <code>fraction</code> parameter.
     */
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values must be Rect instances. Anything else fails with ClassCastException.
        return interpolate(fraction, (Rect) startValue, (Rect) endValue);
    }

    /**
     * Each edge is scaled, then truncated toward zero. For example, left going from 10 to 20 at
     * fraction 0.55 gives 10 + (int) 5.5 = 15. Fractions outside 0..1, as from overshooting
     * interpolators, extrapolate past the end values.
     */
    public Rect interpolate(float fraction, Rect startValue, Rect endValue) {
        int left = startValue.left + (int) ((endValue.left - startValue.left) * fraction);
        int top = startValue.top + (int) ((endValue.top - startValue.top) * fraction);
        int right = startValue.right + (int) ((endValue.right - startValue.right) * fraction);
        int bottom = startValue.bottom + (int) ((endValue.bottom - startValue.bottom) * fraction);
        Rect ret;
        if (reusableRect == null) {
            ret = new Rect(left, top, right, bottom);
        } else {
            ret = reusableRect;
            ret.set(left, top, right, bottom);
        }
        return ret;
    }

}

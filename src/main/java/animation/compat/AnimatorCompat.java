/*
 * Picks one animation backend when the class loads and routes every static call to it. API level
 * 12 and above get the framework-animator backend, and older devices get the handler-driven one.
 */
package animation.compat;

import android.os.Build;
import android.support.annotation.RestrictTo;
import android.view.View;

@RestrictTo(RestrictTo.Scope.GROUP_ID)
public final class AnimatorCompat {

    /**
     * Set once in the static initializer below, so it is non-null before any static method can
     * run.
     */
    private static AnimatorImpl impl;

    private AnimatorCompat() {
    }

    public static CompatAnimator createAnimator() {
        return impl.createAnimator();
    }

    public static void applyInterpolator(View view) {
        impl.applyInterpolator(view);
    }

    static {
        if (Build.VERSION.SDK_INT >= 12) {
            impl = new HoneycombAnimatorImpl();
        } else {
            impl = new LegacyAnimatorImpl();
        }
    }

}

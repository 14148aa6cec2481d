/*
 * Lifecycle callbacks. The framework-backed adapter forwards each framework event to the matching
 * method and passes the compat handle, not the framework animator.
 */
package animation.compat;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.GROUP_ID)
public interface CompatAnimatorListener {

    void onStart(CompatAnimator animation);

    void onEnd(CompatAnimator animation);

    void onCancel(CompatAnimator animation);

    void onRepeat(CompatAnimator animation);

}

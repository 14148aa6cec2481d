/*
 * Backend-neutral animator handle. Callers set a target view, a duration and listeners, then start
 * it. The framework-backed wrapper reports progress as the animated fraction.
 */
package animation.compat;

import android.support.annotation.RestrictTo;
import android.view.View;

@RestrictTo(RestrictTo.Scope.GROUP_ID)
public interface CompatAnimator {

    public void setTarget(View view);

    public void addListener(CompatAnimatorListener listener);

    public void setDuration(long duration);

    public void start();

    public void cancel();

    public void addUpdateListener(AnimatorUpdateCallback callback);

    public float getProgress();
}

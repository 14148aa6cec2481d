/*
 * Per-frame hook that receives the compat handle so it can read progress.
 */
package animation.compat;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.GROUP_ID)
public interface AnimatorUpdateCallback {

    void onUpdate(CompatAnimator animation);

}

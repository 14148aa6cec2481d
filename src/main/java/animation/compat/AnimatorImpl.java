/*
 * Backend contract that the static facade delegates to, held in its single static field.
 */
package animation.compat;

import android.view.View;

interface AnimatorImpl {

    CompatAnimator createAnimator();

    void applyInterpolator(View view);

}

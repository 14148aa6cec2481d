/*
 * Scene backend for API 21 and later that wraps the platform Scene directly, including its
 * constructor that takes any View as the layout.
 */
package transition;

import android.transition.Scene;
import android.view.View;
import android.view.ViewGroup;

class LollipopScene extends SceneSupport  {

    @Override
    public void prepare(ViewGroup sceneRoot) {
        scene =  new Scene(sceneRoot);
    }

    @Override
    public void prepare(ViewGroup sceneRoot, View view) {
        scene = new Scene(sceneRoot, view);
    }


    @Override
    public void enter() {
        scene.enter();
    }
}

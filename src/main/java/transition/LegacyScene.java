/*
 * Scene backend for API levels below 19 that forwards every SceneImpl call to a SceneCompat built
 * in prepare. prepare must run before any other method, or the field is still null.
 */
package transition;

import android.view.View;
import android.view.ViewGroup;

class LegacyScene extends SceneImpl {

    SceneCompat scene;

    @Override
    public void prepare(ViewGroup sceneRoot) {
        scene = new SceneCompat(sceneRoot);
    }

    @Override
    public void prepare(ViewGroup sceneRoot, View view) {
        scene = new SceneCompat(sceneRoot, view);
    }


    @Override
    public void enter() {
        scene.enter();
    }

    @Override
    public void exit() {
        scene.exit();
    }

    @Override
    public ViewGroup getSceneRoot() {
        return scene.getSceneRoot();
    }


    @Override
    public void setEnterAction(Runnable action) {
        scene.setEnterAction(action);
    }


    @Override
    public void setExitAction(Runnable action) {
        scene.setExitAction(action);
    }

}

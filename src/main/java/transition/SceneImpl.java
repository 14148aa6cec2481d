/*
 * Contract each API-level scene backend fulfils; TransitionScene calls one prepare overload right
 * after construction and forwards every other call here.
 */
package transition;

import android.view.View;
import android.view.ViewGroup;

abstract class SceneImpl {

    public abstract void prepare(ViewGroup sceneRoot);

    public abstract void prepare(ViewGroup sceneRoot, View view);


    public abstract void enter();

    public abstract void exit();

    public abstract ViewGroup getSceneRoot();


    public abstract void setEnterAction(Runnable action);


    public abstract  void setExitAction(Runnable action);


}

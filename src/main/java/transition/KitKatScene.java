/*
 * Scene backend that TransitionScene uses for API 19 and 20, built on the platform Scene. Only the
 * ViewGroup layout constructor is used, so a plain View is kept aside and swapped into the scene
 * root by hand on enter. The scene's enter action is then run, and the root's current scene
 * recorded, through reflection on Scene's hidden field and static method. Reflected members are
 * looked up once and cached in static fields shared by all instances.
 */
package transition;

import android.transition.Scene;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class KitKatScene extends SceneSupport {

    private View pendingView;

    private static Field enterActionField;
    private static Method setCurrentSceneMethod;

    @Override
    public void prepare(ViewGroup sceneRoot) {
        scene = new Scene(sceneRoot);
    }


    @Override
    public void prepare(ViewGroup sceneRoot, View view) {
        if (view instanceof ViewGroup) {
            scene = new Scene(sceneRoot, (ViewGroup) view);
        } else {
            scene = new Scene(sceneRoot);
            // Kept instead of passed to Scene; enter adds it to the root itself.
            pendingView = view;
        }
    }


    @Override
    public void enter() {
        if (pendingView != null) {
            ViewGroup sceneRoot = getSceneRoot();
            // Clears the root first so it ends up holding only the pending view, as a normal scene
            // enter would.
            sceneRoot.removeAllViews();
            sceneRoot.addView(pendingView);
            runEnterAction();
            setCurrentScene(sceneRoot);
        } else {
            scene.enter();
        }
    }

    private void runEnterAction() {
        if (enterActionField == null) {
            try {
                // Throws a RuntimeException if the platform's Scene lacks this field.
                enterActionField = Scene.class.getDeclaredField("mEnterAction");
                enterActionField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                throw new RuntimeException(e);
            }
        }
        try {
            // Read after the view is in place, so the action sees the new layout.
            Runnable runnable = (Runnable) enterActionField.get(scene);
            if (runnable != null) {
                runnable.run();
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void setCurrentScene(View view) {
        if (setCurrentSceneMethod == null) {
            try {
                setCurrentSceneMethod = Scene.class.getDeclaredMethod("setCurrentScene", View.class, Scene.class);
                setCurrentSceneMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
        }
        try {
            // The method is static, hence the null receiver; it marks this scene as current for
            // the root.
            setCurrentSceneMethod.invoke(null, view, scene);
        } catch (IllegalAccessException | InvocationTargetException e) {
           throw new RuntimeException(e);
        }
    }


}

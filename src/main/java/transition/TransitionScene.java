/*
 * Version-independent scene that picks a backend by API level: LollipopScene from 21 on,
 * KitKatScene for 19 and 20, and LegacyScene below. It forwards enter, exit, root and action calls
 * to that backend. Scenes built from a layout id go through a static provider chosen by the same
 * thresholds. They are cached per scene root in a SparseArray stored as a view tag, so repeated
 * calls with the same root and layout return one instance.
 */
package transition;

import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * see {@link android.transition.Scene}
 */
public class TransitionScene {


    private static SceneProvider provider;

    static {
        if (Build.VERSION.SDK_INT >= 21) {
            provider = new LollipopSceneProvider();
        } else if (Build.VERSION.SDK_INT >= 19) {
            provider = new KitKatSceneProvider();
        } else {
            provider = new LegacySceneProvider();
        }
    }


    SceneImpl impl;

    public TransitionScene(@NonNull ViewGroup container) {
        impl = createImpl();
        impl.prepare(container);
    }

    public TransitionScene(@NonNull ViewGroup sceneRoot, @NonNull View view) {
        impl = createImpl();
        impl.prepare(sceneRoot, view);
    }

    /**
     * Used for provider-made backends that come back already prepared, so prepare is not called
     * again.
     */
    private TransitionScene(SceneImpl impl) {
        this.impl = impl;
    }


    @NonNull
    public static TransitionScene of(@NonNull ViewGroup sceneRoot, @LayoutRes int layoutId, @NonNull Context ctx) {
        // A raw cast, since tags are plain Objects; only this method sets this tag, always to this
        // kind of array.
        SparseArray<TransitionScene> scenes = (SparseArray) sceneRoot.getTag(TransitionResources.Ids.transition_scene_layoutid_cache);
        if (scenes == null) {
            scenes = new SparseArray<>();
            sceneRoot.setTag(TransitionResources.Ids.transition_scene_layoutid_cache, scenes);
        }
        TransitionScene scene = scenes.get(layoutId);
        if (scene == null) {
            // Built once per root and layout. For example, of(root, A) twice returns the same
            // scene, while layout A on a different root builds a new one.
            scene = new TransitionScene(provider.createScene(sceneRoot, layoutId, ctx));
            scenes.put(layoutId, scene);
        }
        return scene;
    }

    /**
     * Uses the same thresholds as the static provider, so both construction paths pick matching
     * backends.
     */
    private SceneImpl createImpl() {
        if (Build.VERSION.SDK_INT >= 21) {
            return new LollipopScene();
        } else if (Build.VERSION.SDK_INT >= 19) {
            return new KitKatScene();
        }
        return new LegacyScene();
    }

    @NonNull
    public ViewGroup getSceneRoot() {
        return impl.getSceneRoot();
    }


    public void enter() {
        impl.enter();
    }

    public void exit() {
        impl.exit();
    }


    public void setEnterAction(@Nullable Runnable action) {
        impl.setEnterAction(action);
    }


    public void setExitAction(@Nullable Runnable action) {
        impl.setExitAction(action);
    }


}

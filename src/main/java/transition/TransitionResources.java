/*
 * Gathers the resource ids this package uses as view tag keys, such as the per-root scene cache
 * that TransitionScene.of reads.
 */
package transition;

public final class TransitionResources {

    public static final class Ids {
        public static final int transition_current_scene = R.id.transition_current_scene;
        public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;
    }
}

/*
 * Contract for a patch engine: call init first, then check support, add patch files, load them, or
 * reset all patches.
 */
package hotfix.api;

import android.app.Application;

import java.io.File;

public interface PatchLoader {

    void init(Application context, boolean debug,ResultCallback callback);

    boolean isSupported();

    boolean addPatch(File patchFile);

    void loadPatch();

    void reset();

}

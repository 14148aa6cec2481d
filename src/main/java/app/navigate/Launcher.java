package app.navigate;

import com.fentadex.logistics.PageRequest;

/**
 * setTarget must be called before launch, because launching reads the target.
 */
public interface Launcher {
    void setTarget(PageRequest target);

    void launch();
}

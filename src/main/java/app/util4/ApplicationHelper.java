/*
 * Provides a static application initialization entry point whose body does nothing.
 */
package app.util4;

import android.app.Application;

public class ApplicationHelper {
    public static void initApplication(Application application) {
    }
}

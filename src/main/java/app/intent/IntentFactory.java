/*
 * Non-instantiable holder for a static helper that takes a package name and a class name.
 */
package app.intent;

import android.content.Intent;

/**
 * Intent 创建
 */
public class IntentFactory {

    private IntentFactory() {
    }

    public static Intent createIntent(String packageName, String className) {
           return null;
    }
}

/*
 * Builds view holders by inflating a layout and passing the view to the holder class's View
 * constructor through reflection.
 */
package com.lorvonix.lib.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

public final class Generator {

    private Generator() {
    }

    /**
     * "Reflect From Layout": inflates the layout and passes the view to the holder class's
     * constructor taking a View (which may be protected).
     */
    public static class RFL<T> implements IGenerator<T> {
        private final Class<T> holderClass;
        private final int layoutId;

        public RFL(Class<T> holderClass, int layoutId) {
            this.holderClass = holderClass;
            this.layoutId = layoutId;
        }

        @Override
        public T generate(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false: the parent supplies layout params, but the view is not added
            // to it, since the list attaches it itself.
            View view = inflater.inflate(layoutId, parent, false);
            try {
                // Only a constructor declared on holderClass itself with exactly one View
                // parameter qualifies; a non-static inner class has a hidden outer parameter and
                // fails here.
                Constructor<T> constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return constructor.newInstance(view);
            } catch (Exception e) {
                // Lookup failures and exceptions thrown by the constructor are all rethrown
                // unchecked, with the cause kept.
                throw new IllegalStateException("cannot create " + holderClass.getName(), e);
            }
        }
    }
}

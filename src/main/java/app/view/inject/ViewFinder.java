/*
 * Looks up views and preferences from whichever host it was built with: a view, an activity, a
 * preference activity or a preference group.
 */
package app.view.inject;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.View;

public class ViewFinder {
    private Activity activity;
    private PreferenceActivity preferenceActivity;
    private PreferenceGroup preferenceGroup;
    private View view;

    public ViewFinder(View v) {
        this.view = v;
    }

    public ViewFinder(Activity host) {
        this.activity = host;
    }

    public ViewFinder(PreferenceGroup group) {
        this.preferenceGroup = group;
    }

    public ViewFinder(PreferenceActivity host) {
        this.preferenceActivity = host;
        this.activity = host;
    }

    public View findView(int id) {
        // Searches the activity when one is set, otherwise the view.
        return this.activity == null ? this.view.findViewById(id) : this.activity.findViewById(id);
    }

    public View findViewByKey(ViewKey key) {
        // resId is cast to Integer, so a key holding any other type throws ClassCastException.
        return findNestedView(((Integer) key.resId).intValue(), key.parentId);
    }

    public View findNestedView(int id, int parentId) {
        View parent = null;
        // A positive parentId narrows the search to that parent; if the parent is not found, the
        // search falls back to the whole host.
        if (parentId > 0) {
            parent = findView(parentId);
        }
        return parent != null ? parent.findViewById(id) : findView(id);
    }

    public Preference findPreference(CharSequence key) {
        // A preference group takes precedence over the preference activity.
        return this.preferenceGroup == null ? this.preferenceActivity.findPreference(key) : this.preferenceGroup.findPreference(key);
    }

    public Context getContext() {
        // Checks view, then activity, then preference activity; a finder built from a preference
        // group alone returns null.
        return this.view != null ? this.view.getContext() : this.activity != null ? this.activity : this.preferenceActivity != null ? this.preferenceActivity : null;
    }
}

/*
 * Wires a TabsView into a FragmentActivity's lifecycle. onCreate makes the view the activity's
 * content, picks the starting tab, and builds the tabs from the config. onSaveInstanceState stores
 * the current tag under the same key that onCreate reads back. onActivityResult passes results to
 * every fragment in the tree. The getters delegate to the view and need onCreate to have run
 * first.
 */
package com.lorvonix.lib.ui.tabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class TabsViewHelper {
    public static final String TAB = "tab_default";

    private final TabsViewConfig config;
    private TabsView tabsView;
    private FragmentManager fragmentManager;

    /**
     * Held weakly so the helper does not keep the activity alive; onCreate does nothing if it has
     * already been collected.
     */
    private final WeakReference<FragmentActivity> weakActivity;

    public TabsViewHelper(@NonNull FragmentActivity activity, @NonNull TabsViewConfig config) {
        this.config = config;
        this.weakActivity = new WeakReference<>(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        FragmentActivity activity = weakActivity.get();
        if (activity == null) {
            return;
        }

        String defaultTabTag = activity.getIntent().getStringExtra(TAB);

        tabsView = new TabsView(activity);
        activity.setContentView(tabsView);

        String tab = defaultTabTag;
        // A tag saved by onSaveInstanceState takes precedence over the Intent extra, so a
        // recreated activity returns to the last selected tab.
        if (savedInstanceState != null && savedInstanceState.getString(TAB) != null) {
            tab = savedInstanceState.getString(TAB);
        }

        fragmentManager = activity.getSupportFragmentManager();

        tabsView.initTabHost(config, tab, fragmentManager);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (tabsView != null && outState != null) {
            outState.putString(TAB, tabsView.getCurrentTabTag());
            // Workaround: drop the saved support fragment state so tab fragments are not restored from it.
            outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
            outState.remove("android:support:fragments");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    // Cancelled results are dropped. Every other result goes to every fragment,
                    // whichever one made the request.
                    if (fragment != null && resultCode != Activity.RESULT_CANCELED) {
                        handleResult(fragment, requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    /**
     * Walks depth-first, delivering the result to each fragment before its child fragments.
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // Keeps only the low 16 bits, which hold the code the fragment passed when it started the
        // request; for example, 0x00020005 becomes 5.
        fragment.onActivityResult(requestCode & 0xFFFF, resultCode, data);
        List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment childFragment : fragments) {
                if (childFragment != null) {
                    handleResult(childFragment, requestCode, resultCode, data);
                }
            }
        }
    }

    @Nullable
    public TabInfo getTabInfoByIndex(int index) {
        // tabsView stays null until onCreate runs with a live activity, so calling this or the
        // getters below earlier throws NullPointerException.
        return tabsView.getTabInfoByIndex(index);
    }

    @Nullable
    public TabInfo getTabInfoByTag(String tag) {
        return tabsView.getTabInfoByTag(tag);
    }

    public String getCurrentTabTag() {
        return tabsView.getCurrentTabTag();
    }

    public int getCurrentTabIndex() {
        return tabsView.getCurrentTabIndex();
    }
}

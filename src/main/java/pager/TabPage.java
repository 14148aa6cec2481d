/*
 * Pairs a tab title with its fragment. Both are fixed at construction; only the selected flag
 * changes.
 */
package pager;

import android.support.v4.app.Fragment;

/**
 * One tab of a paged screen: its title, its fragment, and whether it is the selected tab.
 */
public class TabPage {
    private final CharSequence title;
    private final Fragment fragment;
    /**
     * Starts false and changes only through setSelected; nothing in this class links it to a
     * pager.
     */
    private boolean selected;

    public TabPage(CharSequence title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public CharSequence getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

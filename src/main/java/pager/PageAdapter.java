/*
 * Fragment pager fed from an ordered list of TabPage objects. Position n in the pager is the n-th
 * added page, for both its fragment and its title.
 */
package pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of tab pages; each page gives its fragment and its tab title.
 */
public class PageAdapter<T extends TabPage> extends FragmentPagerAdapter {
    private final List<T> pages = new ArrayList<>();

    public PageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addPage(T page) {
        pages.add(page);
        // Tells the pager the count changed; without it the pager keeps using the old count.
        notifyDataSetChanged();
    }

    public void clear() {
        pages.clear();
        notifyDataSetChanged();
    }

    public T getPage(int position) {
        // An index outside 0..getCount()-1 throws IndexOutOfBoundsException.
        return pages.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the page's existing fragment; no new fragment is made here.
        return pages.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }
}

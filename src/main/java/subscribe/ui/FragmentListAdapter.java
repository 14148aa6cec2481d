/*
 * Pager adapter backed by a list that setFragments replaces with the given fragments in argument
 * order, or empties when the array is null or empty; the pager is notified in both cases.
 */
package subscribe.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public FragmentListAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(Fragment... fs) {
        if (fs != null && fs.length > 0) {
            fragments.clear();
            for (Fragment f : fs) {
                fragments.add(f);
            }
            notifyDataSetChanged();
        } else {
            fragments.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie within the current list, else IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}

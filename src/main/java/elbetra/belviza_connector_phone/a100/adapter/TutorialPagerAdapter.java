/*
 * Supplies a ViewPager with fragments held in a list filled by addFragment; a position indexes the
 * list directly.
 */
package elbetra.belviza_connector_phone.a100.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a tutorial pager, one fragment each, in the order they were added.
 */
public class TutorialPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> mFragments = new ArrayList<>();

    public TutorialPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Nothing here calls notifyDataSetChanged, so add every page before the adapter goes to the
     * pager.
     */
    public void addFragment(Fragment fragment) {
        mFragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the last added fragment throws IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}

/*
 * Shows the account and device screens as two swipeable tabs and keeps the hosting activity's
 * shared action bar in step with the selected tab. onViewCreated builds the pager with a
 * child-fragment adapter, styles the tab strip and installs a page listener. It then links the
 * strip to the pager and sets up the action bar for tab 0 directly. Tab 0 gets an account title
 * plus an edit item that pushes AccountOverViewFragment, while tab 1 gets a device title only.
 * Each action-bar step runs only when the activity is a BaseNavActivity and reaches the bar
 * through its static accessor.
 */
package elbetra.belviza_connector_phone.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.customview.CustomActionBar;

public class AccountAndDeviceFragment extends Fragment {
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mPagertabs;
    private MyPagerAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_device, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // to the activity.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        // getView() here is the same view passed into onViewCreated.
        mViewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        mViewPager.setAdapter(mAdapter);

        mPagertabs = (PagerSlidingTabStrip) getView().findViewById(R.id.tabstrip);
        // The divider and the indicator share one purple, and setShouldExpand stretches the tabs
        // to fill the strip's width.
        mPagertabs.setDividerColor(Color.parseColor("#6535ff"));
        mPagertabs.setIndicatorColor(Color.parseColor("#6535ff"));
        mPagertabs.setShouldExpand(true);
        mPagertabs.setAllCaps(true);

        // The listener is registered on the strip, which passes the pager's page events on to it.
        // It is set before setViewPager links the strip and the pager.
        mPagertabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Tab 0 setup runs here only when the user moves to tab 0. The page shown first
                // gets the same setup at the end of onViewCreated, since a ViewPager does not
                // report its starting page as selected.
                if(i == 0) {
                    if(getActivity() instanceof BaseNavActivity) {
                        BaseNavActivity.getCustomActionBar().defaultActionBar();

                        BaseNavActivity.getCustomActionBar().setTitle(getResources().getString(R.string.account_title));

                        BaseNavActivity.getCustomActionBar().addRightSideMenuItem(getResources().getString(R.string.userinfo_edit_title), "edit");

                        // Replaces the click listener each time tab 0 is selected. The handler
                        // checks the activity again because the click arrives later.
                        BaseNavActivity.getCustomActionBar().setOnMenuItemClickListener(new CustomActionBar.OnMenuItemClickListener() {
                            @Override
                            public void OnClickItem(String menuId) {
                                if(menuId.equals("edit") && getActivity() instanceof BaseNavActivity) {
                                    AccountOverViewFragment accountOverViewFragment = new AccountOverViewFragment();

                                    ((BaseNavActivity) getActivity()).replaceFragmentToStack(accountOverViewFragment);
                                }
                            }
                        });
                    }
                }

                // Tab 1 resets the bar and sets the device title without adding a menu item or a
                // click listener.
                if(i == 1) {
                    if(getActivity() instanceof BaseNavActivity) {
                        BaseNavActivity.getCustomActionBar().defaultActionBar();

                        BaseNavActivity.getCustomActionBar().setTitle(getResources().getString(R.string.deivce_overview_title));
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mPagertabs.setViewPager(mViewPager);

        // This repeats the tab 0 setup from the listener for the page the pager starts on.
        // Changing one copy without the other makes the bar differ between the first show and a
        // later return to tab 0.
        if(getActivity() instanceof BaseNavActivity) {
            BaseNavActivity.getCustomActionBar().defaultActionBar();

            BaseNavActivity.getCustomActionBar().setTitle(getResources().getString(R.string.account_title));

            BaseNavActivity.getCustomActionBar().addRightSideMenuItem(getResources().getString(R.string.userinfo_edit_title), "edit");

            BaseNavActivity.getCustomActionBar().setOnMenuItemClickListener(new CustomActionBar.OnMenuItemClickListener() {
                @Override
                public void OnClickItem(String menuId) {
                    if(menuId.equals("edit") && getActivity() instanceof BaseNavActivity) {
                        AccountOverViewFragment accountOverViewFragment = new AccountOverViewFragment();

                        ((BaseNavActivity) getActivity()).replaceFragmentToStack(accountOverViewFragment);
                    }
                }
            });
        }
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Set only when getItem creates the fragment, so it stays null until then.
         */
        private UserInfoFragment userInfoFragment;
        private DeviceFragment deviceFragment;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls getItem only when it has no fragment for that position
            // yet. Each case therefore builds a new instance and records it in the matching field.
            switch (i) {
                case 0:
                    Fragment userInfo = new UserInfoFragment();
                    userInfoFragment = (UserInfoFragment)userInfo;
                    return userInfo;
                case 1:
                    Fragment device = new DeviceFragment();
                    deviceFragment = (DeviceFragment)device;
                    return device;
            }

            // No position beyond 1 is valid because getCount returns 2.
            return null;
        }

        /**
         * Returns the last instance created by getItem, or null if position 0 has not been created
         * yet.
         */
        public UserInfoFragment getUserInfoFragment() {
            return userInfoFragment;
        }

        public DeviceFragment getDeviceFragment() {
            return deviceFragment;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            // 这个方法用于在TabStripe上显示的文字
            switch (i) {
                // Position 0 (user info) uses account_device_title2 and position 1 (device) uses
                // account_device_title1.
                case 0:
                    return getResources().getString(R.string.account_device_title2);
                case 1:
                    return getResources().getString(R.string.account_device_title1);
            }

            return "";
        }

        @Override
        public int getCount() {
            // The pager is fixed at two pages, so changing this count needs matching cases in
            // getItem and getPageTitle.
            return 2;
        }
    }
}

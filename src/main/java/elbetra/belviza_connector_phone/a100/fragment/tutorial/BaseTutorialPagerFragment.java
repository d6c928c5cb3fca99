/*
 * Base screen for a tutorial pager. A subclass supplies the page data through fillPageData. Each
 * data item is wrapped in a TutorialPagerItemFragment, collected in a TutorialPagerAdapter and
 * shown in binding.pager. Three indicator images from the layout mirror the selected page, and
 * tapping one scrolls to its page. The confirm button appears only on the last indicator's page
 * and hands off to the subclass through onClickNext. onViewCreated runs initData and then
 * fillContent, and both need the binding that onCreateView inflates.
 */
package elbetra.belviza_connector_phone.a100.fragment.tutorial;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.adapter.TutorialPagerAdapter;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.databinding.TutorialPagerFragmentBinding;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;

public abstract class BaseTutorialPagerFragment extends BaseNavFragment{
	/**
	 * Set in onCreateView. initData reads the indicator views from it, so it must be inflated
	 * before onViewCreated runs.
	 */
	private TutorialPagerFragmentBinding binding;
	private ArrayList<ImageView> mInidicators;
	private ArrayList<TutorialPagerItemViewModel.DataItem> mFragmentData;
	private TutorialPagerAdapter mTutorialPagerAdapter;
	/**
	 * Page most recently reported by onPageSelected. initData resets it to 0 whenever the view is
	 * rebuilt.
	 */
	private int mCurrentPage;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.tutorial_pager_fragment, container, false);
		return binding.getRoot();
	}

	@Override
	public void onCreateActionBar(CustomActionBar actionBar) {
		actionBar.defaultActionBar();
		actionBar.setTitle(this.getResources().getString(R.string.vader_qrcode_flow_qrcode_title));
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initData must run first, because fillContent attaches mTutorialPagerAdapter and wires
		// mInidicators, and initData creates both.
		initData();
		fillContent();
	}

	private void initData() {
		mCurrentPage = 0;
		mTutorialPagerAdapter = new TutorialPagerAdapter(getChildFragmentManager());
		mInidicators = new ArrayList<ImageView>();
		// The indicators are always these three layout views, whatever number of pages
		// fillPageData adds.
		mInidicators.add(binding.indicator1);
		mInidicators.add(binding.indicator2);
		mInidicators.add(binding.indicator3);
		mFragmentData = new ArrayList<TutorialPagerItemViewModel.DataItem>();
		// The subclass fills the passed list in place. The list it returns is not read here.
		fillPageData(mFragmentData);
		for (int index = 0; index < mFragmentData.size(); index++) {
			TutorialPagerItemFragment fragment = TutorialPagerItemFragment.create(mFragmentData.get(index));
			mTutorialPagerAdapter.addFragment(fragment);
		}
		// Selects the first indicator. With three indicators, page 0 is not the last index (2), so
		// the confirm button starts invisible.
		updateInidicator(0);
	}

	/**
	 * Package-private, so only subclasses in this package can implement it. They must append their
	 * pages to the given list.
	 */
	abstract ArrayList<TutorialPagerItemViewModel.DataItem> fillPageData(ArrayList<TutorialPagerItemViewModel.DataItem> viewPagerContentList);

	private void fillContent() {
		for(int i=0;i<mInidicators.size();i++) {
            // Copied into a final local so each anonymous listener captures its own index.
            final int finalI = i;
            mInidicators.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Passing true scrolls smoothly instead of jumping.
					binding.pager.setCurrentItem(finalI, true);
				}
			});
		}
		binding.pager.setAdapter(mTutorialPagerAdapter);
		binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Only the selection callback is used. The scroll callbacks above and below are
				// intentionally empty.
				mCurrentPage = position;
				updateInidicator(mCurrentPage);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickNext();
			}
		});
	}

	/**
	 * The parameter shadows the field of the same name, and only the argument is used. Example
	 * with three indicators: page 2 selects the third image and shows the button. Page 1 selects
	 * the second image and sets the button to INVISIBLE, which keeps its layout space.
	 */
	private void updateInidicator(int mCurrentPage) {
		for (int index = 0; index < mInidicators.size(); index++) {
			if (index == mCurrentPage) {
				mInidicators.get(index).setSelected(true);
			} else {
				mInidicators.get(index).setSelected(false);
			}
		}
		if (mCurrentPage == mInidicators.size() - 1) {
			binding.btnConfirm.setVisibility(View.VISIBLE);
		} else {
			binding.btnConfirm.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Called when the confirm button is tapped. That button is visible only on the last
	 * indicator's page.
	 */
	abstract void onClickNext();
}

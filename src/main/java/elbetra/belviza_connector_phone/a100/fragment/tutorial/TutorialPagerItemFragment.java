/*
 * Shows one tutorial page. Its DataItem reaches the fragment through arguments packed by
 * TutorialPagerItemViewModel, and fillContent rebuilds and binds it. updateData draws the item's
 * current entry: its image, or a default image for video entries, plus its title and message.
 * Tapping the image or the message calls getNext on the item and redraws.
 */
package elbetra.belviza_connector_phone.a100.fragment.tutorial;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.databinding.TutorialPagerViewBinding;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;

public class TutorialPagerItemFragment extends BaseNavFragment implements TutorialPagerItemNavgator{
	TutorialPagerViewBinding binding;
	TutorialPagerItemViewModel viewModel;

	public static TutorialPagerItemFragment create(TutorialPagerItemViewModel.DataItem dataItem){
		TutorialPagerItemFragment fragment = new TutorialPagerItemFragment();
		// The view model has a null navigator and is used only to pack the item into arguments.
		Bundle bundle = new TutorialPagerItemViewModel(null, dataItem).convertToBundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.tutorial_pager_view,container, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		fillContent();
	}

	private void fillContent(){
		viewModel = TutorialPagerItemViewModel.getData(getArguments(), this);
		binding.setViewModel(viewModel);
		updateData();

	}

	@Override
	public void onCreateActionBar(CustomActionBar actionBar) {

	}

	private void updateData(){
		final TutorialPagerItemViewModel.DataItem dataItem =  viewModel.getDataObservableField().get();
		// A null item leaves the layout as inflated, with no click listeners.
		if(dataItem!=null) {
			switch (dataItem.getCurrentData().getType()) {
				case IMAGE:
					binding.imageCover.setImageResource(dataItem.getCurrentData().getDataImage().getImageResId());
					break;
				case VIDEO:
					// Video entries show only a placeholder image. Nothing here plays media.
					binding.imageCover.setImageResource(R.drawable.default_image);
					break;
			}
			binding.tvTitle.setText(dataItem.getCurrentData().getDataMessage().getTitle());
			binding.tvMessage.setText(dataItem.getCurrentData().getDataMessage().getMessage());
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getNext is called only for its effect on the item. updateData then re-reads
					// getCurrentData, redraws and reinstalls these listeners.
					dataItem.getNext();
					updateData();
				}
			};
			binding.imageCover.setOnClickListener(listener);
			binding.tvMessage.setOnClickListener(listener);
		}
	}



}

/*
 * Shows the signed-in member's profile as read-only fields. onCreateView inflates the data-binding
 * layout, and onViewCreated wires scroll tracking and fills the fields from the profile that
 * MemberShipManager has stored locally, with no network call. The action bar has a close item and
 * an item that pushes EditProfileFragment. Closing and the back key both restart the main page
 * instead of popping this fragment.
 */
package elbetra.belviza_connector_phone.a100.fragment.membership;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.ObservableScrollView;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.databinding.MembershipViewProfileFragmentBinding;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;
import elbetra.belviza_connector_phone.manager.CountryManager;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.model.MCountry;
import elbetra.belviza_connector_phone.model.MGender;
import elbetra.belviza_connector_phone.model.MUser;

public class ViewProfileFragment extends BaseNavFragment {
    private static final String TAG = "ViewProfileFragment";

    /**
     * Set in onCreateView; onViewCreated and setLocalData dereference it, so they rely on
     * onCreateView having run first.
     */
    MembershipViewProfileFragmentBinding binding;


    private int countryIndex, genderIndex;
    private MCountry SelectedCountry;
    private MCountry SelectedDialCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself, and the view must not already have a parent when it does.
        binding = DataBindingUtil.inflate(inflater, R.layout.membership_view_profile_fragment,
                container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreateActionBar(CustomActionBar customActionBar) {
        customActionBar.defaultActionBar();
        customActionBar.setTitle(getResources().getString(R.string.edit_profile_title));
        // The IDs "close" and "edit" are the strings the listener below matches; renaming one here
        // without the other leaves that item doing nothing.
        customActionBar.addLeftSideMenuItemOriginal(R.drawable.icon_close_white, "close");
        customActionBar.addRightSideMenuItem(R.drawable.icons_info, "edit");
        customActionBar.setOnMenuItemClickListener(new CustomActionBar.OnMenuItemClickListener() {
            @Override
            public void OnClickItem(String ID) {
                if (ID.equals("edit")) {

                    EditProfileFragment editProfileFragment = new EditProfileFragment();
                    // Pushes the edit screen onto the stack so that this view stays underneath it.
                    replaceFragmentToStack(editProfileFragment);
                } else if (ID.equals("close")) {
                    getBaseNavActivity();
                    // Restarts the main page instead of popping this fragment, the same as
                    // onBackPressed does.
                    BaseNavActivity.restartMainPage(getActivity());
                }
            }
        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.scrollView.setScrollViewListener(new ObservableScrollView.ObservableScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Only the new vertical offset y is passed on; the horizontal and old offsets are
                // dropped.
                onChangeBackgroundY(y);
            }
        });
        // Runs after the listener is attached, by which time the binding already exists.
        setLocalData();


    }

    /**
     * Reads the stored MUser once and copies each field into its view; the results of
     * getProfileMUser, getData and findCountry are dereferenced without a null check, so any of
     * them returning null would throw here.
     */
    private void setLocalData() {
        MUser muser = MemberShipManager.getInstance().getProfileMUser(getContext());
        // The stored gender id maps to its enum and then to an index, and that index picks the
        // display label from BaseApplication's gender list.
        genderIndex = MGender.Gender.fromId(muser.getData().getGender()).getIndex();
        binding.spGender.setText(BaseApplication.getInstance().findGender(genderIndex).getValue());
        binding.etBirthday.setText(muser.getData().getBirthday());
        // Resolves the stored country value to an MCountry so that the field shows its name.
        SelectedCountry = CountryManager.getInstance().findCountry(getContext(), muser.getData().getCountry());
        binding.etCountry.setText(SelectedCountry.getName());
        binding.etEmail.setText(muser.getData().getEmail());
        binding.etPhone.setText(muser.getData().getPhone());
        binding.etFirstname.setText(muser.getData().getFirstname());
        binding.etLastname.setText(muser.getData().getLastname());
        binding.etNickname.setText(muser.getData().getNickname());
        BaseApplication.setImageToView(muser.getData().getIcon(), binding.imvProfile);

    }




    @Override
    public boolean onBackPressed() {
        // Back leads to the main page like the close item, and false is returned after the
        // restart.
        getBaseNavActivity();
        BaseNavActivity.restartMainPage(getActivity());
        return false;
    }
}

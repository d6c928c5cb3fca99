/*
 * Fills the X5 usage tutorial with three pages of one image entry each, and moves on to the Wi-Fi
 * tutorial page for the X5 device when the user presses next.
 */
package elbetra.belviza_connector_phone.a100.fragment.tutorial;

import java.util.ArrayList;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.TutorialWifiFragment;

public class X5TutorialPagerFragment extends BaseTutorialPagerFragment {

    @Override
    public ArrayList<TutorialPagerItemViewModel.DataItem> fillPageData(ArrayList<TutorialPagerItemViewModel.DataItem> dataItems) {
        TutorialPagerItemViewModel.DataItem item1 = new TutorialPagerItemViewModel.DataItem();
        TutorialPagerItemViewModel.DataItem item2 = new TutorialPagerItemViewModel.DataItem();
        TutorialPagerItemViewModel.DataItem item3 = new TutorialPagerItemViewModel.DataItem();

        TutorialPagerItemViewModel.Data data1 = new TutorialPagerItemViewModel.Data(new TutorialPagerItemViewModel.Data.DataImage(getString(R.string.tutorial_using_x5_title_1),getString(R.string.tutorial_using_x5_1), R.drawable.x5_tutorial_step1));
        item1.addData(data1);

        TutorialPagerItemViewModel.Data data2 = new TutorialPagerItemViewModel.Data(new TutorialPagerItemViewModel.Data.DataImage(getString(R.string.tutorial_using_x5_title_2),getString(R.string.tutorial_using_x5_2), R.drawable.x5_tutorial_step2));
        item2.addData(data2);

        TutorialPagerItemViewModel.Data data3 = new TutorialPagerItemViewModel.Data(new TutorialPagerItemViewModel.Data.DataImage(getString(R.string.tutorial_using_x5_title_3),getString(R.string.tutorial_using_x5_3), R.drawable.x5_tutorial_step3));
        item3.addData(data3);
        dataItems.add(item1);
        dataItems.add(item2);
        dataItems.add(item3);
        return dataItems;
    }

    /**
     * Opens the same Wi-Fi page the Vader power-on fragment opens, but sets no target fragment, so
     * no result comes back here.
     */
    @Override public void onClickNext() {
        replaceFragmentToStack(TutorialWifiFragment.create(false, BaseDeviceModel.Device.X5));
    }

}

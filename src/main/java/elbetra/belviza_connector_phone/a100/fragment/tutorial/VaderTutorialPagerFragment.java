/*
 * Supplies the three-page usage tutorial for the Vader device in one of two flavours, chosen by a
 * boolean argument. The factory methods store the flag in the fragment arguments, and onCreateView
 * copies it into isQRCodeFlow. fillPageData, onClickNext and onBackPressed all branch on that
 * flag. Both flavours use the same titles and images and differ only in their message strings. The
 * QR code flavour leads on to the Wi-Fi QR code page and keeps the base back behaviour; the Wi-Fi
 * Direct flavour leads to the last tutorial page and sends back presses to the glasses management
 * page.
 */
package elbetra.belviza_connector_phone.a100.fragment.tutorial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.fragment.main.ManageMyGlassesFragment;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.VaderTutorialWifiQRCodeFragment;
import elbetra.belviza_connector_phone.customview.CustomActionBar;

public class VaderTutorialPagerFragment extends BaseTutorialPagerFragment {

    /**
     * Argument key shared by both factory methods and onCreateView.
     */
    static private final String KEY_QRCODE_FLOW = "qrcode_flow";

    /**
     * Set once in onCreateView from the arguments. True selects the QR code flavour.
     */
    boolean isQRCodeFlow;

    /**
     * Build the fragment through these factories rather than the constructor, so the flag is
     * stored in the arguments, which Android keeps when it recreates the fragment.
     */
    public static VaderTutorialPagerFragment createQRCodeFlow() {
        VaderTutorialPagerFragment vtpf = new VaderTutorialPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_QRCODE_FLOW, true);
        vtpf.setArguments(bundle);
        return vtpf;
    }

    public static VaderTutorialPagerFragment createByWifiDirectFlow() {
        VaderTutorialPagerFragment vtpf = new VaderTutorialPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_QRCODE_FLOW, false);
        vtpf.setArguments(bundle);
        return vtpf;
    }

    @Override
    public void onCreateActionBar(CustomActionBar actionBar) {
        super.onCreateActionBar(actionBar);
        actionBar.defaultActionBar();
        actionBar.setTitle(getResources().getString(R.string.vader_setting_tutor_title));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads the flag before delegating to the base view creation, so it is ready for the
        // page-filling and navigation overrides. A missing Bundle or missing key falls back to the
        // QR code flow.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isQRCodeFlow = bundle.getBoolean(KEY_QRCODE_FLOW, true);
        } else {
            isQRCodeFlow = true;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public ArrayList<TutorialPagerItemViewModel.DataItem> fillPageData(ArrayList<TutorialPagerItemViewModel.DataItem> dataItems) {
        if (isQRCodeFlow) {
            return fillQRCodeFlow(dataItems);
        } else {
            return fillWifiDirectFlow(dataItems);
        }
    }

    /**
     * Page 1 holds one image entry. Page 2 holds two entries, with the step2 and step2_1 images,
     * which the DataItem cursor rotates through. Page 3 holds one entry. The order of the add
     * calls sets the page order.
     */
    private ArrayList<TutorialPagerItemViewModel.DataItem> fillQRCodeFlow(ArrayList<TutorialPagerItemViewModel.DataItem> dataItems) {
        TutorialPagerItemViewModel.DataItem dataItem1 = new TutorialPagerItemViewModel.DataItem();
        TutorialPagerItemViewModel.DataItem dataItem2 = new TutorialPagerItemViewModel.DataItem();
        TutorialPagerItemViewModel.DataItem dataItem3 = new TutorialPagerItemViewModel.DataItem();

        TutorialPagerItemViewModel.Data data1 = new TutorialPagerItemViewModel.Data(new TutorialPagerItemViewModel.Data.DataImage(getString(R.string.tutorial_using_vader_title_1), getString(R.string.tutorial_using_vader_qrcode_flow_1), R.drawable.vader_tutorial_step1));
        dataItem1.addData(data1);

        TutorialPagerItemViewModel.Data data2_1 = new TutorialPagerItemViewModel.Data(new TutorialPagerItemViewModel.Data.DataImage(getString(R.string.tutorial_using_vader_title_2_1), getString(R.string.tutorial_using_vader_qrcode_flow_2_1), R.drawable.vader_tutorial_step2));
        dataItem2.addData(data2_1);

        TutorialPagerItemViewModel.Data data2_2 = new TutorialPagerItemViewModel.Data(new TutorialPagerItemViewModel.Data.DataImage(getString(R.string.tutorial_using_vader_title_2_2), getString(R.string.tutorial_using_vader_qrcode_flow_2_2), R.drawable.vader_tutorial_step2_1));
        dataItem2.addData(data2_2);

        TutorialPagerItemViewModel.Data data3 = new TutorialPagerItemViewModel.Data(new TutorialPagerItemViewModel.Data.DataImage(getString(R.string.tutorial_using_vader_title_3), getString(R.string.tutorial_using_vader_qrcode_flow_3), R.drawable.vader_tutorial_step3));
        dataItem3.addData(data3);

        dataItems.add(dataItem1);
        dataItems.add(dataItem2);
        dataItems.add(dataItem3);
        return dataItems;
    }

    /**
     * Same pages, titles and images as fillQRCodeFlow; only the message strings differ.
     */
    private ArrayList<TutorialPagerItemViewModel.DataItem> fillWifiDirectFlow(ArrayList<TutorialPagerItemViewModel.DataItem> dataItems) {
        TutorialPagerItemViewModel.DataItem dataItem1 = new TutorialPagerItemViewModel.DataItem();
        TutorialPagerItemViewModel.DataItem dataItem2 = new TutorialPagerItemViewModel.DataItem();
        TutorialPagerItemViewModel.DataItem dataItem3 = new TutorialPagerItemViewModel.DataItem();

        TutorialPagerItemViewModel.Data data1 = new TutorialPagerItemViewModel.Data(new TutorialPagerItemViewModel.Data.DataImage(getString(R.string.tutorial_using_vader_title_1), getString(R.string.tutorial_using_vader_1), R.drawable.vader_tutorial_step1));
        dataItem1.addData(data1);

        TutorialPagerItemViewModel.Data data2_1 = new TutorialPagerItemViewModel.Data(new TutorialPagerItemViewModel.Data.DataImage(getString(R.string.tutorial_using_vader_title_2_1), getString(R.string.tutorial_using_vader_2_1), R.drawable.vader_tutorial_step2));
        dataItem2.addData(data2_1);

        TutorialPagerItemViewModel.Data data2_2 = new TutorialPagerItemViewModel.Data(new TutorialPagerItemViewModel.Data.DataImage(getString(R.string.tutorial_using_vader_title_2_2), getString(R.string.tutorial_using_vader_2_2), R.drawable.vader_tutorial_step2_1));
        dataItem2.addData(data2_2);

        TutorialPagerItemViewModel.Data data3 = new TutorialPagerItemViewModel.Data(new TutorialPagerItemViewModel.Data.DataImage(getString(R.string.tutorial_using_vader_title_3), getString(R.string.tutorial_using_vader_3), R.drawable.vader_tutorial_step3));
        dataItem3.addData(data3);

        dataItems.add(dataItem1);
        dataItems.add(dataItem2);
        dataItems.add(dataItem3);
        return dataItems;
    }

    /**
     * The QR code flow moves on to the Wi-Fi QR code page, and the Wi-Fi Direct flow goes to the
     * final tutorial page for this device.
     */
    @Override public void onClickNext() {
        if (isQRCodeFlow) {
            replaceFragmentToStack(new VaderTutorialWifiQRCodeFragment());
        } else {
            replaceFragmentToStack(LastTutorialFragment.createByVader());
        }
    }

    /**
     * Outside the QR code flow, back opens the glasses management page and returns true to mark
     * the press as handled, so the base back handling does not run.
     */
    @Override
    public boolean onBackPressed() {
        if (isQRCodeFlow) {
            return super.onBackPressed();
        }
        replaceFragmentToStack(new ManageMyGlassesFragment());
        return true;
    }
}

/*
 * Base class for sign-up style fragments, with pickers for country, dial code, birthday and
 * gender. The country and dial-code pickers are wheel dialogs filled from CountryManager. Each
 * reports every scrolled position and the confirmed position to a CallbackCountry, and is shown
 * through addDialog. The birthday picker is a date-only TimePickerView that runs from 1901-01-01
 * to today, writes into the given field while the wheels move, and restores the old text on
 * cancel. The gender picker is a list dialog preselected from a gender id; on confirm it writes
 * the chosen label and notifies a CallbackGender.
 */
package elbetra.belviza_connector_phone.a100.fragment.membership;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.adapter.ListItem.ListItemMessage;
import elbetra.belviza_connector_phone.a100.adapter.ListItem.SimpleListItemAdapter;
import elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout;
import elbetra.belviza_connector_phone.a100.dialog.ListDialog;
import elbetra.belviza_connector_phone.a100.dialog.TutorialDialogFactory;
import elbetra.belviza_connector_phone.a100.dialog.WheelViewDialog;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;
import elbetra.belviza_connector_phone.manager.CountryManager;
import elbetra.belviza_connector_phone.model.MCountry;
import elbetra.belviza_connector_phone.model.MGender;
import elbetra.belviza_connector_phone.network.TimeFormat;

public abstract class BaseSignUpFragment extends BaseNavFragment {


    /**
     * index is the starting wheel position in the list from getAllCountryStringList; with a null
     * callback the dialog still appears, but no selection is reported.
     */
    public void showCountryPicker(final int index, final CallbackCountry callback) {
        final WheelViewDialog wheelViewDialog = TutorialDialogFactory.createWheelViewDialog(getContext());
        wheelViewDialog.setTitle(getString(R.string.register_country_hint));
        wheelViewDialog.setData(CountryManager.getInstance().getAllCountryStringList(getActivity()));
        wheelViewDialog.setAutoCancel(true);

        if(callback!=null){
            wheelViewDialog.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    if(callback!=null){
                        callback.OnItemSelectedListener(position);
                    }
                }

            });

            wheelViewDialog.setOnClickConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The index is read from the wheel at confirm time, not taken from the last
                    // scroll event.
                    int countryIndex = wheelViewDialog.getCurrentItem();
                    if (callback != null) {
                        callback.OnClickConfirmListener(countryIndex);
                    }
                }
            });

        }

        wheelViewDialog.setCurrentItem(index);
        addDialog(wheelViewDialog);
    }

    /**
     * etBirthday must not be null, since its text is read before any check; the later null checks
     * only guard the callbacks.
     */
    public void showDatePicker(final MadTextInputLayout etBirthday) {
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        // The current text is saved so cancel can undo the live updates made while scrolling.
        final String previousBirthday = etBirthday.getText().toString();

        if (!TextUtils.isEmpty(etBirthday.getText().toString())) {
            TimeFormat.Birthday birthday = TimeFormat.Birthday.getDateByFormatString(etBirthday.getText().toString());
            // The stored month is 1-based and Calendar's is 0-based, so a stored month of 3
            // becomes Calendar index 2, which is March.
            selectedDate.set(birthday.getYear(), birthday.getMonth() - 1, birthday.getDay());
        }
        // The range starts at 1 January 1901 (month 0 is January), and endCalendar is left at now,
        // so future dates cannot be picked.
        startCalendar.set(1901, 0, 1);

        // The confirm callback writes the final picked date in the same format used by the live
        // updates.
        final TimePickerView pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (etBirthday != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    etBirthday.setText(getBirthdayDate(date));
                }

            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            // Writes the field on every wheel change, so the text follows the scroll before
            // confirm, and cancel restores the old value.
            @Override
            public void onTimeSelectChanged(Date date) {
                if (etBirthday != null) {
                    etBirthday.setText(getBirthdayDate(date));
                }
            }
        }).setOutSideCancelable(false)
                .setRangDate(startCalendar, endCalendar)
                .setDate(selectedDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .build();
        // These buttons come from the picker library's layout. Their labels are replaced with app
        // strings, and cancel restores the previous text and dismisses.
        Button btnSubmit = (Button) pvTime.findViewById(R.id.btnSubmit);
        Button btnCancel = (Button) pvTime.findViewById(R.id.btnCancel);
        btnSubmit.setText(getString(R.string.dialog_button_confirm));
        btnCancel.setText(getString(R.string.dialog_cancel));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etBirthday.setText(previousBirthday);
                if (pvTime != null) {
                    pvTime.dismiss();
                }

            }
        });
        // The layout changes apply only when the picker gives a dialog: the container becomes full
        // width, wraps its height, sits at the bottom and has no side margins.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        // Shown directly rather than through addDialog, unlike the other pickers here.
        pvTime.show();
    }

    /**
     * Formatting goes through TimeFormat.Birthday, the same class that parses the field when the
     * picker reopens.
     */
    private String getBirthdayDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return TimeFormat.Birthday.convertDateToFormat(date);
    }


    /**
     * Takes a 0-based month and builds zero-padded MM/dd/yyyy text, for example (1990, 0, 5) gives
     * "01/05/1990".
     */
    private String getDateByFormat(int year, int month, int day) {
        return String.format("%02d", month + 1) + "/" + String.format("%02d", day) + "/" + year;
    }


    /**
     * Fills the wheel with ISO entries and starts at selectedCountry.getNum(), so selectedCountry
     * must not be null; the title uses the same country hint as showCountryPicker.
     */
    public void showDialCode(final MCountry selectedCountry, final CallbackCountry callback) {
        final WheelViewDialog wheelViewDialog = TutorialDialogFactory.createWheelViewDialog(getContext());
        wheelViewDialog.setTitle(getString(R.string.register_country_hint));
        wheelViewDialog.setData(CountryManager.getInstance().getAllCountryISO(getActivity()));
        wheelViewDialog.setAutoCancel(true);
        if(callback!=null){
            wheelViewDialog.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    if(callback!=null){
                        callback.OnItemSelectedListener(position);
                    }
                }

            });

            wheelViewDialog.setOnClickConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int countryIndex = wheelViewDialog.getCurrentItem();
                    if (callback != null) {
                        callback.OnClickConfirmListener(countryIndex);
                    }

                }

            });

        }

        wheelViewDialog.setCurrentItem(selectedCountry.getNum());
        addDialog(wheelViewDialog);

    }

    /**
     * Both methods receive an index into the list the wheel was filled with: the first on every
     * scroll, the second once on confirm.
     */
    public interface CallbackCountry {
        void OnItemSelectedListener(int index);

        void OnClickConfirmListener(int index);

    }



    /**
     * The initial selection is the gender whose index equals genderID; if none match, the first
     * row is used, and if several match, the last one wins.
     */
    public void showGenderPicker(int genderID, MadTextInputLayout spGender, CallbackGender callbackGender) {

        ArrayList<MGender> gender = BaseApplication.getInstance().getGenderList();
        // The labels array is built in the same order as the gender list, so a position in the
        // dialog is also a position in that list.
        String[] items = new String[gender.size()];
        int pos = 0;
        for (int i = 0; i < gender.size(); i++) {
            items[i] = gender.get(i).getValue();
            if (gender.get(i).getGender().getIndex() == genderID) {
                pos = i;
            }

        }
        final ListDialog dialog = TutorialDialogFactory.createListDialog(getContext());
        dialog.setTitle(getString(R.string.register_gender));

        // Row clicks are not handled here; the selection is kept by the dialog's adapter and read
        // when confirm is pressed.
        dialog.setData(items, pos, new SimpleListItemAdapter.OnItemClickListener<ListItemMessage>() {
            @Override
            public void onItemClick(ListItemMessage o, int position) {

            }
        });

        dialog.setOnClickConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = dialog.getAdapter().getSelectedIndex();
                // A selected index of -1 means nothing is chosen; the field is then left without
                // text and only its hint is reset.
                if (index != -1) {
                    MGender item = gender.get(index);
                    if (spGender != null) {
                        spGender.setText(item.getValue());
                    }
                    if (callbackGender != null) {
                        // The callback receives both the gender object and its numeric index, the
                        // same kind of value accepted as genderID.
                        callbackGender.OnClickConfirmationListener(item, item.getGender().getIndex());
                    }


                } else {
                    if (spGender != null) {
                        spGender.collapseHint(false, true);
                    }

                }

            }
        });
        addDialog(dialog);


    }

    public interface CallbackGender {
        void OnClickConfirmationListener(MGender selectedGender, int id);
    }



}

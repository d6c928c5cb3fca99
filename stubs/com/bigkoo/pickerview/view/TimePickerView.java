// Stand-in for the time-picker library's (com.bigkoo.pickerview) date wheel picker: a Cancel /
// Submit bar (ids btnCancel, btnSubmit) over year, month, day (hour, minute, second) wheels kept
// within the range; shown in a Dialog when built with isDialog(true).
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

/**
 * Builds a date picker from the builder's options: a Cancel/Submit bar over six wheels, one per
 * Calendar field from year to second, each hidden where the builder's type flag is false. Picking
 * an item sets its field in the current Calendar; the day is first set to 1 so a month change
 * cannot roll over, then restored but capped at the new month's length (January 31 moved to
 * February becomes February 28 or 29). The date is then clamped into start..end (by default 100
 * years either side of now), every wheel is refilled with the values still in range, and the
 * change listener hears the new date. Submit hands the date to the select listener, then
 * dismisses.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final Context context;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] mins = new int[6];
    private final Calendar start, end, current;
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder builder) {
        options = builder;
        context = builder.context;
        start = builder.startDate != null ? builder.startDate : yearsFromNow(-100);
        end = builder.endDate != null ? builder.endDate : yearsFromNow(100);
        current = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();
        clamp();

        rootView = new FrameLayout(context);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(0xFFFFFFFF);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(context);
        Button btnCancel = new Button(context);
        btnCancel.setId(id("btnCancel"));
        btnCancel.setText(android.R.string.cancel);
        Button btnSubmit = new Button(context);
        btnSubmit.setId(id("btnSubmit"));
        btnSubmit.setText(android.R.string.ok);
        bar.addView(btnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(btnSubmit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        contentContainer.addView(bar);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.selectListener != null) {
                    options.selectListener.onTimeSelect(current.getTime(), v);
                }
                dismiss();
            }
        });

        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 6; i++) {
            final int field = i;
            wheels[i] = new WheelView(context);
            wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    setField(field, mins[field] + index);
                }
            });
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        contentContainer.addView(row);
        refreshWheels();

        if (options.isDialog) {
            dialog = new Dialog(context);
            dialog.setCancelable(options.outSideCancelable);
            dialog.setCanceledOnTouchOutside(options.outSideCancelable);
            dialog.setContentView(rootView);
        }
    }

    private Calendar yearsFromNow(int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, years);
        return c;
    }

    private int id(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private void clamp() {
        if (current.before(start)) current.setTimeInMillis(start.getTimeInMillis());
        if (current.after(end)) current.setTimeInMillis(end.getTimeInMillis());
    }

    /** Sets one field (the day shrinks to fit a shorter month), keeps the range, tells the listener. */
    private void setField(int i, int value) {
        int day = current.get(Calendar.DAY_OF_MONTH);
        current.set(Calendar.DAY_OF_MONTH, 1);
        current.set(FIELDS[i], value);
        if (FIELDS[i] != Calendar.DAY_OF_MONTH) {
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        clamp();
        refreshWheels();
        if (options.changeListener != null) {
            options.changeListener.onTimeSelectChanged(current.getTime());
        }
    }

    /** Each wheel offers the values of its field that stay inside the range, given the larger fields. */
    private void refreshWheels() {
        for (int i = 0; i < 6; i++) {
            int min = current.getActualMinimum(FIELDS[i]);
            int max = current.getActualMaximum(FIELDS[i]);
            if (i == 0) {
                min = start.get(Calendar.YEAR);
                max = end.get(Calendar.YEAR);
            } else {
                if (sameUpTo(start, i)) min = Math.max(min, start.get(FIELDS[i]));
                if (sameUpTo(end, i)) max = Math.min(max, end.get(FIELDS[i]));
            }
            String[] labels = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                labels[v - min] = String.valueOf(FIELDS[i] == Calendar.MONTH ? v + 1 : v);
            }
            mins[i] = min;
            wheels[i].setItems(labels);
            wheels[i].setCurrentItem(current.get(FIELDS[i]) - min);
        }
    }

    private boolean sameUpTo(Calendar bound, int count) {
        for (int i = 0; i < count; i++) {
            if (bound.get(FIELDS[i]) != current.get(FIELDS[i])) return false;
        }
        return true;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (context instanceof Activity && rootView.getParent() == null) {
            ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(rootView);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}

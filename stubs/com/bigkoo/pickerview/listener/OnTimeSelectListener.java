// Stand-in for the time-picker library's (com.bigkoo.pickerview) confirm listener.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}

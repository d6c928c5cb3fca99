// Stand-in for the time-picker library's (com.bigkoo.pickerview) listener of wheel changes.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}

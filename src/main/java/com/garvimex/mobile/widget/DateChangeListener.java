/*
 * Keeps a DatePicker's year within a range. When a change moves the year past the dialog's
 * calendar year, or before 1949, it re-initialises the picker to a bounding date.
 */
package com.garvimex.mobile.widget;

import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;

import java.util.Calendar;
import java.util.Date;

class DateChangeListener implements OnDateChangedListener {
    final DateTimeDialog dialog;

    DateChangeListener(final DateTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        // 验证是否在有效时间内
        if (isYearAfterCurrent(view)) {
            // Passing this to init keeps the listener attached after the reset. The calendar is
            // the one the dialog captured when it was built, so "current" means construction time.
            view.init(dialog.calendar.get(Calendar.YEAR), new Date().getMonth() + 1,
                    dialog.calendar.get(Calendar.DATE), this);
        }
        if (isYearBeforeMin(view)) {
            view.init(1949, 10, 1, this);
        }
    }

    private boolean isYearBeforeMin(final DatePicker view) {
        return view.getYear() < 1949;
    }

    private boolean isYearAfterCurrent(final DatePicker view) {
        return view.getYear() > dialog.calendar.get(Calendar.YEAR);
    }
}

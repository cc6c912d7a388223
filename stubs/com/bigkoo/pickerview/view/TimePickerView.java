// Stand-in for Android-PickerView's TimePickerView: hour (0-23) and minute (0-59) wheels, as setType
// turns them on; returnData reports today at the chosen hour:minute.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Locale;

public class TimePickerView extends BasePickerView {

    private final OnTimeSelectListener listener;
    private final int initialHour;
    private final int initialMinute;
    // null when setType leaves that column off.
    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;

    /**
     * type holds the columns year, month, day, hour, minute, second; this stand-in has wheels for
     * hour and minute only. date gives their initial values (now when null).
     */
    public TimePickerView(Context context, int layoutRes, CustomListener customListener,
                          boolean[] type, Calendar date, OnTimeSelectListener listener) {
        super(context, layoutRes, customListener);
        this.listener = listener;
        Calendar initial = date != null ? date : Calendar.getInstance();
        initialHour = initial.get(Calendar.HOUR_OF_DAY);
        initialMinute = initial.get(Calendar.MINUTE);
        NumberPicker.Formatter twoDigits = value -> String.format(Locale.ROOT, "%02d", value);
        if (type[3]) {
            hourWheel = addWheel(0, 23, initialHour);
            hourWheel.setFormatter(twoDigits);
        } else {
            hourWheel = null;
        }
        if (type[4]) {
            minuteWheel = addWheel(0, 59, initialMinute);
            minuteWheel.setFormatter(twoDigits);
        } else {
            minuteWheel = null;
        }
    }

    @Override
    public void returnData() {
        Calendar chosen = Calendar.getInstance();
        chosen.set(Calendar.HOUR_OF_DAY, hourWheel != null ? hourWheel.getValue() : initialHour);
        chosen.set(Calendar.MINUTE, minuteWheel != null ? minuteWheel.getValue() : initialMinute);
        chosen.set(Calendar.SECOND, 0);
        chosen.set(Calendar.MILLISECOND, 0);
        listener.onTimeSelect(chosen.getTime(), rootView);
    }
}

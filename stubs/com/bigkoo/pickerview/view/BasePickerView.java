// Stand-in for Android-PickerView's BasePickerView: a dialog showing the caller's custom layout with
// the picker's wheels (Android NumberPickers) in a row below it.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

public abstract class BasePickerView {

    protected final LinearLayout rootView;
    private final LinearLayout wheelRow;
    private final Dialog dialog;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener) {
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        if (layoutRes != 0) {
            View customView = LayoutInflater.from(context).inflate(layoutRes, rootView, false);
            rootView.addView(customView);
            if (customListener != null) {
                customListener.customLayout(customView);
            }
        }
        wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setGravity(Gravity.CENTER);
        rootView.addView(wheelRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
    }

    /** Adds a wheel over min..max to the right of the ones already added. */
    protected NumberPicker addWheel(int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(rootView.getContext());
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheelRow.addView(wheel);
        return wheel;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** Reports the current choice to the select listener. */
    public abstract void returnData();
}

// Stand-in for Android-PickerView's OnOptionsSelectListener: receives the positions chosen on an
// OptionsPickerView (this stand-in has one wheel, so option2 and option3 are always 0).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}

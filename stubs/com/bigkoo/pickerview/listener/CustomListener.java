// Stand-in for Android-PickerView's CustomListener: gets the inflated custom layout of a picker so the
// caller can wire its own buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}

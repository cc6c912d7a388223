// Stand-in for the Android-WheelView library's IPickerViewData: an item that names its own text on a
// picker wheel.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}

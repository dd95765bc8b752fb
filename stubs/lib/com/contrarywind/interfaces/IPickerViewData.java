// Stand-in for Android-PickerView 4 (com.contrarywind.interfaces): text an options wheel shows for an item.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}

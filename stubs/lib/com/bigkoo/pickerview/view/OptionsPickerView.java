// Stand-in for Android-PickerView 4 (com.bigkoo.pickerview.view.OptionsPickerView): one wheel of items;
// returnData() reports the selected indices.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView[] wheels = new WheelView[3];

    public OptionsPickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < 3; i++) {
            wheels[i] = wheel("optionspicker", "options" + (i + 1));
            wheels[i].setDividerType(options.dividerType);
            if (i > 0) wheels[i].setVisibility(View.GONE);
        }
        customLayout();
    }

    /** Items show getPickerViewText() when they are IPickerViewData, else toString(). */
    public void setPicker(List<T> optionsItems) {
        List<String> texts = new ArrayList<>();
        for (T item : optionsItems) {
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        wheels[0].setItems(texts);
        wheels[0].setCurrentItem(options.option1);
    }

    public void returnData() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem(), null);
        }
    }
}

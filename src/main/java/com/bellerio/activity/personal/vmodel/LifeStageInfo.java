package com.bellerio.activity.personal.vmodel;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One option of the life-stage picker, from the RSJD dictionary.
 */
public class LifeStageInfo implements IPickerViewData {

    private String title;

    public LifeStageInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getPickerViewText() {
        return title;
    }
}

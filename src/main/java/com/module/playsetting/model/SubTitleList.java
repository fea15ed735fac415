/*
 * Model reporting view type 1 that owns a subtitle item list; the getter returns that live list,
 * so callers fill it in place.
 */
package com.module.playsetting.model;

import com.rentarex.bean.SubTitleItemData;

import java.util.ArrayList;

public final class SubTitleList implements ViewTypeProvider {
    @Override
    public int getViewType() {
        return 1;
    }

    private ArrayList<SubTitleItemData> subTitles = new ArrayList<SubTitleItemData>();
    public final ArrayList<SubTitleItemData> getSubTitles(){
        return this.subTitles;
    }
}

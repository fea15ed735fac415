/*
 * An RxJava mapping Function. Each incoming value is cast to Integer and turned into the output
 * item by SelectionView.mapData, using an index, list and selection view captured at construction.
 */
package com.module.view;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class SelectionViewMapFunction implements Function {
    public final int index;
    public final ArrayList list;
    public final SelectionView selectionView;

    public SelectionViewMapFunction(int index, ArrayList list, SelectionView selectionView) {
        this.index = index;
        this.list = list;
        this.selectionView = selectionView;
    }

    @Override
    public final Object apply(Object obj) {
        return SelectionView.mapData(this.index, this.list, this.selectionView, (Integer) obj);
    }
}

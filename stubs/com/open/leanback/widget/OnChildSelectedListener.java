// Stand-in for a leanback copy's OnChildSelectedListener: told which child the grid selected.
package com.open.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

public interface OnChildSelectedListener {
    void onChildSelected(ViewGroup parent, View view, int position, long id);
}

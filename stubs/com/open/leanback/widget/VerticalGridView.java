// Stand-in for a leanback copy's VerticalGridView: a BaseGridView in columns (android:numColumns in XML, or numColumns).
package com.open.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalGridView extends BaseGridView {
    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) setNumColumns(attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", 1));
    }

    public int getNumColumns() {
        return layout.getSpanCount();
    }

    public void setNumColumns(int columns) {
        layout.setSpanCount(Math.max(1, columns));
    }
}

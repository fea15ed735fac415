// Stand-in for a leanback copy's OnChildSelectedListener under its own name (the same callback as m).
package com.open.leanback.widget;

public interface OnChildSelectedListener extends m {
}

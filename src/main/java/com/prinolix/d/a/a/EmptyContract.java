/*
 * Contract whose view and presenter declare no methods of their own.
 */
package com.prinolix.d.a.a;

import com.module.basemvp.callback.BaseView;

public final class EmptyContract {
    public interface View2 {
    }

    public interface Presenter extends BaseView {
    }
}

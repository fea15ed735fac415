/*
 * View callback contract with two no-argument hooks that implementers must provide.
 */
package com.module.basemvp.callback;

public interface BaseView {
    public void onStart();

    public void onStop3();
}

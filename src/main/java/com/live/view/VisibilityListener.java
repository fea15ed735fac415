/*
 * A callback interface with one method that receives a visibility flag.
 */
package com.live.view;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}

package com.norvalio.jni;

/**
 * The engine's answer to a range request: a ResponseListener whose result goes to
 * onRangeResult().
 */
public interface RangeResponseListener extends ResponseListener {

    void onRangeResult(String result);

    @Override
    default void onResult(String response) {
        onRangeResult(response);
    }
}

package com.norvalio.jni;

/**
 * The engine's answer to a range request, under the name R8 gave it: a ResponseListener whose
 * result goes to a().
 */
public interface b extends ResponseListener {

    void a(String result);

    @Override
    default void onResult(String response) {
        a(response);
    }
}

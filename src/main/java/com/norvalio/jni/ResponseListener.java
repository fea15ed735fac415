/*
 * Callback interface that receives one response string through onResult.
 */
package com.norvalio.jni;

public interface ResponseListener {

    void onResult(String response);

}

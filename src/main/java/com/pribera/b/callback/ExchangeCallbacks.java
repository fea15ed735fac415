/*
 * Callback contract that reports an exchange as a failure message or an ExchangeResult.
 */
package com.pribera.b.callback;

import com.rentarex.result.ExchangeResult;

public final class ExchangeCallbacks {

    public interface ResultListener {

        void onFailure(String message);

        void onSuccess(ExchangeResult result);
    }
}

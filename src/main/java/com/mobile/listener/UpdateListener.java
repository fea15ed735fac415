package com.mobile.listener;

/**
 * Follows an update check, on the main thread: onStart, then onSuccess with the update or
 * onFailure (also when there is no update), then onFinish. Implementers use other names for the
 * same calls; each default passes on to the next name.
 */
public interface UpdateListener<T> {
    default void onStart() {
    }

    default void onSuccess(T t) {
        onUpdateLoaded(t);
    }

    default void onFailure(Throwable t) {
        onUpdateFailed(t);
    }

    default void onFinish() {
        onUpdateFinished();
    }

    default void onUpdateLoaded(T t) {
    }

    default void onUpdateFailed(Throwable t) {
        onError(t);
    }

    default void onError(Throwable t) {
    }

    default void onUpdateFinished() {
    }
}

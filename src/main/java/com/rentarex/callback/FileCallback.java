/*
 * Callback for a task that produces a file: onFileReady receives the resulting file, and
 * onFinished signals completion.
 */
package com.rentarex.callback;

import java.io.File;

public interface FileCallback {
    void onFinished();

    void onFileReady(File file);

}

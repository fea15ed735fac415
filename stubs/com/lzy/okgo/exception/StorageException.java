// Stand-in for OkGo's StorageException: a download failed for want of storage.
package com.lzy.okgo.exception;

public class StorageException extends Exception {
    public StorageException(String message) {
        super(message);
    }
}

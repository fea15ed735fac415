/*
 * Unchecked exception that carries only a message, so it can be thrown without being declared.
 */
package com.mobile.bean;

public class UpdateException extends RuntimeException {

    public UpdateException(String message) {
        super(message);
    }
}

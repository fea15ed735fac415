/*
 * Single-method contract for objects that report an integer type code.
 */
package com.module.bean;

public interface TypeProvider {
    int getType();
}

package com.module.bean;

/**
 * Holds no state and always reports type code 4.
 */
public final class DefaultTypeProvider implements TypeProvider {

    @Override
    public int getType() {
        return 4;
    }
}

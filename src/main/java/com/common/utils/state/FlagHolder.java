/*
 * Holds one boolean set in the constructor and read through getFlag; nothing changes it
 * afterwards.
 */
package com.common.utils.state;

public final class FlagHolder {

    private boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public final boolean getFlag() {
        return flag;
    }


}

/*
 * Carries one EnterTYPE value, chosen from the seven constants declared inside.
 */
package com.module.event

class PasswordRightEvent(var type: EnterTYPE) {
    enum class EnterTYPE{
        PLAY,
        TURN_OF_MAIN_SWITCH,
        MODIFY_ENCRYPTION_TIME,
        UNLOCK_ENCRYPTION_TIME,
        LOCK,
        RESTRICTED,
        SET_LOCK
    }
}

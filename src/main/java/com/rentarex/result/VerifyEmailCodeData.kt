/*
 * Holds a single non-null Int rewardDays from email-code verification.
 */
package com.rentarex.result

data class VerifyEmailCodeData(var rewardDays: Int) {
}

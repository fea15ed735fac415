package com.rentarex.constants

import com.rentarex.detect.HookDetectionStrings

object Constants {
    /** Preference key of the SN backup ("password,1"). */
    const val SP_SN_BACKUP = HookDetectionStrings.SP_SN_BACKUP
}

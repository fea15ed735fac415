package com.rentarex.result

import java.io.Serializable

data class StartPlayBTVResultLicenseList(var licenseList: List<LicenseBTVData>?) : Serializable

package com.rentarex.result

import java.io.Serializable

data class SlbInfo(var cdn_list: List<CdnListBeanResult>?, var play_params: String?) : Serializable

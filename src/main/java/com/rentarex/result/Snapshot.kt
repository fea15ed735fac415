package com.rentarex.result

import java.io.Serializable

/** One thumbnail inside a combined image: its moment (ms) and where it sits in the image. */
data class Snapshot(var moment: Long, var x: Int, var y: Int) : Serializable

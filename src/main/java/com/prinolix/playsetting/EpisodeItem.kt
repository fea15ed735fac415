package com.prinolix.playsetting

/**
 * A plain class, not a data class, so equality is by reference, not by label and index.
 */
class EpisodeItem(val label: String, val index: Int)

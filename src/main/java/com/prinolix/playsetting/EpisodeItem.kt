package com.prinolix.playsetting

/**
 * A plain class, not a data class, so equality is by reference, not by name and index.
 */
class EpisodeItem(val name: String, val index: Int)

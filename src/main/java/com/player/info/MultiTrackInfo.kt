/*
 * Holds one track's language and original index, with its selection, enabled, tag and label state
 * kept private.
 */
package com.player.info

class MultiTrackInfo
{
	var language = ""

	var originalIndex = 0

	private var selected = false

	private var enabled = true

	private var tags: ArrayList<String> = ArrayList<String>()

	private var label: String = ""

	override fun toString(): String
	{
		return "MultiTrackInfo(language='$language', originalIndex=$originalIndex, isSelected=$selected)"
	}
}

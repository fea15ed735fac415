/*
 * Holds the identity of a playback (code and rangerPlayTag) plus three free-form extra strings,
 * with a companion slot for the current instance.
 */
package com.player.info

class PlayStatus(code: String, rangerPlayTag: String)
{
	companion object
	{
		@JvmField
		var current: PlayStatus? = null

		fun getCurrent(): PlayStatus? = current

		fun setCurrent(playInfo: PlayStatus?)
		{
			current = playInfo
		}

		/**
		 * 获取播放信息，当前实例的 code、rangerPlayTag 相同时清空 extra3 并复用
		 * 沒有就產生新的
		 */
		fun create(code: String, rangerPlayTag: String): PlayStatus?
		{
			var pc = getCurrent()
			// Reuse needs both code and rangerPlayTag to match, and only extra3 is cleared. create
			// never stores its result, so callers must call setCurrent.
			if (pc != null && pc.code == code && pc.rangerPlayTag == rangerPlayTag)
			{
				pc.extra3 = ""
			}
			else
			{
				pc = PlayStatus(code, rangerPlayTag)
			}
			return pc
		}

		/**
		 * 取得 current 的文字表示
		 */
		fun describeCurrent(): String
		{
			val pc = getCurrent()
			return pc?.toString() ?: "null"
		}
	}


	val code: String = code

	val rangerPlayTag: String = rangerPlayTag

	var extra1: String = ""

	var extra2: String = ""

	var extra3: String = ""


	/**
	 * A new PlayStatus("c","t") prints as "(c,t,,,)".
	 */
	override fun toString() = "(" + code + "," + rangerPlayTag + "," + extra1 + "," + extra2 + "," + extra3 + ")"
}

package com.player.model

/** The name the match screens use for StreamMode. */
typealias PlayStrategy = StreamMode

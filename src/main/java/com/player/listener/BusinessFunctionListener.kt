package com.player.listener

/** The name the replay screen uses for PlayerListener, the player view's business listener. */
typealias BusinessFunctionListener = PlayerListener

package com.module.event

class AutoPlayNextEpisodeEvent
